/*
 * Fetches a JSON list of images from the address returned by Utils.decodeServerPath and shows them
 * in a grid. onCreateView wires up the views and calls loadItems. loadItems starts ItemsLoadTask
 * only when the network is available; otherwise it shows the empty text and the retry button, and
 * the retry button calls loadItems again. The task's background step replaces the items field and
 * fills it through handleResponse, parseResponse and parseItem. Its UI step then hands the list to
 * a PhotoAdapter.
 */
package com.daltario.clashfanartwallpapers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltario.clashfanartwallpapers.adapter.PhotoAdapter;
import com.daltario.clashfanartwallpapers.util.ApiClient;
import com.daltario.clashfanartwallpapers.util.Utils;
import com.daltario.clashfanartwallpapers.model.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudGalleryFragment  extends Fragment{
	public static final String serverUrl = Utils.decodeServerPath();
	private List<Item> items = null;
	PhotoAdapter adapter;
	GridView gridView;

	ApiClient apiClient;

	Item currentItem;
	View rootView;
	Button retryButton;
	TextView emptyText;
	RelativeLayout loadingLayout;


	/**
	 * The retry button is hidden while a load runs, so it can't start a second task at the same
	 * time. Each task replaces items with a fresh list, so retries never append duplicates.
	 */
	private void loadItems() {
		if (Utils.isNetworkAvailable(getActivity())) {
			loadingLayout.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			new ItemsLoadTask(rootView).execute();
		} else {
			loadingLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
		}
	}
	private class ItemsLoadTask extends AsyncTask<Void, Void, Void> {
		View rootView;

		public ItemsLoadTask(View view) {
			rootView = view; 
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... urls) {
			items = new ArrayList<Item>();
			apiClient = new ApiClient();
			try {
				// Any exception from fetching or parsing ends up here. The grid then shows
				// whatever items were added before the failure; with none, the retry button shows.
				handleResponse(apiClient.fetchResponse(serverUrl, false));
			} catch (Exception e) {
				System.out.println("");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// The task can finish after the fragment has been detached. getActivity() is then null
			// and the result is dropped, because the adapter needs a context.
			if(getActivity()!=null){
				gridView =(GridView) rootView.findViewById(R.id.gridview);
				// Reversing puts the last entry of the server's array first in the grid. For
				// example, ids 1, 2, 3 show as 3, 2, 1.
				Collections.reverse(items);
				adapter = new PhotoAdapter(getActivity(), items);
				gridView.setAdapter(adapter);
				loadingLayout.setVisibility(View.GONE);
				if (items.isEmpty()) {
					emptyText.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The array must sit under the key "Response". If it is missing, the exception is caught and
	 * nothing is added, so the grid ends up empty with the retry button shown.
	 */
	private void parseResponse(JSONObject json) {
		try {
			JSONArray jsonArray = json.getJSONArray("Response");
			for (int index = 0; index < jsonArray.length(); index ++) {
				JSONObject singleJson = jsonArray.getJSONObject(index);
				if (singleJson != null) {
					parseItem(singleJson);
				}
			}
		} catch (Exception e) {
			Log.d("CDF", e.getMessage());
		}
	}
	/**
	 * An entry without an int id, or without a string url or credits, throws before add, so only
	 * that entry is skipped. With three entries where the second has no credits, items holds the
	 * first and the third.
	 */
	private void parseItem(JSONObject json) {
		currentItem = new Item();
		try {
			currentItem.setId(json.getInt("id"));
			currentItem.setUrl(json.getString("url"));
			currentItem.setCredits(json.getString("credits"));
			items.add(currentItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void handleResponse(JSONObject json) {
		if (json == null) {
			Log.d("asdas", "JSON object is null");
		} else {
			parseResponse(json);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gridview_main, container, false);
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.rl);
		emptyText = (TextView)rootView.findViewById(R.id.textView2);
		retryButton = (Button)rootView.findViewById(R.id.button1);
		loadItems();

		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadItems();	
			}
		});
		AdView mAdView = (AdView)rootView.findViewById(R.id.adsContainerInPreview2);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("3A8F107CB1A7A7FFA86CDADD6AECA99B")
		.build();

		mAdView.loadAd(adRequest);


		return rootView;
	}
}

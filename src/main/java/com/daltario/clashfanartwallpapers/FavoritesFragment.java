/*
 * Lists the image files kept in the ClashFanArt_Wallpapers/Favorit folder on external storage and
 * shows them in a grid. FavoritesLoadTask runs loadFavorites off the UI thread to fill the
 * parallel paths and names arrays, then builds a FileImageAdapter from them on the UI thread.
 * Tapping a cell opens SingleItemView in "fav" mode with that file's name. onResume starts a fresh
 * load, so files removed there are gone from the grid on return.
 */
package com.daltario.clashfanartwallpapers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltario.clashfanartwallpapers.adapter.FileImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class FavoritesFragment  extends Fragment{

	GridView gridView;
	private String[] paths = {}, names = {};
	private File[] files;
	FileImageAdapter adapter;
	View rootView;
	RelativeLayout loadingLayout;
	File folder;

	/**
	 * Synchronized on the fragment, so two loads, such as the ones started by onCreateView and
	 * then onResume, rebuild the arrays one after the other. paths[j] and names[j] always describe
	 * the same file, in listFiles order.
	 */
	private synchronized void loadFavorites() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			final String message = "Error! No SDCARD Found!";
			// Runs on the background thread, so the toast is shown from the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
			});
		} else {
			folder = new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/Favorit/");
			folder.mkdirs();
		}
		// When storage is not mounted, folder keeps its value from an earlier load or stays null.
		// If it is null, the arrays are left as they were (initially empty), so the grid shows
		// nothing.
		if (folder != null && folder.isDirectory()) {
			files = folder.listFiles();
			if (files == null) {
				files = new File[0];
			}
			paths = new String[files.length];
			names = new String[files.length];
			for (int j = 0; j < files.length; j++) {
				paths[j] = files[j].getAbsolutePath();
				names[j] = files[j].getName();
			}
		}
	}

	private class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {
		View rootView;

		public FavoritesLoadTask(View view) {
			rootView = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... urls) {
			loadFavorites();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the UI thread, using the arrays from whichever load finished last. The lock
			// keeps a load that is still rebuilding them from handing on half-filled arrays.
			synchronized (FavoritesFragment.this) {
				adapter = new FileImageAdapter(getActivity(), paths, names);
			}
			gridView.setAdapter(adapter);
			loadingLayout.setVisibility(View.GONE);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gridview_main, container, false);

		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.rl);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(),SingleItemView.class);
				i.putExtra("type", "fav");
				// The position indexes names, which matches the grid only while the arrays are the
				// ones the adapter was built from.
				i.putExtra("name", names[position]);
				startActivity(i);
			}
		});
		new FavoritesLoadTask(rootView).execute();

		AdView mAdView = (AdView)rootView.findViewById(R.id.adsContainerInPreview2);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("3A8F107CB1A7A7FFA86CDADD6AECA99B")
		.build();

		mAdView.loadAd(adRequest);

		return rootView;
	}
	@Override
	public void onResume() {
		new FavoritesLoadTask(rootView).execute();
		super.onResume();
	}
}

package com.daltario.clashfanartwallpapers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltario.clashfanartwallpapers.R;
import com.daltario.clashfanartwallpapers.SingleItemView;
import com.daltario.clashfanartwallpapers.model.Item;
import com.daltario.clashfanartwallpapers.util.ImageLoader;

import java.util.List;

/**
 * One square cell per cloud wallpaper, its picture loaded from the item's url. A tap opens
 * SingleItemView on that wallpaper; the file name from the url names it in Favorit and prefs.
 */
public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private List<Item> items;
	private ImageLoader imageLoader;

	public PhotoAdapter(Context context, List<Item> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
		final Item item = items.get(position);
		imageLoader.displayImage(item.getUrl(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = item.getUrl();
				Intent i = new Intent(context, SingleItemView.class);
				i.putExtra("type", "cloud");
				i.putExtra("phone", url);
				i.putExtra("name", url.substring(url.lastIndexOf('/') + 1));
				i.putExtra("credits", item.getCredits());
				context.startActivity(i);
			}
		});
		return imageView;
	}
}

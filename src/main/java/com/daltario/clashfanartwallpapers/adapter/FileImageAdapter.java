package com.daltario.clashfanartwallpapers.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltario.clashfanartwallpapers.R;

/**
 * One square cell per image file, its picture decoded from the file's path.
 */
public class FileImageAdapter extends BaseAdapter {
	private Context context;
	private String[] paths;
	private String[] names;

	public FileImageAdapter(Context context, String[] paths, String[] names) {
		this.context = context;
		this.paths = paths;
		this.names = names;
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
		imageView.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
		imageView.setContentDescription(names[position]);
		return imageView;
	}
}

package com.daltario.clashfanartwallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Shows the image whose path comes in "BitmapImageurl" and sets it as the device wallpaper.
 */
public class SettingWall extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingwall);
		Bitmap bmp = BitmapFactory.decodeFile(getIntent().getStringExtra("BitmapImageurl"));
		((ImageView) findViewById(R.id.wallImage)).setImageBitmap(bmp);
		try {
			WallpaperManager.getInstance(this).setBitmap(bmp);
			Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Error Setting Wallpaper", Toast.LENGTH_SHORT).show();
		}
	}
}

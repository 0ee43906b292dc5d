package com.daltario.clashfanartwallpapers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The start: the cloud gallery and the favorites, side by side in a pager the user swipes.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new CloudGalleryFragment() : new FavoritesFragment();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "Cloud" : "Favorites";
			}
		});
	}
}

package com.daltario.clashfanartwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
	ActivityController<MainActivity> main;
	GridView favorites;

	/** Starts the app with a.png already in Favorit, its credits kept. */
	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
		TestSupport.storage("Favorit").mkdirs();
		Files.copy(new File(TestSupport.serverFolder, "a.png").toPath(), TestSupport.storage("Favorit/a.png").toPath());
		prefs().edit().putString("a.png", "Art by Ann").commit();
		main = TestSupport.startApp();
		favorites = (GridView) TestSupport.screen(main.get(), 1).getView().findViewById(R.id.gridview);
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	private SingleItemView open(String name) {
		for (int position = 0; position < favorites.getChildCount(); position++) {
			if (new File((String) favorites.getAdapter().getItem(position)).getName().equals(name)) {
				favorites.performItemClick(favorites.getChildAt(position), position, position);
			}
		}
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("fav", intent.getStringExtra("type"));
		return Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
	}

	@Test
	public void aFavoriteAddedFromTheCloudShowsOnReturnAndOpensForRemoval() {
		assertEquals(1, favorites.getAdapter().getCount());
		TestSupport.openCloudWallpaper(main.get()).findViewById(R.id.button4).performClick();
		main.pause().resume();
		TestSupport.idle();
		assertEquals(2, favorites.getAdapter().getCount());

		SingleItemView favorite = open("b.png");
		assertEquals(R.drawable.fav_del_click,
				shadowOf(favorite.findViewById(R.id.button4).getBackground()).getCreatedFromResId());
		ImageView shown = (ImageView) favorite.findViewById(R.id.CropImageView).findViewById(com.edmodo.cropper.R.id.ImageView_image);
		assertEquals(400, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void removeDeletesTheFileAndItsCreditsAndTheGridDropsIt() {
		SingleItemView favorite = open("a.png");
		favorite.findViewById(R.id.button4).performClick();
		assertTrue(favorite.isFinishing());
		assertFalse(TestSupport.storage("Favorit/a.png").exists());
		assertNull(prefs().getString("a.png", null));
		main.pause().resume();
		TestSupport.idle();
		assertEquals(0, favorites.getAdapter().getCount());
	}

	@Test
	public void withNoStorageItSaysSoAndShowsAnEmptyGrid() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity app = TestSupport.startApp().get();
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) TestSupport.screen(app, 1).getView().findViewById(R.id.gridview)).getAdapter().getCount());
	}
}

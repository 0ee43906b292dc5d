package com.daltario.clashfanartwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.daltario.clashfanartwallpapers.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudGalleryFragmentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void gridListsServerEntriesLastFirstAndATapOpensOne() {
		MainActivity activity = TestSupport.startApp().get();
		GridView grid = (GridView) TestSupport.screen(activity, 0).getView().findViewById(R.id.gridview);
		assertEquals(2, grid.getChildCount());
		assertEquals("b.png", ((Item) grid.getAdapter().getItem(0)).getUrl().replaceAll(".*/", ""));
		assertEquals("a.png", ((Item) grid.getAdapter().getItem(1)).getUrl().replaceAll(".*/", ""));
		ImageView cell = (ImageView) grid.getChildAt(0);
		assertEquals(400, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

		cell.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleItemView.class.getName(), intent.getComponent().getClassName());
		assertEquals("b.png", intent.getStringExtra("name"));
		assertEquals("Art by Bob https://example.com/bob", intent.getStringExtra("credits"));
	}

	@Test
	public void withoutNetworkItShowsRetryWhichLoadsOnceTheNetworkIsBack() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = TestSupport.startApp().get();
		View root = TestSupport.screen(activity, 0).getView();
		GridView grid = (GridView) root.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, root.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.button1).getVisibility());
		assertNull(grid.getAdapter());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		root.findViewById(R.id.button1).performClick();
		TestSupport.idle();
		assertEquals(View.GONE, root.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.button1).getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
	}
}

package com.daltario.clashfanartwallpapers;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	/** Also the README's start: pointed at a server by -Dwallpaper.server, its cloud grid lists it. */
	@Test
	public void startShowsCloudAndFavoritesInItsPager() {
		MainActivity activity = TestSupport.startApp().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertTrue(TestSupport.screen(activity, 0) instanceof CloudGalleryFragment);
		assertTrue(TestSupport.screen(activity, 1) instanceof FavoritesFragment);
		assertSame(pager, TestSupport.screen(activity, 1).getView().getParent());
		assertTrue(((GridView) TestSupport.screen(activity, 0).getView().findViewById(R.id.gridview)).getCount() > 0);
	}
}

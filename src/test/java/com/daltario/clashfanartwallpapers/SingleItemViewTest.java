package com.daltario.clashfanartwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SingleItemViewTest {
	SingleItemView view;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
		view = TestSupport.openCloudWallpaper(TestSupport.startApp().get());
	}

	private static Bitmap bitmap(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	private static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void controlsRotateSetTheRatioAndTheGuidelines() {
		CropImageView crop = (CropImageView) view.findViewById(R.id.CropImageView);
		ImageView shown = (ImageView) crop.findViewById(com.edmodo.cropper.R.id.ImageView_image);
		assertEquals(400, bitmap(shown).getWidth());
		view.findViewById(R.id.Button_rotate).performClick();
		TestSupport.idle();
		assertEquals(600, bitmap(shown).getWidth());

		SeekBar ratioX = (SeekBar) view.findViewById(R.id.aspectRatioXSeek);
		SeekBar ratioY = (SeekBar) view.findViewById(R.id.aspectRatioYSeek);
		assertFalse(ratioX.isEnabled() || ratioY.isEnabled());
		view.findViewById(R.id.fixedAspectRatioToggle).performClick();
		assertTrue(ratioX.isEnabled() && ratioY.isEnabled());
		ratioX.setProgress(20);
		assertEquals(" 20", ((TextView) view.findViewById(R.id.aspectRatioX)).getText().toString());
		RectF rect = crop.getActualCropRect();
		assertEquals(2f, rect.width() / rect.height(), 0.1f);
		// The crop view rejects 0, so the label keeps its text.
		ratioY.setProgress(0);
		assertEquals(" 10", ((TextView) view.findViewById(R.id.aspectRatioY)).getText().toString());

		Object overlay = crop.findViewById(com.edmodo.cropper.R.id.CropOverlayView);
		assertEquals(1, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
		((Spinner) view.findViewById(R.id.showGuidelinesSpin)).setSelection(2);
		TestSupport.idle();
		assertEquals(2, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
	}

	@Test
	public void cropShowsThePreviewAndSaveWritesTheCrop() throws Exception {
		view.findViewById(R.id.Button_crop).performClick();
		Bitmap cropped = bitmap((ImageView) view.findViewById(R.id.croppedImageView));
		assertEquals(320, cropped.getWidth());
		assertEquals(480, cropped.getHeight());

		view.findViewById(R.id.button2).performClick();
		File[] saved = TestSupport.storage("Clash_Downloaded").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		assertArrayEquals(bytes(TestSupport.storage("TEMPE/temp_photo2.jpg")), bytes(saved[0]));
		assertEquals("Sucessfully Saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setOpensSettingWallWhichMakesTheCropTheWallpaper() {
		view.findViewById(R.id.button1).performClick();
		Intent intent = shadowOf(view).getNextStartedActivity();
		assertEquals(SettingWall.class.getName(), intent.getComponent().getClassName());
		assertEquals(TestSupport.storage("TEMPE/temp_photo.jpg").getPath(), intent.getStringExtra("BitmapImageurl"));

		SettingWall settingWall = Robolectric.buildActivity(SettingWall.class, intent).setup().get();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(settingWall)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(bitmap((ImageView) settingWall.findViewById(R.id.wallImage))));
		assertEquals(320, wallpaper.getWidth());
	}

	@Test
	public void favoriteCopiesOnceAndKeepsTheCredits() throws Exception {
		view.findViewById(R.id.button4).performClick();
		assertEquals("Added to Favorite .", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(bytes(new File(TestSupport.serverFolder, "b.png")), bytes(TestSupport.storage("Favorit/b.png")));
		assertEquals("Art by Bob https://example.com/bob",
				view.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("b.png", null));

		view.findViewById(R.id.button4).performClick();
		assertEquals("Already Favorited ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creditsShowTheLinkifiedDialogThenTheKeptCredits() {
		view.findViewById(R.id.button3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals("Art by Bob https://example.com/bob", message.getText().toString());
		assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
		assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

		view.findViewById(R.id.button4).performClick();
		view.findViewById(R.id.button3).performClick();
		assertEquals("Art by Bob https://example.com/bob", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadSaysSoAndClosesRatherThanShowTheLastImage() {
		Intent intent = new Intent(view, SingleItemView.class).putExtra("type", "cloud")
				.putExtra("phone", CloudGalleryFragment.serverUrl + "gone.png").putExtra("name", "gone.png");
		SingleItemView failed = Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
		assertEquals("Error loading image", ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}
}

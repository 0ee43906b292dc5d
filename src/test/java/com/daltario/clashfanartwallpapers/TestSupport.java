package com.daltario.clashfanartwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the stub wallpaper server once (unless "wallpaper.server" names one) on a.png (600x400)
 * and b.png (400x600) with their credits, and sets each test's device up as a phone has it.
 */
class TestSupport {
	static File serverFolder;

	static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (System.getProperty("wallpaper.server") != null) {
			return;
		}
		serverFolder = Files.createTempDirectory("wallpapers").toFile();
		image("a", 600, 400, "Art by Ann https://example.com/ann");
		image("b", 400, 600, "Art by Bob https://example.com/bob");
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/WallpaperServer.java", serverFolder.getPath(), "" + port)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("wallpaper.server", "http://localhost:" + port + "/");
	}

	private static void image(String name, int width, int height, String credits) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(serverFolder, name + ".png"));
		try (FileWriter writer = new FileWriter(new File(serverFolder, name + ".txt"))) {
			writer.write(credits);
		}
	}

	static ActivityController<MainActivity> startApp() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first cell of the cloud grid (b.png), as a user opens a wallpaper. */
	static SingleItemView openCloudWallpaper(MainActivity activity) {
		((GridView) screen(activity, 0).getView().findViewById(R.id.gridview)).getChildAt(0).performClick();
		return Robolectric.buildActivity(SingleItemView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	static Fragment screen(MainActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	static File storage(String path) {
		return new File(Environment.getExternalStorageDirectory(), "ClashFanArt_Wallpapers/" + path);
	}
}

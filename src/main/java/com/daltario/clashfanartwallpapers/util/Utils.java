package com.daltario.clashfanartwallpapers.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * The wallpaper list's address, from the system property "wallpaper.server"; without it, the
	 * stub server on this machine.
	 */
	public static String decodeServerPath() {
		return System.getProperty("wallpaper.server", "http://localhost:8080/");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Copies source to destination and answers true; answers false, copying nothing, when the
	 * destination already exists. A copy that fails removes what it wrote, so it can be tried again.
	 */
	public static boolean copyFile(File source, File destination) throws IOException {
		if (destination.exists()) {
			return false;
		}
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(destination);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			out.close();
			destination.delete();
			throw e;
		} finally {
			in.close();
			out.close();
		}
		return true;
	}
}

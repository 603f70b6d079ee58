/*
 * A thread that writes or reads a purchase marker file on external storage, chosen by readMode at
 * construction. Writing stores "true" enciphered with XorCipher under a key made of a package name
 * plus the device id. Reading deciphers the first line with the same key and calls back only on
 * "true". The started flag lets the thread start at most once. Every failure is swallowed, so
 * unmounted storage, a missing file or an error simply produces no callback.
 */
package com.sytadex.go.launcherex.gowidget.payment;

import android.os.Environment;

import com.sytadex.go.utils.DeviceUtils;
import com.sytadex.go.utils.XorCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 从文件中读写购买状态
 */
public class PurchaseChecker extends Thread {

	/**
	 * When true, the thread reads and reports the marker; when false, it writes it.
	 */
	private boolean readMode;
	private PurchaseCallback callback;
	/**
	 * Guards against a second Thread.start, which would throw IllegalThreadStateException.
	 */
	private boolean started;

	public PurchaseChecker(boolean readMode, PurchaseCallback callback) {
		this.readMode = readMode;
		this.callback = callback;
	}

	public void startIfAllowed(final boolean allowed) {
		// A call with allowed false leaves the thread startable by a later call.
		if (allowed && !started) {
			started = true;
			start();
		}
	}

	public void startOnce() {
		if (!started) {
			started = true;
			start();
		}
	}

	@Override
	public void run() {
		try {
			String state = Environment.getExternalStorageState();
			boolean readable = false;
			boolean writable = false;
			// MEDIA_MOUNTED allows both paths and MEDIA_MOUNTED_READ_ONLY only reading; any other
			// state allows neither, so run does nothing.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				writable = true;
				readable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				readable = true;
				writable = false;
			}

			if (readMode) {
				if (readable) {
					readPurchaseFile();
				}
			} else {
				if (writable) {
					writePurchaseFile();
				}
			}
		} catch (Exception e) {
			// Do nothing
		}

		super.run();
	}

	private void writePurchaseFile() {
		File root = Environment.getExternalStorageDirectory();
		// With this package the folder resolves to "/Toucher_Theme_imusic" directly under the
		// storage root.
		File dirFile = new File(root.getAbsolutePath()
				+ getThemeFolder("com.sytadex.go.touchhelperex.theme.imusic"));

		if (!dirFile.exists()) {
			// mkdir creates only the last directory level; if it fails, opening the writer throws
			// and that exception is ignored.
			dirFile.mkdir();
		}

		File file = new File(dirFile.getAbsolutePath() + "/purchase.txt");

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// Do nothing
			}
		}

		BufferedWriter buw = null;

		try {
			// FileWriter truncates any existing file, so the file holds only this one enciphered
			// string.
			buw = new BufferedWriter(new FileWriter(file));
			buw.write(XorCipher.encrypt("true", "com.sytadex.go.touchhelperex.theme.imusic"
					+ DeviceUtils.getDeviceId()));
		} catch (FileNotFoundException e) {
			// Do nothing
		} catch (IOException e) {
			// Do nothing
		} finally {
			if (buw != null) {
				try {
					// Closing flushes the buffered text, so without this call nothing would reach
					// the file.
					buw.close();
				} catch (IOException ioe) {
					// Do nothing
				}
			}
		}
	}

	private void readPurchaseFile() {
		// Without a callback there is nothing to report, so the file is not read at all.
		if (callback == null) {
			return;
		}

		File root = Environment.getExternalStorageDirectory();
		File dirFile = new File(root.getAbsolutePath()
				+ getThemeFolder("com.sytadex.go.touchhelperex.theme.imusic"));

		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return;
		}

		File file = new File(dirFile.getAbsolutePath() + "/purchase.txt");
		if (!file.exists()) {
			return;
		}

		BufferedReader bur = null;
		try {
			bur = new BufferedReader(new FileReader(file));
			String str = bur.readLine();
			String decrypt = XorCipher.decrypt(str, "com.sytadex.go.touchhelperex.theme.imusic" + DeviceUtils.getDeviceId()).trim();

			// Surrounding whitespace is trimmed and case is ignored, so "TRUE " also counts; any
			// other content produces no call, so silence means not purchased.
			if (decrypt.toLowerCase().equals("true")) {
				callback.onResult(true);
			}

		} catch (FileNotFoundException e) {
			// Do nothing
		} catch (IOException e) {
			// Do nothing
		} finally {
			if (bur != null) {
				try {
					bur.close();
				} catch (IOException ioe) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * Returns "/Toucher_Theme_" plus the text after the first "theme.", with dots turned into
	 * underscores; for example "a.theme.b.c" gives "/Toucher_Theme_b_c". If "theme." is absent or
	 * at index 0, the result is "/Toucher_Theme_". A null or empty package gives "".
	 */
	private static String getThemeFolder(String aPackage) {
		String folder = "";

		if (aPackage != null && !aPackage.equals("")) {
			int index = aPackage.indexOf("theme.");
			if (index > 0) {
				folder = aPackage.substring(index + 6);
			}
			folder = "/Toucher_Theme_" + folder.replace(".", "_");
		}

		return folder;
	}
}

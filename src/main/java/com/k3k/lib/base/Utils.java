/*
 * Static helpers that share one Activity and a screen frame size, both stored by init. They
 * create, read and write files, report external storage state, and decode images at a reduced
 * power-of-two sample size before compressing them to bytes. init must run first: readFile with a
 * relative path and getCustomDirectory use the Activity. Without init, the image methods see a
 * zero frame size, and caculateInSampleSize then leaves the sample size unchanged.
 */
package com.k3k.lib.base;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	private static final String TAG = "Utils";

	/**
	 * Default longest side for thumbnails when the caller passes a maxWidth of zero or less.
	 */
	private static final int THUMB_IMAGE_MAX = 400;

	private static final int ZOOM_IMAGE_WIDTH = 1280;
	private static final int ZOOM_IMAGE_HEIGHT = 720;

	private static Activity mContext = null;
	/**
	 * Stored landscape-first: the width is the longer screen side and the height the shorter.
	 */
	private static int mFrameWidth = 0, mFrameHeight = 0;

	public static final int STORAGE_STATE_NULL = 0;
	public static final int STORAGE_STATE_READ = 1;
	public static final int STORAGE_STATE_WRITE = 2;

	public static void init(Activity context) {
		mContext = context;

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mFrameWidth = Math.max(dm.widthPixels, dm.heightPixels);
		mFrameHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Returns false for null or relative paths, and true if the directory already exists.
	 * Otherwise mkdirs creates any missing parents, and it fails if the path is an existing file.
	 */
	public static boolean createDirectory(String path) {
		boolean result = false;

		if (path == null) {

			return result;
		}

		File file = new File(path);
		if (!file.isAbsolute()) {

			return result;
		}

		if (file.isDirectory()) {

			return true;
		}
		if (file.mkdirs()) {
			result = true;
		}

		return result;
	}

	/**
	 * An existing file is kept as it is, with no truncation, and counts as success.
	 */
	public static boolean createFile(String path, String fileName) {
		boolean result = false;

		if (!createDirectory(path)) {

			return result;
		}
		File file = new File(path + File.separator + fileName);
		if (file.isFile()) {

			return true;
		}
		try {
			file.createNewFile();
			result = true;
		} catch (IOException e) {
			ZyLog.e(TAG, "Failed to create file, name = " + fileName);
		}

		return result;
	}

	/**
	 * Relative paths are read from the app's assets, and absolute paths from the filesystem. Null
	 * is returned for null input, a missing file or an I/O error. The buffer is sized from
	 * available() and filled with a single read.
	 */
	public static byte[] readFile(String filePath) {
		byte[] result = null;

		if (filePath == null) {

			return result;
		}

		File file = new File(filePath);
		if (!file.isAbsolute()) {
			AssetManager assetManager = mContext.getAssets();
			if (assetManager == null) {

				return result;
			}

			InputStream inputStream = null;
			try {
				inputStream = assetManager.open(filePath);
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
				result = buffer;
			} catch (IOException e) {
				ZyLog.e(TAG, "Failed to read file, path = " + filePath);
			}

			return result;
		}

		if (!file.exists()) {

			return result;
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			result = buffer;
		} catch (IOException ex) {
			ZyLog.e(TAG, "Failed to read file, path = " + filePath);
		}

		return result;
	}

	/**
	 * createFile makes the directory and file first; FileOutputStream then overwrites any previous
	 * contents from the start.
	 */
	public static boolean writeFile(String path, String fileName, byte[] data) {
		boolean result = false;

		if (data == null) {

			return result;
		}
		if (!createFile(path, fileName)) {

			return result;
		}
		try {
			OutputStream output = new FileOutputStream(path + File.separator
					+ fileName);
			output.write(data);
			output.close();

			result = true;
		} catch (IOException e) {
			ZyLog.e(TAG, "Failed to write file, name = " + fileName);
		}

		return result;
	}

	/**
	 * The result is a bit set: mounted gives 3 (WRITE|READ), read-only gives 1, and any other
	 * state gives 0.
	 */
	public static int getExternalStorageState() {
		int result = STORAGE_STATE_NULL;

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = STORAGE_STATE_WRITE | STORAGE_STATE_READ;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			result = STORAGE_STATE_READ;
		}

		return result;
	}

	public static String getExternalStorageDirectory() {
		String result = null;

		if (getExternalStorageState() != STORAGE_STATE_NULL) {
			result = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		return result;
	}

	/**
	 * Prefixes the package name with a dot, so "a.b" becomes ".a.b".
	 */
	public static String getCustomDirectory() {
		String result = mContext.getPackageName();
		if (result != null) {
			result = "." + result;
		}

		return result;
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
	 * size fitted to the screen frame. The decoded bitmap is recycled after encoding. Null comes
	 * back if the path is empty or decoding fails.
	 */
	public static byte[] png2Bytes(String pngPath, boolean jpeg, int quality) {
		byte[] result = null;

		if (pngPath == null || pngPath.equals("")) {

			return result;
		}

		/* 读取图片的宽和高，不分配内存 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pngPath, options);

		/* 计算图片缩放倍数 */
		caculateInSampleSize(options, mFrameWidth, mFrameHeight);

		/* 分配内存，进行图片缩放 */
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pngPath, options);
		result = png2Bytes(bitmap, jpeg, quality, true);

		return result;
	}

	/**
	 * JPEG uses the caller's quality, while PNG always uses 100 and ignores it. With recycle true,
	 * the bitmap is freed, and the caller must not use it afterwards.
	 */
	public static byte[] png2Bytes(Bitmap bitmap, boolean jpeg, int quality,
			boolean recycle) {
		byte[] result = null;

		if (bitmap == null) {

			return result;
		}

		if (jpeg) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
					output)) {
				result = output.toByteArray();
			}
		} else {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					output)) {
				result = output.toByteArray();
			}
		}
		if (recycle) {
			bitmap.recycle();
		}

		return result;
	}

	public static Bitmap zoomImage(String path) {
		Bitmap result = null;

		if (path == null || path.equals("")) {

			return result;
		}

		/* 读取图片的宽和高，不分配内存 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		/* 计算图片缩放倍数 */
		if (mFrameWidth * mFrameHeight < ZOOM_IMAGE_WIDTH * ZOOM_IMAGE_HEIGHT) {
			caculateInSampleSize(options, mFrameWidth, mFrameHeight);
		} else {
			caculateInSampleSize(options, ZOOM_IMAGE_WIDTH, ZOOM_IMAGE_HEIGHT);
		}

		/* 分配内存，进行图片缩放 */
		options.inJustDecodeBounds = false;
		result = BitmapFactory.decodeFile(path, options);

		return result;
	}

	/**
	 * Limits the longest side to maxWidth, keeping the aspect ratio, then encodes as JPEG at
	 * quality 60. For example, a 4000×3000 image with maxWidth 400 requests 400×300; the scale is
	 * 10, rounded up to a sample size of 16, giving a 250×188 decode.
	 */
	public static byte[] thumbWithImage(String path, int maxWidth) {
		byte[] result = null;

		if (path == null || path.equals("")) {

			return result;
		}

		/* 读取图片的宽和高，不分配内存 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		/* 计算图片缩放倍数 */
		int w = Math.max(options.outWidth, options.outHeight);
		int h = Math.min(options.outWidth, options.outHeight);
		if (maxWidth <= 0) {
			maxWidth = THUMB_IMAGE_MAX;
		}
		// Images whose longest side already fits leave the sample size unchanged and decode at
		// full size.
		if (maxWidth < w) {
			caculateInSampleSize(options, maxWidth, maxWidth * h / w);
		}

		/* 分配内存，进行图片缩放 */
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		result = png2Bytes(bitmap, true, 60, true);

		return result;
	}

	/**
	 * Compares short side with short side and long side with long side, so orientation does not
	 * matter. For example, 4000×3000 against 1920×1080 gives ratios 0.36 and 0.48; 1/0.36 rounds
	 * up to 3, which becomes a sample size of 4.
	 */
	private static void caculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {

		if (reqWidth <= 0 || reqHeight <= 0) {

			return;
		}

		int w = Math.min(options.outWidth, options.outHeight);
		int h = Math.max(options.outWidth, options.outHeight);
		int rw = Math.min(reqWidth, reqHeight);
		int rh = Math.max(reqWidth, reqHeight);
		if (rw >= w && rh >= h) {
			options.inSampleSize = 1;
		} else {
			float kw = (float) rw / w;
			float kh = (float) rh / h;
			float s = (float) Math.ceil(1.0f / Math.min(kw, kh));
			/* 向上取整到 2 的幂 */
			options.inSampleSize = ((int) s) - 1;
			options.inSampleSize |= options.inSampleSize >>> 16;
			options.inSampleSize |= options.inSampleSize >>> 8;
			options.inSampleSize |= options.inSampleSize >>> 4;
			options.inSampleSize |= options.inSampleSize >>> 2;
			options.inSampleSize |= options.inSampleSize >>> 1;
			options.inSampleSize++;
		}
	}
}

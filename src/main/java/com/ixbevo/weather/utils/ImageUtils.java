package com.ixbevo.weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers.
 */
public class ImageUtils {

	/**
	 * Writes the bitmap as a JPEG named fileName into the public DCIM folder; false when it
	 * cannot be written.
	 */
	public static boolean saveImageToExternalStorage(Context context, Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return false;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// mkdirs fails when external storage is missing or read-only, and then nothing is written.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// Quality is 90 out of 100. A false from compress is returned as it is.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			// The stream is closed even after a failed compress. A failed close is only logged and
			// leaves the result as it was.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

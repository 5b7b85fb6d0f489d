/*
 * Resolves a picked image Uri to a file path the app can read, trying cheaper routes first. A file
 * or schemeless uri gives its own path; otherwise the media store's DATA column is tried, then a
 * byte copy into the cache directory. Any other scheme, such as http, gives null straight away.
 */
package com.dalmevio.chow.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
	/**
	 * A readable file path for a picked image: the path of a file uri, the media DATA column of a
	 * content uri, or else a copy of the content in the cache directory. Null when unreadable.
	 */
	public static String getFilePathByFileUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// No scheme is treated as a plain path, so "/sdcard/a.jpg" comes back unchanged; this path
		// is not checked for readability.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Providers that refuse the query or lack the column either throw or return no row.
			// Both cases fall through to copying.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after a thrown exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		// The DATA path is used only if the file can actually be read; a missing or denied path
		// leads to the copy.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The copy gets a .jpg name whatever the content's real type. Each call that reaches
			// here makes a new file, and this method never deletes it.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// A read or write failure gives null in place of a path.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Compresses a byte array into gzip format entirely in memory and returns the compressed bytes.
 */
package com.torrizo.app.loansdklib.net;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
				byteOutputStream);
		gzipOutputStream.write(data);
		// finish writes the remaining deflated data and the gzip trailer; flush is then skipped
		// only when running on API level KITKAT.
		gzipOutputStream.finish();
		if (Build.VERSION_CODES.KITKAT != Build.VERSION.SDK_INT) {
			gzipOutputStream.flush();
		}
		gzipOutputStream.close();
		// Read after close so the output holds the complete gzip stream, trailer included.
		return byteOutputStream.toByteArray();
	}

}

/*
 * Returns the "exampleapp" folder under external storage, creating it and any missing parents
 * first.
 */
package com.torrizo.app.loansdklib.image;

import android.os.Environment;

import java.io.File;

/**
 * 应用程序目录管理
 */
public class AppDirectory {
	public static File getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "exampleapp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}

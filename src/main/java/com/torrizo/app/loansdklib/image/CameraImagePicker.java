/*
 * An ImagePicker that targets a new uniquely named file in AppDirectory and passes false for
 * returnData.
 */
package com.torrizo.app.loansdklib.image;

import android.app.Activity;

import java.io.File;

public class CameraImagePicker extends ImagePicker {

	public CameraImagePicker(Activity activity, int ow, int oh) {
		// A width or height of 0 becomes 200, so (activity, 0, 300) crops to 200 by 300.
		super(activity, new File(AppDirectory.getDirectory(), ImagePicker.createUniqueName()), ow == 0 ? 200 : ow,
				oh == 0 ? 200 : oh, false);
	}
}

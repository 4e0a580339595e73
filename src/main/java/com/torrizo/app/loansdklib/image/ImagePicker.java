/*
 * Drives photo capture, gallery picks and cropping through startActivityForResult, using request
 * codes 100 for the camera, 101 for the gallery and 102 for cropping. The host activity forwards
 * its results to onActivityResult. A camera shot in mode 0, and every gallery pick, goes to the
 * crop action, which writes into the picker's file. The listener is told when cropping ends, or
 * right after the shot in mode 1.
 */
package com.torrizo.app.loansdklib.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.util.Random;

/**
 * 图片选择对象
 */
public abstract class ImagePicker {

	/**
	 * When true, the crop action is also asked to put the image data in its result Intent.
	 */
	private boolean returnData = false;
	/**
	 * Any other value makes a camera result do nothing.
	 */
	private int mode = 0; //0 照片剪切 1 原始像素
	private OnImageSelectedListener listener;

	protected File file; // 拍照后图片保存在这里
	protected int outputWidth; // 拍照后剪切将会使用这个属性
	protected int outputHeight; // 拍照后剪切将会使用这个属性
	protected Activity activity;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getOutputWidth() {
		return outputWidth;
	}

	public void setListener(OnImageSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * @param ow 输出宽度
	 * @param oh 输出高度
	 */
	public ImagePicker(Activity activity, File file, int ow, int oh,
			boolean returnData) {
		this.activity = activity;
		this.file = file;
		this.outputWidth = ow;
		this.outputHeight = oh;
		this.returnData = returnData;
	}

	/**
	 * A result other than RESULT_OK, such as a cancel, is ignored, as is an unknown request code;
	 * these codes match the ones used by the three launch methods.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 100) { // 来自于拍照
			if (file != null) {
                if (mode == 0) {
                    cropImage(Uri.fromFile(file), file, outputWidth, outputHeight);
                } else if (mode == 1) {
                    // Mode 1 hands over the uncropped photo in file.
                    listener.onInageSelected(data, file);
                }
			}
		} else if (requestCode == 101) { // 来自于相册
			// A gallery result with no Intent or no URI is dropped without a callback.
			if (data == null)
				return;
			Uri uri = data.getData();
			// The picked image is cropped into this picker's file, overwriting it.
			if (uri != null)
				cropImage(uri, file, outputWidth, outputHeight);
		} else if (requestCode == 102) { // 照片剪切结束
			if (listener != null) {
				listener.onInageSelected(data, this.file);
			}
		}
	}

	/**
	 * 打开相册选择图片
	 */
	public void pickFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Launch failures, such as no app to handle the pick, are printed and otherwise
			// ignored.
			activity.startActivityForResult(intent, 101);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动相机拍照
	 */
	public void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
					null);
			// The camera writes the photo into file, which code 100 later reads.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(this.file));
			activity.startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对图片进行剪切
	 */
	private void cropImage(Uri uri, File outputFile, int w, int h) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// Equal values of 1 give a square crop frame.
			intent.putExtra("aspectX", 1);
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", h);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true); // no face detection
			// Same as passing returnData directly.
			if (returnData) {
				intent.putExtra("return-data", true);
			} else {
				intent.putExtra("return-data", false);
			}
			intent.putExtra("outputFormat", "JPEG"); // output format
			// For a camera shot this is also the input file, so the cropped image replaces the
			// original photo.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
			activity.startActivityForResult(intent, 102);
		} catch (Exception e) {
			e.printStackTrace();
			// If the crop action cannot start, a short toast is shown and no callback follows.
			Toast toast = Toast.makeText(activity, "很抱歉，您的手机不支持图片剪切功能!", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		}
	}

	/**
	 * 生成一个唯一的文件名
	 */
	public static String createUniqueName() {
		// Gives the current millisecond count, a dash and a number below 1000, such as millis-42,
		// with no file extension; two calls in the same millisecond match with a chance of one in
		// 1000.
		return System.currentTimeMillis() + "-" + new Random().nextInt(1000);
	}

	/**
	 * Receives the result Intent from the camera or crop step, together with the picker's file.
	 */
	public interface OnImageSelectedListener {
		/**
		 * 选择照片后回调函数
		 */
		public void onInageSelected(Intent data, File file);
	}

}

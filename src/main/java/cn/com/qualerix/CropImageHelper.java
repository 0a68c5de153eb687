package cn.com.qualerix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Takes a photo or picks one from the album (result on request 10), then crops it
 * (result on request 2000, the Bitmap in the "data" extra).
 */
public class CropImageHelper {
	private static final int REQUEST_CODE_FOR_IMAGE = 10;
	private static final int REQUEST_CODE_FOR_ZOOM = 2000;

	private Activity mActivity;
	/** Where the camera writes its photo; null after an album pick. */
	private Uri mPhotoUri;

	public CropImageHelper(Activity activity) {
		mActivity = activity;
	}

	public void goCamera() {
		mPhotoUri = mActivity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
		mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_IMAGE);
	}

	public void goImageChoice() {
		mPhotoUri = null;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_IMAGE);
	}

	/**
	 * Crops the camera photo, or the picked image in data, to width by height.
	 */
	public void goZoomImage(Intent data, int width, int height) {
		Uri uri = mPhotoUri != null ? mPhotoUri : data.getData();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_ZOOM);
	}
}

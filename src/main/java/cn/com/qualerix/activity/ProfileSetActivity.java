/*
 * Shows the user's account, avatar, nickname and gender from a USER_INFO request and lets each be
 * edited. For an avatar, a dialog starts the camera or gallery through CropImageHelper. Request
 * code 10 leads to a 128 by 128 crop, and the cropped bitmap returned under code 2000 is saved and
 * sent with FILE_UPLOAD_IMAGE. The returned URL then goes out in a USER_EDIT_INFO request. Gender
 * edits use the same USER_EDIT_INFO request, so isChangeSex marks them so their success reloads
 * the profile. Each successful edit sets RESULT_OK for the calling activity.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.CropImageHelper;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ButtonAlertInfo;
import cn.com.qualerix.data.UserImage;
import cn.com.qualerix.data.UserInfo;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.ButtonAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileSetActivity extends BaseActivity implements IRequestCallback,View.OnClickListener{

	private TextView mNicknameTextView;
	private ImageView mHeadImageView;
	private String mGender,mImageUrl;
	private CropImageHelper mCropImageHelper;
	/**
	 * Set only by submitSex and cleared on either outcome of USER_EDIT_INFO, so a later avatar
	 * edit takes the toast branch.
	 */
	private boolean isChangeSex;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setTitle(R.string.profile_set);
		setLeft();
		setContentView(R.layout.activity_profile_set);
		mNicknameTextView = (TextView) findViewById(R.id.mine_myprofile_tv_nickname);
		mHeadImageView = (ImageView) findViewById(R.id.mine_myprofile_image_myhead);
		requesData();
	}

	/**
	 * Sent with an empty parameter map; the answer arrives in onSuccess as a UserInfo and is shown
	 * by refresh.
	 */
	private void requesData(){
		Map<String, String> map = new HashMap<String, String>();
		TaskMethod.USER_INFO
		.newRequest(map, this, this).start();
	}
	@Override
	public void onSuccess(TaskMethod method, Object object) {
		switch (method) {
		case USER_INFO:
			refresh((UserInfo)object);
			break;
		case USER_EDIT_INFO:
			// A gender edit gets no toast; the profile is reloaded so the gender text comes from
			// the server.
			if(isChangeSex){
				requesData();
				isChangeSex = false;
			}else{
				Methods.showToast(this, (String)object);
				loadRoundImageByUIL(mImageUrl,mHeadImageView,R.drawable.icon_myhead);
				// The caller is told the profile changed.
				setResult(RESULT_OK);
			}
			break;
		case FILE_UPLOAD_IMAGE:
			UserImage userImage = (UserImage)object;
			// Kept in the field because the USER_EDIT_INFO success branch loads this URL into the
			// avatar view.
			mImageUrl = userImage.getImage_url();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("photo_url", mImageUrl);
			TaskMethod.USER_EDIT_INFO
			.newRequest(params, this, this).start();
			break;
		default:
			break;
		}
	}
	private void refresh(UserInfo object) {
		// A null result leaves the current views and mGender unchanged.
		if(object != null){
			((TextView)findViewById(R.id.mine_myprofile_tv_account)).setText(object.getMobile());
			loadRoundImageByUIL(object.getPhoto_url(), mHeadImageView, R.drawable.myhead);
			mNicknameTextView.setText(object.getUser_name());
			((TextView)findViewById(R.id.mine_myprofile_tv_sex)).setText(object.getGender_str());
			mGender = object.getGender();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			// The helper is created here if still null, because this result can arrive without
			// doTakePhoto or doPickPhotoFromGallery having run in this instance.
			case 10:
				if (mCropImageHelper == null)
					mCropImageHelper = new CropImageHelper(this);
				mCropImageHelper.goZoomImage(intent, 128, 128);
				break;
			case 2000:// 截取图片后的返回
				// The cropped image comes back in the "data" extra; with no bitmap, nothing is
				// saved or uploaded.
				Bitmap bitmap = intent.getParcelableExtra("data");
				if (bitmap != null) {
					Methods.checkCacheDir(this);
					Methods.saveBitmapFile(this, bitmap);

					HashMap<String, String> params = new HashMap<String, String>();
					// Only the "type" parameter is passed; the request is started right after
					// Methods.saveBitmapFile writes the bitmap.
					params.put("type", "upload");
					TaskMethod.FILE_UPLOAD_IMAGE
					.newRequest(params, this, this).start();
				}
				break;

			case Constants.requestCode_nickname:
				if(intent!=null){
					// Shows the nickname returned by the edit screen at once, before the reload
					// below sets the server's value.
					mNicknameTextView.setText(intent.getStringExtra("nickname"));
				}
				setResult(RESULT_OK);
				// fall through to reload the profile
			case Constants.requestCode_sex:
				requesData();
				setResult(RESULT_OK);
				break;
			}
		}
	}
	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Clears the flag on a failed edit so the next successful avatar edit is not treated as a
		// gender change.
		if (method == TaskMethod.USER_EDIT_INFO)
			isChangeSex = false;
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_upload://上传图像
			showHeadPopupWindow();
			break;
		case R.id.ll_nickname:
			Intent intent = new Intent(this,ModifyNickNameActivity.class);
			intent.putExtra("nickname", mNicknameTextView.getText().toString());
			startActivityForResult(intent, Constants.requestCode_nickname);
			break;
		case R.id.rl_sex:
			showSexPopupWindow();
			break;
		}
	}
	
	
	/**
	 * Takes the gender code, "1" or "2", chosen in showSexPopupWindow.
	 */
	private void submitSex(String string) {
		isChangeSex = true;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("gender", string);
		TaskMethod.USER_EDIT_INFO
		.newRequest(paramsMap, this, this).start();
	}
	
	//性别选择
	public void showSexPopupWindow() {
		List<ButtonAlertInfo> list = new ArrayList<ButtonAlertInfo>();
		ButtonAlertInfo btn1 = new ButtonAlertInfo("男",1,R.drawable.btn_green_bg);
		ButtonAlertInfo btn2 = new ButtonAlertInfo("女",2,R.drawable.btn_green_bg);
		list.add(btn1);
		list.add(btn2);
		// Button ids 1 and 2 map to gender codes "1" and "2"; any other id sends nothing.
		ButtonAlert.showAlert(this ,list, new ButtonAlert.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 1:
					submitSex("1");
					break;
				case 2:
					submitSex("2");
					break;
				default:
					break;
				}
			}
		});
	}
	//   相册的选择
	public void showHeadPopupWindow() {
		List<ButtonAlertInfo> list = new ArrayList<ButtonAlertInfo>();
		ButtonAlertInfo btn1 = new ButtonAlertInfo(getString(R.string.camera),1,R.drawable.btn_green_bg);
		ButtonAlertInfo btn2 = new ButtonAlertInfo(getString(R.string.pick_photo),2,R.drawable.btn_green_bg);
		list.add(btn1);
		list.add(btn2);
		// Button id 1 opens the camera and id 2 the gallery; both results return through
		// onActivityResult.
		ButtonAlert.showAlert(this ,list, new ButtonAlert.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 1:
					doTakePhoto();
					break;
				case 2:
					doPickPhotoFromGallery();
					break;
				default:
					break;
				}
			}
		});
	}
	public void doTakePhoto() {
		// Created lazily and kept in the field, so onActivityResult and the gallery path use the
		// same helper.
		if (mCropImageHelper == null)
			mCropImageHelper = new CropImageHelper(this);

		mCropImageHelper.goCamera();
	}


	protected void doPickPhotoFromGallery() {
		if (mCropImageHelper == null)
			mCropImageHelper = new CropImageHelper(this);

		mCropImageHelper.goImageChoice();
	}

}

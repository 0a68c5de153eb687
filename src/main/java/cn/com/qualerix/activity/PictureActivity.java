/*
 * Displays one picture loaded from the "image_url" extra and offers a delete action behind a
 * confirmation dialog. Confirming only finishes with RESULT_OK and no data, leaving any removal to
 * the caller.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.qualerix.R;

/**
 * <p>
 * Title:查看照片
 * </p>
 */
public class PictureActivity extends BaseActivity {

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setLeft();
		setTitle("清晰照片");
		setRight("删除");

		setContentView(R.layout.activity_for_picture);
		// ImageLoader加载图片并显示
		String imageUrl = getIntent().getStringExtra("image_url");
		ImageView ImageViewForPicture = (ImageView) findViewById(R.id.ImageView_for_picture);
		loadImageByUIL(imageUrl, ImageViewForPicture, R.drawable.bgnone);
	}

	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		// 删除按钮事件
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要删除此照片吗?")
				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// No intent is attached, so the result code alone tells the caller
								// that the user confirmed deletion.
								setResult(RESULT_OK);
								finish();
							}
						})
				.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {
							// Choosing "否" only dismisses the dialog and keeps the activity open.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

}

/*
 * Shows an event detail screen made of a banner image and a WebView page. localOnCreate lays out
 * the views and starts a SHAKE_INFO request with no parameters, passing this activity as its
 * callback. onSuccess then loads each returned message's image into the banner and points the
 * WebView at a URL built from the stored session and region values plus the message's activity id.
 * Errors are answered without touching the views.
 */
package cn.com.qualerix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.SharkItOfMessage;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情界面
 */
public class EventDetailActivity extends BaseActivity implements
		IRequestCallback {
	private ImageView detail_bigimage;
	private WebView detail_message_textview;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setLeft();
		setTitle("活动详情");
		setContentView(R.layout.event_detail);
		detail_bigimage = (ImageView) findViewById(R.id.detail_bigimage);
		detail_message_textview = (WebView) findViewById(R.id.detail_message_textview);
		ViewGroup.LayoutParams lp = detail_bigimage.getLayoutParams();
		getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		// The banner takes a fifth of the display height; e.g. a 1920-pixel-high display gives
		// 384.
		lp.height = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight() * 1 / 5;
		detail_bigimage.setLayoutParams(lp);
		Map<String, String> params = new HashMap<String, String>();
		TaskMethod.SHAKE_INFO.newRequest(params, this, this).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMethod method, Object result) {
		ListModel<SharkItOfMessage> message;
		// A null model or a null inner list ends the call before any view changes.
		message = (ListModel<SharkItOfMessage>) result;
		if (message == null)
			return;
		ArrayList<SharkItOfMessage> detailinfos = message.getList();
		if (detailinfos == null)
			return;
		String temp;
		for (SharkItOfMessage de : detailinfos) {
			// A null or empty address hides the banner.
			if (de.getDescription_image() != null
					&& !"".equals(de.getDescription_image())) {
				// The image loads asynchronously; only a completed load sets it as the banner
				// background, while start, failure and cancel leave the view unchanged.
				ImageLoader.getInstance().loadImage(
						de.getDescription_image(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								detail_bigimage
										.setBackgroundDrawable(new BitmapDrawable(
												loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} else {
				detail_bigimage.setVisibility(View.GONE);
			}
			// Constants.SHAKE_INFO is followed directly by the session id, then the region_id and
			// shake_id parameters joined by "&"; because every pass loads into the same WebView,
			// the last message's URL is the one loaded last.
			temp = Constants.SHAKE_INFO
					+ Methods.getValue("session_id", this)
					+ "&"
					+ "region_id=" + Methods.getValue("region_id", this)
					+ "&" + "shake_id=" + de.getActivity_id();
			detail_message_textview.loadUrl(temp);

		}

	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Returns false for every method and error code.
		return false;
	}
}

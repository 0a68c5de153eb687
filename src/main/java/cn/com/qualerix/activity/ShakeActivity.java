/*
 * Runs a shake-to-win screen that talks to a server through TaskMethod requests whose results all
 * come back through onSuccess and onError. Each resume starts the shake sensor and requests
 * SHAKE_INFO, which fills message, the activity id and the visible texts. A shake is acted on only
 * when message is set and Constants.START_SHARE is true. It then vibrates, plays a sound, restarts
 * the animation and either shows an empty ShakeDialog when no shakes remain or sends DO_SHAKE. The
 * sensor stays stopped until a result dialog is dismissed, which restarts it and refreshes
 * SHAKE_INFO; the points-exchange dialog follows the same stop and restart pattern.
 */
package cn.com.qualerix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.SensorManagerHelper;
import cn.com.qualerix.SensorManagerHelper.OnShakeListener;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.SharkItOfMessage;
import cn.com.qualerix.data.WinMessage;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.CustomDialog;
import cn.com.qualerix.view.ShakeDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShakeActivity extends BaseActivity implements OnClickListener,
		IRequestCallback, OnDismissListener {

	private LinearLayout linaarlayout_id;
	private SensorManagerHelper sensorHelper;
	/**
	 * Latest item from SHAKE_INFO; it stays null until the first response, and a shake while it is
	 * null only stops the sensor.
	 */
	private SharkItOfMessage message;
	private TextView textview_share;
	private TextView textview_intergral;
	private CustomDialog dialog;
	/**
	 * Activity id from the latest SHAKE_INFO item, sent as shake_id by DO_SHAKE and the exchange
	 * request; the value "0" switches the screen to its no-activity state.
	 */
	private String share_idString;
	private TextView cancel_exchange;
	/**
	 * Exchange dialog kept by intergralInIt so the cancel and confirm click cases can dismiss it.
	 */
	private Dialog dialog2;
	private TextView yes_exchange;
	private TextView intergral_total;
	private TextView shangbian_text;
	private ImageView middle_imageview;
	private TextView xiabian_text;
	private TextView intergral_exchange;
	private ImageView substract;
	private ImageView add;
	private TextView middle_text;
	private TextView textview_time;
	private TextView textview_winning;
	private AnimationDrawable animationDrawable;
	private TextView textview_record;
	private String mText = "";
	private String mImageUrl = "";
	private LinearLayout bg_linearelayout_main;
	private String sharkShareImageURI = null;
	private String sharkShareText = null;
	private String weixintitle;
	private String weixindescription;
	private String weixinimage_url;
	private String weixinpage_url;
	private int SHARK_SINSHARE = 10;
	private Vibrator vibrator;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shark_it_of);
		Init();
		// Static flag shared with other code; onPause clears it so a shake arriving while the
		// screen is not in front does nothing.
		Constants.START_SHARE = true;
		initdata();
		// The helper must be created here, because onResume, which runs after creation, calls
		// sensorHelper.start() and would fail on a null field.
		sensorHelper();

	}

	private void sensorHelper() {
		// 加速度控制类加入
		sensorHelper = new SensorManagerHelper(this);
		// 实现摇晃监听接口
		sensorHelper.setOnShakeListener(new OnShakeListener() {
			@Override
			public void onShake() {
				// With no SHAKE_INFO data yet the sensor is stopped, and it stays off until
				// onResume or a dialog dismissal starts it again.
				if (message != null) {
					if (Constants.START_SHARE) {
						vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						// 振动模式：停100毫秒,振10毫秒,停100毫秒,振1000毫秒; -1 表示不重复
						vibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
						// A new player is created on every shake and released in its own
						// completion callback, so overlapping shakes each free their own player.
						MediaPlayer mp = MediaPlayer.create(ShakeActivity.this, R.raw.sharkmusic);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								player.release();
							}
						});
						mp.start();
						// 剩余摇一摇次数为0时只弹出提示框
						if ("0".equals(message.getRemanent_times())) {
							// Prize type 0 and a null message give the "no shakes left" dialog;
							// its dismissal must restart the sensor that is stopped a few lines
							// below.
							ShakeDialog factory = new ShakeDialog(
									ShakeActivity.this, 0, 0, null);
							factory.show();
							factory.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									sensorHelper.start();
									againUpdate();

								}
							});
						} else {
							// The reply arrives in onSuccess under DO_SHAKE, or in onError, which
							// restarts the sensor.
							Map<String, String> params = new HashMap<String, String>();
							params.put("shake_id", share_idString);
							TaskMethod.DO_SHAKE.newRequest(params,ShakeActivity.this, ShakeActivity.this).start();
						}
						// 重新播放摇一摇动画
						animationDrawable.stop();
						animationDrawable.start();
						// Stopping here keeps repeated shakes from firing more requests while one
						// result is pending; the sensor is restarted by a dialog dismissal or by a
						// DO_SHAKE error.
						sensorHelper.stop();
						// When the network is unavailable the sensor is turned back on at once, so
						// shaking stays live without waiting for a result dialog.
						if (!Methods.isNetAvailable(ShakeActivity.this)) {
							sensorHelper.start();
						}
					}
				} else {
					sensorHelper.stop();
				}
			}
		});

	}

	private void initdata() {
		setLeft();
		setTitle("摇一摇");
	}

	private void Init() {
		bg_linearelayout_main = (LinearLayout) findViewById(R.id.bg_linearelayout_main);
		textview_time = (TextView) findViewById(R.id.textview_time);
		shangbian_text = (TextView) findViewById(R.id.shangbian_text);
		xiabian_text = (TextView) findViewById(R.id.xiabian_text);
		textview_winning = (TextView) findViewById(R.id.textview_winning);
		textview_intergral = (TextView) findViewById(R.id.textview_intergral);
		textview_record = (TextView) this.findViewById(R.id.textview_record);
		linaarlayout_id = (LinearLayout) findViewById(R.id.linaarlayout_id);
		textview_share = (TextView) findViewById(R.id.textview_share);
		middle_imageview = (ImageView) findViewById(R.id.middle_imageview);
		// The animation frames are set as the view's background so that getBackground can return
		// them as an AnimationDrawable, which onShake stops and restarts.
		middle_imageview.setBackgroundResource(R.drawable.shark_it_animotion);
		animationDrawable = (AnimationDrawable) middle_imageview
				.getBackground();

		textview_intergral.setOnClickListener(this);
		textview_record.setOnClickListener(this);
		linaarlayout_id.setOnClickListener(this);

		// Offline, the share and points buttons are greyed out and made unclickable; 8 is
		// View.GONE.
		if (!Methods.isNetAvailable(this)) {
			shangbian_text.setVisibility(8);
			linaarlayout_id.setClickable(false);
			textview_share.setTextColor(getResources().getColor(
					R.color.shark_share_color));
			textview_share.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
									R.drawable.logo_share_hui), null,
							null, null);
			textview_intergral.setClickable(false);
			textview_intergral.setTextColor(getResources().getColor(R.color.shark_share_color));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "摇一摇页面");
		// The screen info is fetched again on every resume, so data changed on other screens is
		// shown on return.
		sensorHelper.start();
		againUpdate();
		Constants.START_SHARE = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "摇一摇页面");
		sensorHelper.stop();
		Constants.START_SHARE = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stores the share count and a flag in the "shark" preferences; with message null the
		// commit still runs but writes nothing.
		case R.id.linaarlayout_id:
			SharedPreferences sp = getSharedPreferences("shark", MODE_PRIVATE);
			Editor edit = sp.edit();
			if (message != null) {
				edit.putString("sharkdata", message.getShare_num());
				edit.putBoolean("isshark", true);
			}
			edit.commit();
			break;
		case R.id.textview_intergral:
			if (message == null) {
				break;
			}
			// The sensor is stopped while the exchange dialog is open; the cancel or confirm case
			// restarts it.
			dialog = new CustomDialog(this);
			View view = View.inflate(this, R.layout.intergral_recomend_view,
					null);
			dialog.setView(view);
			intergralInIt(dialog, view);
			dialog.show();
			sensorHelper.stop();
			break;
		case R.id.textview_record:
			Intent intent = new Intent(this, ShakeRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.cancel_exchange:
			dialog2.dismiss();
			sensorHelper.start();
			break;
		case R.id.yes_exchange:
			Map<String, String> params = new HashMap<String, String>();
			// Sends the count shown between the minus and plus buttons; the screen is refreshed
			// and the sensor restarted without waiting for the exchange reply.
			params.put("exchange", middle_text.getText().toString());
			System.out.println(share_idString);
			params.put("shake_id", share_idString);
			TaskMethod.API_NO_V2_INTREGRAL_EXCHANGE.newRequest(params, this,
					this).start();
			dialog2.dismiss();
			againUpdate();
			sensorHelper.start();
			break;
		case R.id.substract:
			// Lowers the count but never below 1, e.g. "3" becomes "2" and "1" stays "1".
			int a = Integer.parseInt(middle_text.getText().toString()) - 1;
			if (a > 0) {
				middle_text.setText(String.valueOf(a));
			} else {
				middle_text.setText("1");
			}
			break;
		case R.id.add:
			middle_text.setText(String.valueOf(Integer.parseInt(middle_text
					.getText().toString()) + 1));
			break;
		}

	}

	/**
	 * Binds the views of the freshly inflated exchange layout and wires their clicks back to
	 * onClick, which tells them apart by view id.
	 */
	private void intergralInIt(Dialog dialog, View view) {
		this.dialog2 = dialog;
		intergral_total = (TextView) view.findViewById(R.id.intergral_total);
		intergral_exchange = (TextView) view
				.findViewById(R.id.intergral_exchange);
		yes_exchange = (TextView) view.findViewById(R.id.yes_exchange);
		cancel_exchange = (TextView) view.findViewById(R.id.cancel_exchange);
		middle_text = (TextView) view.findViewById(R.id.middle_text);
		substract = (ImageView) view.findViewById(R.id.substract);
		add = (ImageView) view.findViewById(R.id.add);
		intergral_exchange.setText(message.getIntergral_exchange() + "积分可以摇奖一次");

		intergral_total.setText("总积分: " + message.getTotal_score());

		// The confirm button gets its listener only when the total is not exactly the string
		// "0.00"; otherwise it is greyed out and does nothing.
		if (message.getTotal_score().equals("0.00")) {
			yes_exchange.setClickable(false);
			yes_exchange.setTextColor(getResources().getColor(R.color.shark_share_color));
		} else {
			yes_exchange.setOnClickListener(this);
		}

		cancel_exchange.setOnClickListener(this);
		substract.setOnClickListener(this);
		add.setOnClickListener(this);

	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		switch (taskMethod) {
		case SHAKE_INFO:

			@SuppressWarnings("unchecked")
			ListModel<SharkItOfMessage> shakeModel = (ListModel<SharkItOfMessage>) object;
			if (shakeModel != null) {
				ArrayList<SharkItOfMessage> list = shakeModel.getList();
				// Each item overwrites message and share_idString, so the last item in the list
				// wins, and a null item leaves message null.
				for (SharkItOfMessage shakeItem : list) {
					message = shakeItem;
					if (shakeItem != null) {
						share_idString = shakeItem.getActivity_id();
						if (shakeItem.getBackground_image() != null) {

							// The background loads asynchronously and replaces the main layout's
							// background only on completion; a failed or cancelled load keeps the
							// current background.
							ImageLoader.getInstance().loadImage(shakeItem.getBackground_image(),new ImageLoadingListener() {
										@Override
										public void onLoadingStarted( String arg0, View arg1) {

										}
										@Override
										public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

										}
										@Override
										public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
											BitmapDrawable drawable = new BitmapDrawable(arg2);
											bg_linearelayout_main.setBackgroundDrawable(drawable);

										}
										@Override
										public void onLoadingCancelled( String arg0, View arg1) {

										}
									});
						}

						// Activity id "0" hides the detail texts, disables sharing and points,
						// removes the right button and stops the sensor.
						if (share_idString.equals("0")) {
							shangbian_text.setVisibility(0);
							shangbian_text.setText("暂时没有摇一摇活动");
							linaarlayout_id.setClickable(false);
							textview_share.setTextColor(getResources().getColor(R.color.shark_share_color));
							textview_share.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
											R.drawable.logo_share_hui), null,null, null);
							textview_intergral.setClickable(false);
							textview_intergral.setTextColor(getResources().getColor(R.color.shark_share_color));

							// These locals shadow the fields of the same name but look up the same
							// view ids.
							TextView textview_time = (TextView) this
									.findViewById(R.id.textview_time);
							textview_time.setVisibility(View.GONE);

							TextView xiabian_text = (TextView) this
									.findViewById(R.id.xiabian_text);
							xiabian_text.setVisibility(View.GONE);

							TextView textview_winning = (TextView) this
									.findViewById(R.id.textview_winning);
							textview_winning.setVisibility(View.GONE);
							setRight(null);
							sensorHelper.stop();
						} else {
							// An exchange rate of "0.00" greys out and disables the points button.
							if (shakeItem.getIntergral_exchange().equals(
									"0.00")) {
								textview_intergral.setClickable(false);
								textview_intergral.setTextColor(getResources()
										.getColor(R.color.shark_share_color));
							}
							// Shows the right button; onRightClick opens the general web screen
							// with argument 5.
							setRight("活动\n详情");
							shangbian_text.setVisibility(0);
							xiabian_text.setVisibility(0);
							textview_time.setVisibility(0);
							textview_time
									.setText(shakeItem.getRemanent_times());
							textview_winning.setVisibility(0);
							textview_winning.setText("分享给朋友可多摇1次哦！");
							mText = shakeItem.getShare_tip() + shakeItem.getDownload_url();
							mImageUrl = shakeItem.getImage_url();

							// 加载微信内容##################################
							weixintitle = shakeItem.getShare_title();
							weixindescription = shakeItem.getShare_tip();
							weixinimage_url = shakeItem.getImage_url();
							weixinpage_url = shakeItem.getPage_url();

						}
					}
				}
			}
			break;
		case DO_SHAKE:
			// Shows one dialog for each prize, with its type parsed as an int, and uses this
			// activity as the dismiss listener to restart the sensor and refresh. An empty list
			// shows no dialog, so the sensor stays stopped until the next resume.
			@SuppressWarnings("unchecked")
			ListModel<WinMessage> listModel = (ListModel<WinMessage>) object;
			if (listModel != null) {
				List<WinMessage> list = listModel.getList();
				for (WinMessage winMessage : list) {
					String prize_type = winMessage.getPrize_type();
					ShakeDialog factory = new ShakeDialog(ShakeActivity.this, 0,
							Integer.parseInt(prize_type), winMessage);
					factory.show();
					factory.setOnDismissListener(this);
				}
			}
			break;
		case API_NO_V2_INTREGRAL_EXCHANGE:
			Toast.makeText(ShakeActivity.this, "积分兑换成功", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onError(TaskMethod taskMethod, int errorcoode,
			String errorMessage) {
		// Only a failed DO_SHAKE restarts the sensor, because onShake stopped it before sending.
		switch (taskMethod) {
		case DO_SHAKE:
			sensorHelper.start();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Sends SHAKE_INFO with no parameters and the application context; the reply is handled in
	 * onSuccess under SHAKE_INFO.
	 */
	public void againUpdate() {
		Map<String, String> map = new HashMap<String, String>();
		TaskMethod.SHAKE_INFO.newRequest(map, getApplicationContext(), this)
				.start();
	}

	@Override
	protected void onRightClick(View view) {
		Methods.startGeneralWebActivity(this, 5);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		sensorHelper.start();
		againUpdate();

	}

	/**
	 * 返回结果为成功时刷新摇一摇信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch reads resultCode rather than requestCode, so any child screen that returns
		// RESULT_OK triggers a refresh.
		switch (resultCode) {
		case RESULT_OK:
			againUpdate();
			break;

		default:
			break;
		}
	}

}

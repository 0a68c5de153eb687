/*
 * Runs the splash screen: each resume checks the network, sends one version-check request, and
 * shows a dialog to open settings when offline. A version result either shows an update dialog or
 * moves on to the splash fade, first requesting start-page data when a region_id is stored. The
 * fade loads any start-page photo and fades the image out, and its end handler picks the next
 * screen and finishes. mVersionRequested is shared by onResume and onError so the version request
 * is sent once but retried after a failure.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.GetStartPage;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Version;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.jpush.android.api.JPushInterface;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchActivity extends BaseActivity implements
		IRequestCallback {
	/**
	 * Fade length in milliseconds (3000), used when no start page supplies its own show time.
	 */
	private static final long DEFAULT_DURATION = 3 * 1000;
	private static final String AGENT_ID = "agent_id";
	/**
	 * Value sent under agent_id in the version request.
	 */
	private static final String ANDROID = "1";
	/**
	 * Not assigned anywhere in this class, so the no-region paths pass null to
	 * startAlphaAnimation, which then fades with the default duration and no loaded photo.
	 */
	private ListModel<GetStartPage> mListModel;
	/**
	 * Set true before the version request starts and reset only by onError for VERSION, so later
	 * resumes do not send it again.
	 */
	private boolean mVersionRequested;

	@Override
	public void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setContentView(R.layout.yh_splash);

		// 将版本号存入SharePreference
		if (TextUtils.isEmpty(Methods.getValue("local_version_code", this))) {
			// Written only when absent, so on first launch it equals the installed version;
			// onAnimationEnd later compares it to detect an upgrade.
			Methods.saveKeyValue("local_version_code",
					String.valueOf(Methods.getVersionCode(this)), this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume until the version request is sent, so coming back from the
		// settings screen checks the network and sends the version request then.
		if (mVersionRequested) {
			// 已发送检测更新请求
		} else if (Methods.isNetAvailable(this)) {
			mVersionRequested = true;
			// 检测更新参数
			Map<String, String> map = new HashMap<String, String>();
			map.put(AGENT_ID, ANDROID);
			// 网络请求
			TaskMethod.VERSION.newRequest(map, this, this).start();
		} else {
			// While offline, every resume shows this dialog again.
			showSetDialog();
		}

		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);
	};

	private void showSetDialog() {
		Builder dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.no_intent).setMessage(R.string.set_intent)
				.setPositiveButton(R.string.ok, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = null;
							// Above API 10 this opens the general settings screen; older devices
							// get the wireless settings component with a VIEW action, and the
							// catch keeps a missing screen from crashing the splash.
							if (android.os.Build.VERSION.SDK_INT > 10) {
								intent = new Intent(
										Settings.ACTION_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName comp = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(comp);
								intent.setAction("android.intent.action.VIEW");
							}
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel closes the splash without any request.
						finish();
					}
				});
		dialog.create().show();
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object result) {
		switch (taskMethod) {
		case API_NO_UNIQUE_IDENTIFIER:
			Methods.saveKeyValue("unique_identifier", (String) result, this);
			break;
		case GET_START_PAGE:
			ListModel<GetStartPage> listModel = (ListModel<GetStartPage>) result;
			startAlphaAnimation(listModel);
			break;
		case VERSION:
			ListModel<Version> lisModel = (ListModel<Version>) result;
			if (lisModel != null) {
				List<Version> list = lisModel.getList();
				if (list != null && list.size() > 0) {
					// Each non-null entry is handled separately, so a list of two entries can show
					// two dialogs or start two start-page flows; for example server code "12"
					// against installed 11 shows the update dialog, and parseInt throws on a
					// non-numeric code.
					for (Version version : list) {
						if (version == null)
							continue;

						if (Integer.parseInt(version.getVersion_code()) > Methods
								.getVersionCode(this)) {
							showUpdateDialog(version);
						} else {
							// 获取启动页
							if (TextUtils.isEmpty(Methods.getValue("region_id",
									this))) {
								// With no region stored the start-page request is skipped and the
								// fade starts at once.
								startAlphaAnimation(mListModel);
							} else {
								TaskMethod.GET_START_PAGE.newRequest(
										new HashMap<String, String>(), this,
										this).start();
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		if (method == TaskMethod.VERSION) {
			// Clearing the flag lets the next onResume send the version request again; returning
			// false is passed back to the caller unchanged.
			mVersionRequested = false;
		}
		return false;
	}

	private void showUpdateDialog(Version version) {
		final String forceUpdate = version.getForce_update();
		final String downloadUrl = version.getUrl();

		final Builder dialog = new AlertDialog.Builder(this)
				.setTitle("示例商城有新版本啦！")
				.setMessage(version.getVersion_caption()).setCancelable(false)
				.setPositiveButton("一会再说", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "1" makes "later" close the app, "0" continues to the splash flow, and
						// any other value only dismisses the dialog, leaving the splash waiting
						// because the dialog is not cancelable.
						if ("1".equals(forceUpdate)) {
							finish();
						} else if ("0".equals(forceUpdate)) {

							// 获取启动页
							if (TextUtils.isEmpty(Methods.getValue("region_id",
									LaunchActivity.this))) {
								startAlphaAnimation(mListModel);
							} else {
								TaskMethod.GET_START_PAGE.newRequest(
										new HashMap<String, String>(),
										LaunchActivity.this,
										LaunchActivity.this).start();
							}
						}
					}
				})
				.setNegativeButton("马上更新", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(downloadUrl);
						// Opens the download URL in whatever app handles it, then closes the
						// splash.
						startActivity(new Intent(Intent.ACTION_VIEW, uri));

						finish();
					}
				});
		dialog.create().show();
	}

	private void startAlphaAnimation(ListModel<GetStartPage> listModel) {
		final ImageView iv = (ImageView) findViewById(R.id.iv);

		long duration = DEFAULT_DURATION;
		if (listModel != null) {
			List<GetStartPage> list = listModel.getList();
			if (list != null && list.size() > 0) {
				// All non-null pages load into the same view, so the last page's photo and time
				// win; a show_time of 5 gives 5000 ms.
				for (GetStartPage startPage : list) {
					if (startPage == null)
						continue;
					loadImageByUIL(startPage.getPhoto(), iv, R.drawable.bgnone);
					duration = startPage.getShow_time() * 1000;
				}
			}
		}

		final ViewPropertyAnimator animator = ViewPropertyAnimator
				.animate(iv);
		animator.setDuration(duration);
		animator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				int versionCode = Methods.getVersionCode(LaunchActivity.this);
				// A mismatch means the app was upgraded since the stored code was saved; the new
				// code is stored so this branch runs once per upgrade.
				if (!Methods.getValue("local_version_code",
						LaunchActivity.this).equals(String.valueOf(versionCode))) {
					Methods.saveKeyValue("local_version_code",
							String.valueOf(versionCode),
							LaunchActivity.this);
					if (TextUtils.isEmpty(Methods.getValue("region_id",
							LaunchActivity.this))) {
						// 跳转到城市选择页
						startActivity(new Intent(LaunchActivity.this,
								SelectCityActivity.class));
					} else {
						// 跳转到首页
						startActivity(new Intent(LaunchActivity.this,
								MainActivity.class));
					}
				} else {
					// Both inner branches open city selection; show_guide only records that the
					// first run has passed.
					if (TextUtils.isEmpty(Methods.getValue("region_id",
							LaunchActivity.this))) {

						// 第一次安装时记录标识
						if (TextUtils.isEmpty(Methods.getValue("show_guide",
								LaunchActivity.this))) {
							Methods.saveKeyValue("show_guide", "show_guide",
									LaunchActivity.this);

							// 跳转到城市选择页
							startActivity(new Intent(LaunchActivity.this,
									SelectCityActivity.class));
						} else {

							// 跳转到城市选择页
							startActivity(new Intent(LaunchActivity.this,
									SelectCityActivity.class));
						}
					} else {
						// 跳转到首页
						startActivity(new Intent(LaunchActivity.this,
								MainActivity.class));
					}
				}

				// Finishing keeps Back from returning to the splash.
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		// Starts the fade to fully transparent over the chosen duration; navigation happens only
		// in onAnimationEnd.
		animator.alpha(0.0f);
	}

}

/*
 * Settings screen that routes taps on its rows and buttons either to other screens or to network
 * requests. onClick starts activities directly, or starts a TaskMethod request with this activity
 * passed as callback, so results come back to onSuccess, which switches on which TaskMethod
 * finished. Logout first goes through a confirmation dialog; on success the stored user id,
 * session and cookie are blanked and the app returns to MainActivity. The version check compares
 * each server-returned version code with the installed one and offers a download link when the
 * server's is higher.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Version;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.LogoutDialog;

import java.util.HashMap;
import java.util.List;

/**
 * @description:系统设置Activity
 * 1.处理修改密码点击事件,跳转到ModifyPasswordActivity
 * 2.处理意见反馈点击事件,跳转到FeedbackActivity 
 * 3.处理检测新版本点击事件，和获取服务器返回的版本信息
 * 4.退出登录点击事件处理(状态还原)
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener, IRequestCallback{

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		//与布局文件关联
		setContentView(R.layout.mine_systemsettings);
		setTitle(R.string.mine_system_setting);
		setLeft();
		// Listeners are attached only after setContentView, since init looks the views up in that
		// layout.
		init();
	}

	/**
	 * @description 设置点击监听
	 */
	private void init() {
		findViewById(R.id.mine_systemsettings_changepwd).setOnClickListener(this);
		findViewById(R.id.mine_systemsettings_feedback).setOnClickListener(this);
		findViewById(R.id.mine_system_setting_btnexit).setOnClickListener(this);
		findViewById(R.id.about_rl).setOnClickListener(this);
		findViewById(R.id.RelativeLayout_for_update).setOnClickListener(this);
		findViewById(R.id.help_rl).setOnClickListener(this);
		
	}

	@Override
	public void onSuccess(TaskMethod method, Object data) {
		// Dispatches on the request that finished; any other TaskMethod is ignored.
		switch (method) {
		//退出登录状态处理
		case LOGOUT:
			//首先清除保存的用户数据,用户id、session、cookie等
			Methods.saveKeyValue("user_id","",this);
			Methods.saveKeyValue("session_id","",this);
			Methods.saveKeyValue("set-cookie", "", this);
			
			//然后跳转到主页面
			Intent intent = new Intent(this, MainActivity.class);
			//清除主页面之上的activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			//关闭当前activity
			finish();
			break;
		//检测新版本
		case VERSION:
			//获取服务器返回的数据
			ListModel<Version> dataModel = (ListModel<Version>) data;
			if(dataModel != null){
				final List<Version> list = dataModel.getList();
				if(list != null){
					// Each non-null entry is checked on its own, so a list with several entries
					// can raise several dialogs or toasts.
					for(final Version version : list){
						if(version != null){
							//获取了服务器的版本号
							int versionCode = Integer.parseInt(version.getVersion_code());
							//当前的版本号比服务器要低
							if(Methods.getVersionCode(this) < versionCode){
								//弹出版本更新的对话框
								new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage("检测到新版本" + version.getVersion_name() + ",是否更新?")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//url相当于是最新版本apk的http路径
										Uri uri = Uri.parse(version.getUrl().trim());
										//使用隐式Intent跳转到下载的页面,相当于是对于一个http路径的链接的跳转
										startActivity(new Intent(Intent.ACTION_VIEW, uri));
									}
								})
								.setNegativeButton("否", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.create()
								.show();
							}
							else{
								Methods.showToast(this, "已是最新版本");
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
		return false;
	}

	@Override
	public void onClick(View v) {
		//跳转到不同的界面，需要建立不同的intent
		Intent intent;
		switch (v.getId()) {
		//跳转到修改密码界面
		case R.id.mine_systemsettings_changepwd:
			intent = new Intent();
			intent.setClass(SystemSetActivity.this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		//跳转到意见反馈界面
		case R.id.mine_systemsettings_feedback:
			intent = new Intent();
			intent.setClass(SystemSetActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		//跳转到关于界面	
		case R.id.about_rl:
			intent = new Intent(this,WebViewActivity1.class);
			// The URL is built from Constants.about_our_product, the stored session id, then
			// "&version=" and the app's version name; a null version name is appended as the text
			// "null".
			intent.putExtra("url",Constants.about_our_product+Methods.getValue("session_id", this)
					+"&"+"version="+this.getVersionName(this));
			startActivity(intent);
			break;
		//跳转到帮助界面
		case R.id.help_rl:
			intent = new Intent(this, WebViewActivity1.class);
			intent.putExtra("url", Constants.html_content_show+"2");
			startActivity(intent);
			break;
		//触发检测新版本的请求，并且与UIs交互，查看是不是最新版本
		case R.id.RelativeLayout_for_update:
			HashMap<String, String> params = new HashMap<String,String>();
			// The version request is sent with a single fixed agent_id parameter.
			params.put("agent_id", "1");
			TaskMethod.VERSION.newRequest(params, this, this).start();
			break;
		//退出按钮
		case R.id.mine_system_setting_btnexit:
			//退出登录
			showLogoutDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * @description 退出登录状态
	 */
	private void gotoExit() {
		TaskMethod.LOGOUT.newRequest(null, this, this).start();
	}

	/**
	 * @description 展示退出登录状态对话框
	 */
	private void showLogoutDialog() {
		// 加载退出登录对话框提示框
		final LogoutDialog logoutDialog = new LogoutDialog(this, R.style.custom_dialog_1);
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				logoutDialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				logoutDialog.dismiss();
				// Dismisses before sending, and the LOGOUT result is handled in onSuccess above.
				TaskMethod.LOGOUT.newRequest(new HashMap<String, String>(), SystemSetActivity.this, SystemSetActivity.this).start();
			}
		}); 
		
		logoutDialog.setView(view);
		logoutDialog.show();
	}
	
	public String  getVersionName(Activity context){
		String versionName = null;
		// Reads versionName from this app's own package entry; returns null if the lookup throws
		// NameNotFoundException or the entry has no version name.
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			if (null != packageInfo) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
}

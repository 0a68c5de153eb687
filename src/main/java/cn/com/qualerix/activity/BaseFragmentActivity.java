/*
 * Base FragmentActivity with the same title-bar shell as BaseActivity, but only left and right
 * buttons and no image loading or edit mode. onCreate installs activity_base and then runs
 * localOnCreate, and any setContentView call made there is inserted into activity_content with 10
 * dp of extra top padding. Left clicks fall back to onBackPressed unless onLeftClick returns true,
 * and right clicks go to onRightClick.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.qualerix.R;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected static int LOADING_DIALOG=10;
	private Button mbtnBack;
	private Button mbtnRight;
	private TextView mtxtTitle;
	private View mviewTool;
	protected String XNAME = this.getClass().getSimpleName();
	@Override
	@Deprecated
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The super call avoids the overrides below, which add into mGroupContent before it has
		// been found.
		super.setContentView(R.layout.activity_base);
		mviewTool = findViewById(R.id.common_titlebar);
		mbtnBack = (Button) findViewById(R.id.btn_title_left);
		mbtnRight = (Button) findViewById(R.id.btn_title_right);
		mtxtTitle = (TextView) findViewById(R.id.txt_title);
		mGroupContent = (ViewGroup) findViewById(R.id.activity_content);
		
		mbtnBack.setOnClickListener(mClickListener);
		mbtnRight.setOnClickListener(mClickListener);
		localOnCreate(savedInstanceState);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == mbtnBack) {
				// 判断实现页面并不处理，采用默认
				if (!onLeftClick(view)) {
					// Unlike BaseActivity, a true result from onLeftClick ends handling here with
					// no further hook.
					onBackPressed();
				}
			} else if (view == mbtnRight) {
				onRightClick(view);
			}
		}
	};

	/**
	 * 初始化布局
	 * 
	 *
	 */
	protected abstract void localOnCreate(Bundle savedInstanceState);

	private ViewGroup mGroupContent = null;

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, mGroupContent, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
    	// 顶部增加10dp内边距
    	float scale = getResources().getDisplayMetrics().density;
		// Converts 10 dp to pixels with rounding: at density 2.0, 10 * 2.0 + 0.5 = 20.5 truncates
		// to 20 px, and at 1.5 it gives 15 px.
		int cc = (int)((10 * scale)+0.5f);
    	// The padding is added to any existing top padding, so a layout with 8 px of top padding
    	// ends with 28 px at density 2.0.
    	view.setPadding(view.getPaddingLeft(), view.getPaddingTop()+cc, view.getPaddingRight(), view.getPaddingBottom());
    	mGroupContent.addView(view);
    }

	@Override
	@Deprecated
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	@Override
	public void setTitle(CharSequence title) {
		// An empty or null title hides the whole bar.
		mviewTool.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		mtxtTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	/*** 设置左边按钮 */
	public void setLeft(String content) {
		mbtnBack.setVisibility(View.VISIBLE);
		mbtnBack.setText(content);
	}
	
	/*** 显示左边按钮 */
	public void setLeft(int resid) {
		mbtnBack.setVisibility(View.VISIBLE);
		mbtnBack.setBackgroundResource(resid);
	}
	/*** 显示左边按钮 */
	public void setLeft() {
		mbtnBack.setVisibility(View.VISIBLE);
	}

	/*** 隐藏左边按钮 */
	public void hideLeft() {
		mbtnBack.setVisibility(View.GONE);
	}
	/***
	 * 设置右边按钮
	 */
	public void setRight(int resid) {
		mbtnRight.setVisibility(View.VISIBLE);
		mbtnRight.setBackgroundResource(resid);
	}

	/***
	 * 设置右边按钮
	 */
	public void setRight(String content) {
		mbtnRight.setVisibility(View.VISIBLE);
		mbtnRight.setText(content);
	}

	/*** 隐藏右边按钮 */
	public void hideRight() {
		mbtnRight.setVisibility(View.GONE);
	}
	
	/**将TextView返回外部，可以为部分TextView设置点击及长按事件 */
	protected TextView getTitleView() {
		return mtxtTitle;
	}
	/**获取左按钮*/
	public Button getLeftButton(){
		return mbtnBack;
	}
	/**获取右按钮*/
	public Button getRightButton(){
		return mbtnRight;
	}

	/***标题栏左边按钮事件*/
	protected boolean onLeftClick(View view) {
		return false;
	}

	/**标题栏右边按钮事件，子类可以实现此方法处理右边按钮事件 */
	protected void onRightClick(View view) {
	}
}

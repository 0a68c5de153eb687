/*
 * Base fragment that wraps each subclass screen in a shared layout: a title bar with back button,
 * right button, search area, logo and title, plus a content area. onCreateView inflates this
 * layout once and caches it, so localOnCreate runs only on the first creation. onDestroyView
 * detaches the cached view from its parent so it can be returned again later. The title-bar
 * helpers use fields set in onCreateView, so they must run after it. A single listener routes
 * clicks to overridable hooks.
 */
package cn.com.qualerix.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.R;

public abstract class BaseFragment extends Fragment {

	private View mContentView = null;
	/**
	 * Simple name of the runtime subclass, taken per instance.
	 */
	protected String XNAME = this.getClass().getSimpleName();
	private Button mbtnBack;
	private Button mbtnRight;
	private RelativeLayout mSearchRelativeLayout;
	private RelativeLayout mLogoRelativeLayout;
	private TextView mtxtTitle;
	private View mviewTool;
	
	
	public void showLeft() {
		mbtnBack.setVisibility(View.VISIBLE);
	}
	
	public void hideLeft() {
		mbtnBack.setVisibility(View.GONE);
	}
	
	public void hideRight() {
		mbtnRight.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is returned unchanged, so the lookups, listener wiring
		// and localOnCreate happen once per fragment instance.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.activity_base, container,
					false);
			mviewTool = mContentView.findViewById(R.id.common_titlebar);
			mbtnBack = (Button) mContentView.findViewById(R.id.btn_title_left);
			mbtnRight = (Button) mContentView
					.findViewById(R.id.btn_title_right);
			mSearchRelativeLayout = (RelativeLayout) mContentView.findViewById(R.id.search_rl);
			mLogoRelativeLayout = (RelativeLayout) mContentView.findViewById(R.id.logo_rl);
			mtxtTitle = (TextView) mContentView.findViewById(R.id.txt_title);
			mGroupContent = (ViewGroup) mContentView
					.findViewById(R.id.activity_content);
			mbtnBack.setOnClickListener(mClickListener);
			mbtnRight.setOnClickListener(mClickListener);
			mSearchRelativeLayout.setOnClickListener(mClickListener);
			
			// Runs after every view field is set, so subclasses can call setContentView, setTitle
			// or setRight from inside it.
			localOnCreate(savedInstanceState);
		}
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent. Without this removal, returning the cached view from
		// the next onCreateView would fail when it is added to a new container.
		if (mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
	}

	protected abstract void localOnCreate(Bundle savedInstanceState);

	/**
	 * Searches only the inflated base layout. Before onCreateView runs, mContentView is null and
	 * this throws.
	 */
	protected View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	/**
	 * Content container inside the base layout; setContentView adds subclass layouts to it.
	 */
	private ViewGroup mGroupContent = null;
	/**
	 * 设置标题，标题为空时隐藏导航
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		// A null or empty title hides the whole bar. The text changes only for a non-empty title,
		// so the old text remains while the bar is hidden.
		if (mviewTool  != null) {
			mviewTool.setVisibility(TextUtils.isEmpty(title) ? View.GONE
					: View.VISIBLE);
		}
		if (mtxtTitle != null && !TextUtils.isEmpty(title)) {
			mtxtTitle.setText(title);
		}
	}
	
	public void setTitle(int titleId) {
		this.setTitle(getString(titleId));
	}
	
	/**
	 * Forces the bar visible even if an empty title hid it, then replaces the title's background.
	 */
	public void setTitleBg(int titleId) {
		mviewTool.setVisibility(View.VISIBLE);
		mtxtTitle.setBackgroundResource(titleId);
	}
	
	public void showLogo(){
		mLogoRelativeLayout.setVisibility(View.VISIBLE);
	}

	public void setContentView(int layoutResID) {
		View view = LayoutInflater.from(getActivity()).inflate(layoutResID,
				mGroupContent, false);
		// Adds 10 dp to the inflated view's top padding, rounded to px: density 3.0 gives (int)(30
		// + 0.5) = 30 px, and density 1.5 gives (int)15.5 = 15 px.
		float density = getResources().getDisplayMetrics().density;  
		int paddingPx = (int) (10 *density +0.5F); 
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + paddingPx, view.getPaddingRight(), view.getPaddingBottom());
		mGroupContent.addView(view);


	}
	
	/**
	 * 右上角按钮，显示的文字，图片
	 * 
	 * @param resid
	 */

	public void setRight(int resid) {
		mbtnRight.setVisibility(View.VISIBLE);
		mbtnRight.setBackgroundResource(resid);
		
	}
	
	public void setRight(String content) {
		mbtnRight.setVisibility(View.VISIBLE);
		mbtnRight.setText(content);
		
	}

	public void setRight(int leftResid ,String content ,int color,int size) {
		mbtnRight.setVisibility(View.VISIBLE);
		// This overload clears the button background to white and takes the text color as a color
		// resource and the size in sp. The drawable is placed left of the text.
		mbtnRight.setBackgroundResource(android.R.color.white);
		mbtnRight.setTextColor(getResources().getColor(color));
		mbtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
		mbtnRight.setText(content);
		Resources res = getResources();
		Drawable drawableLeft = res.getDrawable(leftResid);
		// 这一步必须要做,否则不会显示.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
				drawableLeft.getMinimumHeight());
		mbtnRight.setCompoundDrawables(drawableLeft,null, null, null);
	}
	/**
	 * Returns the button text with surrounding whitespace trimmed.
	 */
	public String getRight(){
	 	return mbtnRight.getText().toString().trim();
	}
	
	
	/**
	 * 搜索按钮是否展示
	 * @param show
	 */
	public void setSearch(boolean show){
		// Only ever shows. Passing false does nothing, so a search area that is already visible
		// stays visible. The search area is shown only when the bar exists.
		if (show) {
			if (mviewTool != null) {
				mviewTool.setVisibility(View.VISIBLE);
				if(mSearchRelativeLayout != null) {
					mSearchRelativeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	protected TextView getTitleView() {
		return mtxtTitle;
	}
	
	public Button getLeftButton() {
		return mbtnBack;
	}
	
	public Button getRightButton() {
		return mbtnRight;
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// For the back button, the default onLeftClick returns false, so the activity handles
			// back. A subclass returns true to consume the click itself.
			if (v == mbtnBack) {
				if (!onLeftClick(v)) {
					getActivity().onBackPressed();
				}
			} else if (v == mbtnRight) {
				onRightClick(v);
			} else if(v == mSearchRelativeLayout) {
				onSearchClick(v);
			}
		}

		
	};

	protected boolean onLeftClick(View v) {
		return false;
	}
	
	/**
	 * The right-button and search hooks do nothing by default; subclasses override them to react.
	 */
	protected void onRightClick(View v) {

	}
	
	protected void onSearchClick(View v) {
		
	}
}

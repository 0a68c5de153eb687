/*
 * Base activity that wraps every screen in a shared title bar with a left, a right and a
 * right-left button, and configures the global Universal Image Loader. onCreate installs
 * activity_base itself, so setContentView calls made by subclasses from localOnCreate are
 * redirected into the activity_content container under the bar. Clicks on the three buttons go
 * through one listener to overridable hooks. The right button's setters also record an edit-mode
 * flag that subclasses read through isEditMode, and the two image methods display a URL with the
 * same resource used as placeholder, empty and failure image.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.net.IImageLoader;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public abstract class BaseActivity extends Activity implements IImageLoader {
    private Button mbtnBack;
    private Button mbtnRight;
    private Button mRightLeft;
    private TextView mtxtTitle;
    private View mviewTool;
    /**
     * Simple name of the concrete subclass, for example "LoginActivity" when that class is
     * running.
     */
    protected String XNAME = this.getClass().getSimpleName();
    protected ImageLoader mImageFetcher = ImageLoader.getInstance();
    private boolean editMode = false;

    @Override
    @Deprecated
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling super.setContentView bypasses the overrides below, which add into mGroupContent
        // and would fail before it has been found.
        super.setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        // Runs before localOnCreate so that the ImageLoader singleton is configured before a
        // subclass can load images.
        initCache();
        mviewTool = findViewById(R.id.common_titlebar);
        mbtnBack = (Button) findViewById(R.id.btn_title_left);
        mbtnRight = (Button) findViewById(R.id.btn_title_right);
        mRightLeft = (Button) findViewById(R.id.btn_title_rightleft);
        mtxtTitle = (TextView) findViewById(R.id.txt_title);
        // Must be found before localOnCreate, since any setContentView call the subclass makes
        // there adds into this container.
        mGroupContent = (ViewGroup) findViewById(R.id.activity_content);
        mRightLeft.setOnClickListener(mClickListener);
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
                    onBackPressed();
                }else{
                	onLeftButtonClick(view); 
                }
            } else if (view == mbtnRight) {
                onRightClick(view);
            } else if (view == mRightLeft) {
            	onRightLeftClick(view);
            }
        }
    };

    /**
     * 初始化布局
     *
     */
    protected abstract void localOnCreate(Bundle savedInstanceState);

    /**
     * Assigned in onCreate; a setContentView call made before then would hit null.
     */
    private ViewGroup mGroupContent = null;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against the container without attaching gives the view proper layout params
        // before addView.
        View view = LayoutInflater.from(this).inflate(layoutResID, mGroupContent, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        mGroupContent.addView(view);
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty or null title hides the whole title bar, not just the text.
        mviewTool.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mtxtTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /***
     * 显示左边按钮
     */
    public void setLeft() {
        mbtnBack.setVisibility(View.VISIBLE);
    }

    public void setLeftBg(int resid) {
        mbtnBack.setBackgroundResource(resid);
        mbtnBack.setVisibility(View.VISIBLE);
    }

    public void setLeft(String string) {
        mbtnBack.setVisibility(View.VISIBLE);
        // Text mode paints a white background over any drawable set earlier by setLeftBg.
        mbtnBack.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mbtnBack.setText(string);
    }

    /**
     * 设置右边按钮
     */
    public void setRight(int resid) {
        // 设置不同的右边按钮，采用不同的标志变量
        mbtnRight.setVisibility(View.VISIBLE);
        mbtnRight.setBackgroundResource(resid);
        mbtnRight.setText("");
        // Edit mode is on only for the bgnone drawable; any other resource turns it off.
        if (R.drawable.bgnone == resid) {// 显示为完成，更改模式
            editMode = true;
        } else {
            editMode = false;
        }
    }

    public void setRight(String content) {
        mbtnRight.setVisibility(View.VISIBLE);
        mbtnRight.setText(content);
        mbtnRight.setBackgroundResource(R.color.alpha_);

        // Edit mode is on here only when the text exactly equals the edit string resource.
        if (getResources().getString(R.string.edit).equals(content)) {// 编辑
            editMode = true;
        } else {
            editMode = false;
        }
    }

    /**
     * 隐藏标题栏右边按钮
     */
    public void hideRight() {
        mbtnRight.setVisibility(View.GONE);
    }

    /**
     * 按钮设置显示
     */
    public void showRight() {
        mbtnRight.setVisibility(View.VISIBLE);
    }

    protected boolean isEditMode() {
        return editMode;
    }


    /**
     * 将TextView返回外部，可以为部分TextView设置点击及长按事件
     */
    protected TextView getTitleView() {
        return mtxtTitle;
    }

    /**
     * 左按钮
     */
    public Button getLeftButton() {
        return mbtnBack;
    }

    /**
     * 返回右边按钮
     */
    public Button getRightButton() {
        return mbtnRight;
    }

    /**
     * 左边按钮事件，必须返回布尔值，true标志不走系统默认后退事件
     */
    protected boolean onLeftClick(View view) {
        return false;
    }
    /**
     * 左边按钮事件返回true时执行此方法
     */
    protected void onLeftButtonClick(View view) {
    	
    }

    /**
     * 标题栏右边按钮事件，子类可以实现此方法处理右边按钮事件
     */
    protected void onRightClick(View view) {
    }
    
    public void onRightLeftClick(View view) {
    }
    
    public void showRightLeft(){
    	mRightLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 纯UIL加载网络图片
     */
    @Override
    public void loadImageByUIL(Object data, ImageView imageView, int resid) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(resid)
                .showImageForEmptyUri(resid)
                .showImageOnFail(resid)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true).build();
        // data must be a String URI; any other type throws ClassCastException.
        mImageFetcher.displayImage((String) data, imageView, defaultOptions);
    }

    /**
     * 加载可支持圆角图片
     */
    @Override
    public void loadRoundImageByUIL(Object data, ImageView imageView, int resid) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(resid)
                .showImageForEmptyUri(resid)
                .displayer(new RoundedBitmapDisplayer(90))
                .showImageOnFail(resid)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        mImageFetcher.displayImage((String) data, imageView, defaultOptions);
    }

    @SuppressWarnings("deprecation")
    protected void initCache() {
        // Screen width and height in pixels limit the size of bitmaps kept in the memory cache and
        // written to disk.
        int maxWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int maxHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // 5 * 1024 * 1024 is 5,242,880 bytes for the LRU memory cache; the disk cache is limited
        // to 50 MB and 150 files, saved as PNG at quality 75.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.
                Builder(this).memoryCacheExtraOptions(maxWidth, maxHeight).
                discCacheExtraOptions(maxWidth, maxHeight, Bitmap.CompressFormat.PNG, 75, null).
                denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(5 * 1024 * 1024)).
                memoryCacheSize(5 * 1024 * 1024).memoryCacheSizePercentage(15).
                discCacheSize(50 * 1024 * 1024).
                discCacheFileCount(150).build();
        ImageLoader.getInstance().init(configuration);
    }
}

/*
 * Ad entry view that inflates ad_view into itself and fills its image and description from an
 * AdBaseInfo. The image is loaded through the hosting Context, which must implement IImageLoader,
 * with dmnone as placeholder.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.AdBaseInfo;
import cn.com.qualerix.net.IImageLoader;

/**
 * 广告条目
 */

public class AdItemView extends LinearLayout {




	private AdBaseInfo mAdInfo = null;
	private ImageView mImageView = null;
	private TextView mtxtdescription = null;
	
	public AdItemView(Context context) {
		this(context, null);
		

		
	}

	public AdItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		
		
		// Passing this as root attaches the layout as children, so the lookups below find the
		// views at once.
		inflate(getContext(), R.layout.ad_view, this);
				mImageView = (ImageView) findViewById(R.id.img_ad_pic);
				mtxtdescription = (TextView) findViewById(R.id.txt_ad_description);

	}



	public void setAdinfo(AdBaseInfo adinfo) {

		mAdInfo = adinfo;
			// A null ad shows the placeholder and leaves the description text unchanged.
			if (adinfo == null) {
				mImageView.setImageResource(R.drawable.dmnone); 
			} else {
				((IImageLoader) getContext()).loadImageByUIL(
						adinfo.getImage_url(),
						mImageView,
						R.drawable.dmnone);
				mtxtdescription.setText(getContentDescription());
			}
	}

	public AdBaseInfo getAdInfo() {
		return mAdInfo;
	}
}

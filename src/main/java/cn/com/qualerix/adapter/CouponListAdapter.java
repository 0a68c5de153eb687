/*
 * Shows coupons in a list: each row loads the coupon image, title, validity dates and region, and
 * a tap hands the whole CouponList to the host. The Context given to the constructor plays three
 * roles: it supplies the label strings, it is cast to OnItemClickedListener once, and it is cast
 * to IImageLoader on every getView, so it must implement both interfaces. setData replaces the
 * list and calls notifyDataSetChanged, so new data is drawn at once.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CouponList;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CouponList> mCouponLists;
	private String mValidateDate;
	private String mUseRegion;
	private String mAnd;
	public OnItemClickedListener mOnItemClickedListener;

	public CouponListAdapter(Context context) {
		mContext = context;
		// The labels are read once here, not per row; getView joins them with the coupon fields.
		mValidateDate = context.getResources().getString(R.string.validate_date);
		mUseRegion = context.getResources().getString(R.string.use_region);
		mAnd = context.getResources().getString(R.string.and);
		mOnItemClickedListener = (OnItemClickedListener)context;
	}

	public void setData(List<CouponList> couponLists) {
		mCouponLists = couponLists;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCouponLists == null ? 0 : mCouponLists.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (mCouponLists == null || position >= mCouponLists.size()) {
			return null;
		}
		return mCouponLists.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_for_coupon_list, null);
			holder = new ViewHolder();
			holder.couponLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_for_coupon);
			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.ImageView_for_logo);
			holder.couponTitleTextView = (TextView) convertView
					.findViewById(R.id.TextView_for_coupon_title);
			holder.couponDateTextView = (TextView) convertView
					.findViewById(R.id.TextView_for_coupon_date);
			holder.couponRegionTextView = (TextView) convertView
					.findViewById(R.id.TextView_for_coupon_region);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null past the end of the list; such a row is returned without setting
		// its image, text or click listener.
		final CouponList couponList = (CouponList) getItem(position);
		if (couponList != null) {

			// 加载图片
			((IImageLoader) mContext).loadImageByUIL(couponList.getImage_url(),
					holder.logoImageView, R.drawable.bgnone);
			// 赋值
			holder.couponTitleTextView.setText(couponList.getTitle());
			// The date line is the validity label, the start time, the joining label, then the end
			// time, with no separators added, so any spacing must come from the string resources.
			holder.couponDateTextView.setText(mValidateDate + couponList.getStart_time() + mAnd
					+ couponList.getEnd_time());
			holder.couponRegionTextView.setText(mUseRegion + couponList.getRegion_name());
			
			// The listener captures the item itself, so a tap reports the object shown rather than
			// a position.
			holder.couponLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    mOnItemClickedListener.OnItemClicked(couponList);
				}
			});
		}
		
		return convertView;
	}

	private class ViewHolder {

		private LinearLayout couponLinearLayout;
		private ImageView logoImageView;
		private TextView couponTitleTextView;
		private TextView couponDateTextView;
		private TextView couponRegionTextView;
	}
	
	/**
     * 自定义{@link OnItemClickedListener}
     */
    public interface OnItemClickedListener {
        public void OnItemClicked(CouponList list);
    }
}

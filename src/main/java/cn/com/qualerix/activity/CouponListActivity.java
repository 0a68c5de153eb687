/*
 * Shows the coupon list passed in by the caller, pre-marks the coupon whose id matches the
 * caller's coupon_id, and returns the list once the user taps an item. initPage fills the adapter
 * from the intent extras; onItemClicked, called back by the adapter, updates the selected flags on
 * that same list, then returns it with the tapped position through setResult and finishes.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CouponListviewAdapter;
import cn.com.qualerix.data.CouponInfo;

import java.io.Serializable;
import java.util.List;

public class CouponListActivity extends BaseActivity implements
		CouponListviewAdapter.onItemClickedListener {
	/**
	 * Owns the list shared by initPage and onItemClicked; the same list is read back and returned
	 * on a tap.
	 */
	private CouponListviewAdapter mCouponListviewAdapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		initPage();
	}

	private void initPage() {
		setLeft();
		setTitle(R.string.coupon);
		setContentView(R.layout.select_coupon_activity);

		ListView coupon_listview = (ListView) findViewById(R.id.coupon_listview);
		LinearLayout coupon_listview_layout = (LinearLayout) View.inflate(
				this, R.layout.coupon_listview_header, null);
		/* 头部视图在设置适配器之前添加 */
		coupon_listview.addHeaderView(coupon_listview_layout);

		mCouponListviewAdapter = new CouponListviewAdapter(this);
		coupon_listview.setAdapter(mCouponListviewAdapter);

		String coupon_id = getIntent().getStringExtra("coupon_id");
		@SuppressWarnings("unchecked")
		List<CouponInfo> data_coupon = (List<CouponInfo>) getIntent()
				.getSerializableExtra("coupon_list");
		if (null != data_coupon) {
			/* 看看是否有选中的，若有，则把那个选中 ，并装配list */
			CouponInfo temp_coupon = null;
			// Only the first coupon whose id equals coupon_id is marked; a null or empty coupon_id
			// marks none, and null entries are skipped.
			for (CouponInfo couponInfo : data_coupon) {
				if (null == couponInfo || TextUtils.isEmpty(coupon_id)
						|| !coupon_id.equals(couponInfo.getId())) {
					continue;
				} else {
					temp_coupon = couponInfo;
					break;
				}
			}
			if (null != temp_coupon) {
				temp_coupon.setSelected(true);
			}
			// The list reaches the adapter even when no id matched, so every coupon then shows
			// unselected.
			mCouponListviewAdapter.setList(data_coupon);
			mCouponListviewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClicked(int position, boolean isSelected) {
		List<CouponInfo> coupon_list = mCouponListviewAdapter.getList();
		if (null != coupon_list) {
			for (CouponInfo info : coupon_list) {
				if (null == info) {
					continue;
				}
				// Each item's list index is compared with the tapped position, so only that item
				// takes isSelected and all others are cleared; e.g. position 2 with isSelected
				// true leaves only the third coupon selected.
				int mPosition = coupon_list.indexOf(info);

				if (mPosition == position) { // 设置当前选中的Item Status
					info.setSelected(isSelected);
				} else { // 其余Item 设置为 false
					info.setSelected(false);
				}
			}
		}
		mCouponListviewAdapter.setList(coupon_list);
		mCouponListviewAdapter.notifyDataSetChanged();

		/* 选中的优惠券通过bundle返回 */
		Bundle bundle = new Bundle();
		// The caller gets the updated list together with the position extra.
		bundle.putSerializable("coupon_list", (Serializable) coupon_list);
		Intent receiveIntent = new Intent();
		receiveIntent.putExtra("position", position);
		receiveIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, receiveIntent);
		finish();
	}
}

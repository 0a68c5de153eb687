/*
 * Feeds advertisement pages to a ViewPager. A list of AdBaseInfo entries is set or appended, and
 * each page is built on demand as a new AdItemView bound to one entry. All pages share one click
 * listener, which forwards the tapped page's ad info to the listener set through
 * setAdClicklistener. Because getItemPosition reports every page as gone, each data change makes
 * the pager rebuild its pages from the current list.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.com.qualerix.data.AdBaseInfo;
import cn.com.qualerix.view.AdItemView;
import cn.com.qualerix.view.CustomViewPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
	private Context mContext = null;
	private ArrayList<AdBaseInfo> mAdInfos = new ArrayList<AdBaseInfo>();

	public ViewPageAdapter(Context context) {
		mContext = context;
	}

	public void setAdClicklistener(CustomViewPage.onAdClickListener adClickListener) {
		mAdClickListener = adClickListener;
	}

	/**
	 * A null list just empties the data, and the pager is notified.
	 */
	public void setAdinfos(List<? extends AdBaseInfo> infos) {
		// The pager is told about the empty list before the new entries go in; addAll notifies a
		// second time only when infos is not null.
		mAdInfos.clear();
		notifyDataSetChanged();
		addAll(infos);
	}

	public void add(AdBaseInfo info) {
		if (null != info) {
			mAdInfos.add(info);
			notifyDataSetChanged();
		}
	}

	public void addAll(Collection<? extends AdBaseInfo> infos) {
		if (null != infos) {
			mAdInfos.addAll(infos);
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// container must be a ViewPager, or this cast throws.
		ViewPager vp = (ViewPager) container;
		View v = (View) object;

		vp.removeView(v);
	}

	@Override
	public int getCount() {
		return mAdInfos.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A new view is built for every request; no page view is reused.
		AdItemView view = new AdItemView(mContext);
		view.setAdinfo(mAdInfos.get(position));
		view.setOnClickListener(mClickListener);
		ViewPager vp = (ViewPager) container;
		vp.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == obj;
	}

	private CustomViewPage.onAdClickListener mAdClickListener = null;

	/**
	 * mAdClickListener is read at click time, so it may be set before or after pages exist, and
	 * taps are ignored while it is null. The cast holds because only AdItemView pages get this
	 * listener.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (null != mAdClickListener) {
				mAdClickListener.onAdClick(((AdItemView) view).getAdInfo());
			}
		}
	};

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed on each notifyDataSetChanged,
		// so it destroys and re-instantiates them.
		return POSITION_NONE;
	}

}

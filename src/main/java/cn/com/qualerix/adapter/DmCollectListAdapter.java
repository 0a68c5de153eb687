/*
 * Shows saved promotion entries as rows of a region name plus a full-width promotion image. The
 * Context must be an Activity, used to measure the screen, and an IImageLoader, used to load each
 * image; either cast fails otherwise. setData only stores the list and does not notify the view.
 */
package cn.com.qualerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.DmCollectList;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class DmCollectListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DmCollectList> mCollectLists;
	
	public DmCollectListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<DmCollectList> collectLists) {
		mCollectLists = collectLists;
	}

	@Override
	public int getCount() {
		return mCollectLists == null ? 0 : mCollectLists.size();
	}

	@Override
	public Object getItem(int position) {
		if (mCollectLists == null || position >= mCollectLists.size()) {
			return null;
		}
		return mCollectLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			// 使用item的布局
			convertView = View.inflate(mContext,
					R.layout.item_for_dm_collect_list, null);

			// 创建holder持有者
			holder = new ViewHolder();

			// 填充holder持有者
			holder.regionNameTextView = (TextView) convertView
					.findViewById(R.id.TextView_for_region_name);
			holder.promotionImageView = (ImageView) convertView
					.findViewById(R.id.ImageView_for_promotion);
			
			//获取屏幕的大小， 宽＊245／640
			DisplayMetrics dm = new DisplayMetrics();  
	        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        int mScreenWidth = dm.widthPixels;  
	        ViewGroup.LayoutParams linearParams =holder.promotionImageView.getLayoutParams();
			// The image is sized to the screen width at a 640:245 aspect, multiplying before
			// dividing to keep integer precision, e.g. 1080 px wide gives 1080*245/640 = 413 px
			// high.
			linearParams.height=(mScreenWidth*245)/640;
			linearParams.width=mScreenWidth;
			holder.promotionImageView.setLayoutParams(linearParams);

			// 置入holder
			convertView.setTag(holder);
		} else {
			// Recycled rows keep the size set when they were inflated, so a change in screen width
			// reaches only newly inflated rows.
			holder = (ViewHolder) convertView.getTag();
		}

		// 得到item对应的数据
		final DmCollectList dmCollectList = (DmCollectList) getItem(position);

		// 给holder赋值
		if (dmCollectList != null) {
			//加载图片
			((IImageLoader)mContext).loadImageByUIL(dmCollectList.getDm_image(), holder.promotionImageView, R.drawable.bgnone);
			// For a null item, the recycled row keeps its earlier image and region name.
			holder.regionNameTextView.setText(dmCollectList.getRegion_name());
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView regionNameTextView;
		private ImageView promotionImageView;
	}
}

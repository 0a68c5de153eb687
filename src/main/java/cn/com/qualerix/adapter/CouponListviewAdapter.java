/*
 * Shows a selectable list of CouponInfo rows, where a selected coupon reveals an extra
 * LinearLayout inside the row. The adapter never changes selection itself: a tap asks the host
 * Context, which must implement onItemClickedListener, for the opposite of the row's current
 * visibility. The host is left to update isSelected and refresh the list, since setList does not
 * notify.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CouponInfo;

import java.util.List;

public class CouponListviewAdapter extends BaseAdapter{

	private Context context;
	private List<CouponInfo> list;
	private onItemClickedListener onItemClickListener;
	
	public CouponListviewAdapter(Context context){
		this.context = context;
		// Casting here makes a Context that does not implement onItemClickedListener fail with a
		// ClassCastException at construction.
		this.onItemClickListener = (onItemClickedListener)context;
	}
	
	public void setList(List<CouponInfo> list){
		this.list = list;
	}
	
	public List<CouponInfo> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list == null || position>=list.size()){
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.coupon_listview_item, null);
			holder = new ViewHolder();
			// The root of coupon_listview_item is cast to FrameLayout, so that layout must keep a
			// FrameLayout at its root; the whole row is the tap target.
			holder.couponFrameLayout = (FrameLayout)convertView;
			holder.couponTitleTextView = (TextView)convertView.findViewById(R.id.coupon_title_textview);
			holder.couponDateTextView = (TextView)convertView.findViewById(R.id.coupon_date_textview);
			holder.couponLinearLayout = (LinearLayout)convertView.findViewById(R.id.coupon_linearlayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Hidden up front so a row with no item does not keep the selection mark of the row it was
		// recycled from.
		holder.couponLinearLayout.setVisibility(View.GONE);
		CouponInfo couponInfo = (CouponInfo)getItem(position);
		if(couponInfo!=null){
			holder.couponTitleTextView.setText(couponInfo.getTitle());
			holder.couponDateTextView.setText("有效日期："+couponInfo.getStart_time()+"-"+couponInfo.getEnd_time());
			if(couponInfo.isSelected()){
				holder.couponLinearLayout.setVisibility(View.VISIBLE);
			}else{
				holder.couponLinearLayout.setVisibility(View.GONE);
			}
		}
		
		holder.couponFrameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mark's visibility stands for the current state: visible sends false to
                // deselect and gone sends true to select, along with the position captured for
                // this row.
                if (holder.couponLinearLayout.getVisibility() == View.VISIBLE) {
                    onItemClickListener.onItemClicked(position, false);
                } else {
                    onItemClickListener.onItemClicked(position, true);
                }
            }
        });

		return convertView;
	}
	
	private class ViewHolder{
		
		private FrameLayout couponFrameLayout;
		private TextView couponTitleTextView;
		private TextView couponDateTextView;
		private LinearLayout couponLinearLayout;
	}
	
	public interface onItemClickedListener {
        public void onItemClicked(int position, boolean isSelected);

    }
}

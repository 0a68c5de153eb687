/*
 * Binds a list of AddressList entries to address rows and forwards each row's set-default, edit
 * and delete taps to a Listener. The Context passed in is cast to that Listener, so it must
 * implement it or construction throws ClassCastException. setList only stores the list, so callers
 * refresh the view themselves through notifyDataSetChanged. getView reuses rows through a tagged
 * ViewHolder and rebinds every click listener on each call.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.AddressList;

import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {
	private List<AddressList> mList;
	private Context mContext;
	private Listener mListener;

	public AddressListViewAdapter(Context context) {
		mContext = context;
		mListener = (Listener) context;
	}

	public void setList(List<AddressList> list) {
		this.mList = list;
	}

	public List<AddressList> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked: a position at or past the size gives null, and getView
		// then skips binding that row.
		return mList == null ? null
				: (position < mList.size() ? mList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_address_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.name_textview);
			holder.mobileTextView = (TextView) convertView
					.findViewById(R.id.mobile_textview);
			holder.addressNameTextView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.setDefaultTextView = (TextView) convertView
					.findViewById(R.id.tv_set_default);
			holder.editTextView = (TextView) convertView
					.findViewById(R.id.tv_edit);
			holder.deleteTextView = (TextView) convertView
					.findViewById(R.id.tv_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the unchecked icon first because a recycled row may still show another
		// address's checked icon. An is_default other than "0" or "1" leaves this reset in place.
		holder.setDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_unchecked, 0, 0, 0);
		
		final AddressList addressList = (AddressList) getItem(position);
		if (addressList != null) {
			holder.nameTextView.setText(addressList.getTrue_name());
			holder.mobileTextView.setText(addressList.getMobile());
			
			// Area name and street address are joined with no separator, and a null part prints as
			// the text null.
			holder.addressNameTextView.setText(addressList.getLogistics_area_name() + addressList.getLogistics_address());
			
			final String isDefault = addressList.getIs_default();
			if ("0".equals(isDefault)) {
				holder.setDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_unchecked, 0, 0, 0);
			}else if ("1".equals(isDefault)) {
				holder.setDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_checked, 0, 0, 0);
			}
			
			holder.setDefaultTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isDefault is captured at bind time, so tapping an address that is already
					// default ("1") does nothing. Only a "0" row asks the listener to make its
					// order_address_id the default.
					if ("0".equals(isDefault)) {
						mListener.onSetDefault(addressList.getOrder_address_id());
					}
				}
			});
			
			holder.editTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit receives the whole entry, while delete and set-default receive only its
					// id.
					mListener.onEdit(addressList);
				}
			});
			
			holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDelete(addressList.getOrder_address_id());
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView;
		private TextView mobileTextView;
		private TextView addressNameTextView;
		private TextView setDefaultTextView;
		private TextView editTextView;
		private TextView deleteTextView;
	}
	
	public interface Listener {
		
		void onSetDefault(String order_address_id);
		
		void onEdit(AddressList addressList);
		
		void onDelete(String order_address_id);
	}
}

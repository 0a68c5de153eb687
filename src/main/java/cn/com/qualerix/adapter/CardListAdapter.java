/*
 * Turns one CardInfo list into rows, choosing each row's text by its type, and passes a bind tap
 * to the context. The constructor casts the context to Listener. setData stores the list without
 * refreshing, so the caller refreshes. The bind button scans that same list when it is pressed, so
 * it hands over the cards present at tap time.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows by CardInfo type: 0 mobile and id number, 1 a message (with the bind button when the cards
 * can be bound), 2 a card, 3 a bound card. The button hands the cards whose is_binding_type is "0"
 * to the Listener, which the context must be.
 */
public class CardListAdapter extends BaseAdapter {
	private List<CardInfo> mList;
	private Context mContext;
	private Listener mListener;

	public CardListAdapter(Context context) {
		mContext = context;
		// A context that doesn't implement Listener fails here with ClassCastException.
		mListener = (Listener) context;
	}

	public void setData(List<CardInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_card_list, null);
		}
		CardInfo cardInfo = mList.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.card_tv);
		View bindButton = convertView.findViewById(R.id.card_bind_btn);
		// Rows are reused, so the button is hidden first and only a bindable type 1 row shows it
		// again. Without this, a row once used for a message would keep the button as a card row.
		bindButton.setVisibility(View.GONE);
		switch (cardInfo.getType()) {
		case 0:
			textView.setText("手机号：" + cardInfo.getMobile() + "\n身份证号：" + cardInfo.getId_no());
			break;
		case 1:
			textView.setText(cardInfo.getMsg());
			if (cardInfo.isCanBind()) {
				bindButton.setVisibility(View.VISIBLE);
				bindButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<CardInfo> canBindCardList = new ArrayList<CardInfo>();
						for (CardInfo info : mList) {
							// Type 3 rows, and type 2 rows with any other is_binding_type, are
							// skipped; the list passed on may be empty.
							if (info.getType() == 2 && "0".equals(info.getIs_binding_type())) {
								canBindCardList.add(info);
							}
						}
						mListener.onBind(canBindCardList);
					}
				});
			}
			break;
		case 2:
			textView.setText("积分卡：" + cardInfo.getCard_no());
			break;
		case 3:
			textView.setText("积分卡：" + cardInfo.getCard_no() + "（已绑定）");
			break;
		}
		return convertView;
	}

	public interface Listener {
		void onBind(List<CardInfo> canBindCardList);
	}
}

/*
 * Binds cart items to list rows and forwards every user action in a row to the Listener, which is
 * the CartFragment passed to the constructor. The caller supplies data with setList and the mode
 * with setEdit. getView reads both, so after changing either the caller must call
 * notifyDataSetChanged for rows to redraw. In normal mode a row shows a selection icon and one
 * quantity field; in edit mode it shows a block with add and subtract buttons and a second
 * quantity field. The adapter never changes an item itself: selection, quantity changes, deletion
 * and navigation are all reported through the Listener.
 */
package cn.com.qualerix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Goods1;
import cn.com.qualerix.fragment.CartFragment;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class CartListAdapter1 extends BaseAdapter{
	
	/**
	 * Items to display; getCount and getItem treat null as an empty list.
	 */
	private List<Goods1> mList;
	private Context mContext;
	private Listener mListener;
	/**
	 * When true, a row shows the edit block instead of the selection icon and the plain quantity
	 * field.
	 */
	private boolean mEdit;	
	
	/**
	 * Passed as the delete type to onDelete, and also compared against pay_type, where "0" draws
	 * the checked icon.
	 */
	private static final String DELETE_ONE = "0";
	
	/**
	 * Type values for onAdjust, matching the interface's 0 to add and 1 to subtract; SUB is also
	 * compared against pay_type, where "1" draws the unchecked icon.
	 */
	private static final String ADD = "0";
	private static final String SUB = "1";
	
	/**
	 * An out_of_stock value of "1" marks an invalid item: it gets a greyed icon and its selection
	 * click does nothing.
	 */
	private static final String OUT_OF_STOCK_YES = "1";
	
	/**
	 * 有效商品
	 */
	private static final String OUT_OF_STOCK_NO = "0";
	
	/**
	 * The fragment is stored as the listener, so all row callbacks land in CartFragment. The
	 * context must also implement IImageLoader, since getView casts it to load images; otherwise
	 * that cast throws ClassCastException.
	 */
	public CartListAdapter1(Context context, CartFragment fragment) {
		mContext = context;
		mListener = fragment;
	}
	
	public interface Listener {
		/**
		 * 删除购物项
		 * @param id 购物项id
		 * @param out_of_stock 删除类型
		 */
		public  void onDelete(String id, String out_of_stock);
		
		/**
		 * 输入数量
		 * @param id 购物项id
		 * @param total 购物数量
		 */
		public void onEdit(String id, String total);
		
		/**
		 * 是否选择支付
		 * @param id 购物项id
		 * @param paytype 支付状态
		 */
		public void onCheck(String id, String paytype);
		
		/**
		 * 增减商品
		 * @param id 购物项id
		 * @param type 0-增加 1-减少
		 */
		public void onAdjust(String id, String type);
		
		/**
		 * 跳转商品详情
		 * @param id 商品id
		 */
		public void onJump(String id);
	}

	@Override
	public int getCount() {		
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Guards against a missing list and against positions past the end; negative positions are
		// not checked.
		return mList != null && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled. A new row is inflated and its views are cached in a ViewHolder stored
		// as the tag; a reused row gets its holder back from the tag.
		if(null == convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_list, null);
			viewHolder = new ViewHolder();
			viewHolder.checkImageView = (ImageView) convertView.findViewById(R.id.iv_sel);
			viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.iv_goods);			
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);			
			viewHolder.curPriceTextView = (TextView) convertView.findViewById(R.id.tv_cur);
			viewHolder.oriPriceTextView = (TextView) convertView.findViewById(R.id.tv_ori);
			viewHolder.totalEditText = (EditText) convertView.findViewById(R.id.et_total);
			viewHolder.editLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			viewHolder.addImageView = (ImageView) convertView.findViewById(R.id.iv_add);
			viewHolder.totalEditText1 = (EditText) convertView.findViewById(R.id.et_total_1);
			viewHolder.subImageView = (ImageView) convertView.findViewById(R.id.iv_sub);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);						
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every mode-dependent view is reset to GONE first, because a recycled row may still show
		// an earlier item's state; the code below turns on only what this item and mode need.
		viewHolder.checkImageView.setVisibility(View.GONE);		
		viewHolder.oriPriceTextView.setVisibility(View.GONE);
		viewHolder.totalEditText.setVisibility(View.GONE);
		viewHolder.editLinearLayout.setVisibility(View.GONE);		

		final Goods1 goods = (Goods1) getItem(position);
		if(null != goods){
			// A valid item with pay_type "0" shows checked and "1" shows unchecked; any other
			// pay_type leaves whatever image the recycled view already had.
			if (OUT_OF_STOCK_NO.equals(goods.getOut_of_stock())) { //有效商品
				if(DELETE_ONE.equals(goods.getPay_type())) {
					viewHolder.checkImageView.setImageResource(R.drawable.cart_checked);
				} else if(SUB.equals(goods.getPay_type())) {
					viewHolder.checkImageView.setImageResource(R.drawable.cart_unchecked);
				}							
			} else if(OUT_OF_STOCK_YES.equals(goods.getOut_of_stock())){ //失效商品
				viewHolder.checkImageView.setImageResource(R.drawable.icon_for_unclick);					
			}
			
			if(!mEdit)
				viewHolder.checkImageView.setVisibility(View.VISIBLE);
			
			((IImageLoader) mContext).loadImageByUIL(goods.getPhoto(), viewHolder.goodsImageView, R.drawable.bgnone);
			
			viewHolder.nameTextView.setText(goods.getGoods_name());
		
			// Prices arrive as strings. An empty or null value counts as 0, and a non-numeric
			// value makes Float.parseFloat throw NumberFormatException out of getView.
			String discount_price = goods.getDiscount_price();
			float cur = 0;
			if(!TextUtils.isEmpty(discount_price)){
				cur = Float.parseFloat(discount_price);
			}
			
			String price = goods.getPrice();
			float ori = 0;
			if(!TextUtils.isEmpty(price)){
				ori = Float.parseFloat(price);
			}
			
			// The original price is shown struck through only when the discount is lower. Discount
			// "80" and price "100" give 80 < 100, so "￥100" appears crossed out beside "￥80". With
			// an empty discount, cur is 0, so any positive price is shown struck out.
			if(cur < ori){
				viewHolder.oriPriceTextView.setText("￥"+price);
				viewHolder.oriPriceTextView.getPaint().setFlags(viewHolder.oriPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.oriPriceTextView.setVisibility(View.VISIBLE);
			}				
			// A null discount prints just the currency sign rather than "null".
			viewHolder.curPriceTextView.setText("￥"+(discount_price==null?"":discount_price));			
			viewHolder.totalEditText.setText(goods.getTotal());		
			if(!mEdit)
				viewHolder.totalEditText.setVisibility(View.VISIBLE);
			
			// Both quantity fields are filled in either mode, so the value is correct whichever
			// one is visible.
			viewHolder.totalEditText1.setText(goods.getTotal());
			if(mEdit)
				viewHolder.editLinearLayout.setVisibility(View.VISIBLE);
			

			
			//选择
			viewHolder.checkImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click asks the listener to set the opposite pay_type: "0" sends "1" and
					// "1" sends "0". Invalid items send nothing. The icon is not updated here; the
					// new state appears only after the data changes and the list redraws.
					if (OUT_OF_STOCK_NO.equals(goods.getOut_of_stock())) { //有效商品
						if(DELETE_ONE.equals(goods.getPay_type())) {
							mListener.onCheck(goods.getCart_id(), SUB);
						} else if(SUB.equals(goods.getPay_type())) {
							mListener.onCheck(goods.getCart_id(), DELETE_ONE);
						}							
					}	
				}
			});
					
			//点击跳转
			viewHolder.goodsImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Navigation uses the goods id, while every other callback uses the cart id.
					mListener.onJump(goods.getBu_goods_id());	
				}
			});
			
			//减
			viewHolder.subImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onAdjust(goods.getCart_id(), SUB);
				}
			});
			
			//加
			viewHolder.addImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onAdjust(goods.getCart_id(), ADD);
				}
			});
			
			//删除
			viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletion always passes "0" as the delete type for this single item.
					mListener.onDelete(goods.getCart_id(), DELETE_ONE);
				}
			});
			
			//输入数量
			viewHolder.totalEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					switch (actionId) {
			        case EditorInfo.IME_ACTION_DONE:
			        	// Only the Done action reports the trimmed text. The value is sent
			        	// unvalidated, so an empty or non-numeric entry is left to the listener.
			        	// Returning false leaves the event unconsumed, so the default editor
			        	// handling still runs.
			        	mListener.onEdit(goods.getCart_id(), v.getText().toString().trim());
			            break;
			        default:
			            break;
					}
					return false;
				}
			});
			
			//输入数量
			viewHolder.totalEditText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						// Same handling as the first quantity field, for the field shown in edit
						// mode.
						mListener.onEdit(goods.getCart_id(), v.getText().toString().trim());
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder{
		private ImageView checkImageView;		
		private ImageView goodsImageView;		
		private TextView nameTextView;		
		private TextView curPriceTextView;
		private TextView oriPriceTextView;
		private EditText totalEditText;
		private LinearLayout editLinearLayout;
		private ImageView addImageView;
		private EditText totalEditText1;
		private ImageView subImageView;
		private Button deleteButton;		
	}
	
	/**
	 * Stores the reference without copying or refreshing; call notifyDataSetChanged afterwards.
	 */
	public void setList (List<Goods1> list){
		mList = list;
	}
	
	public List<Goods1> getList() {
		return mList;
	}

	/**
	 * Takes effect only on rows drawn after the next notifyDataSetChanged.
	 */
	public void setEdit(boolean edit) {
		mEdit = edit;
	}
}

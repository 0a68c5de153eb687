/*
 * Shows the shopping cart: it loads page 1 of the cart from the server, lists the items through
 * CartListAdapter and shows item counts, the amount payable and the savings. Each server call goes
 * out as a TaskMethod request, and every reply returns to onSuccess or onError, switched on that
 * TaskMethod. Adapter callbacks store the row position and pay type in the shared fields pstion
 * and shopIsPay before sending a request, and onSuccess reads them back when the reply arrives.
 * Deletes first go through a MessageDialog, and mDeleteSome picks between deleting one item and
 * deleting all. After a change, computePriceAndNum rebuilds the totals and posts message 3 to
 * mainHander, which writes them to the views.
 */
package cn.com.qualerix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CartListAdapter;
import cn.com.qualerix.data.CardList;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ObjectModel;
import cn.com.qualerix.data.ShoppingCartInfo;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.MessageDialog;
import cn.com.qualerix.view.RippleTextView;

import com.tencent.stat.StatService;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 * 
 */
public class CartActivity extends BaseActivity  implements View.OnClickListener,IRequestCallback, CartListAdapter.ShoppingCartDataListener, MessageDialog.DialogOnClickListener {
	private TextView mTopShopNum;
	private RippleTextView tvPrice;
	private TextView tvSavePrice;
	/**
	 * Sum over in-stock items with pay_type "0" of total times (price minus discount_price),
	 * counting only positive differences.
	 */
	private double savePrice = 0.00;
	/**
	 * Sum over in-stock items with pay_type "0" of total times discount_price; shoppingConfirm
	 * refuses to proceed while it is 0.
	 */
	private double allPrice;
	private CheckBox mAllCheckBox;
	private TextView mBottomShopNum2;
	private TextView mTvAll;
	private Button mBtnDeleteAll;
	private RippleTextView mSettleAccounts;
	private RelativeLayout mRlAllSelect, mRlFoot;
	private LinearLayout mRltButtom;
	private CartListAdapter mCartListAdapter;
	/**
	 * Quantity over all in-stock items, whatever their pay_type.
	 */
	private int topAllNum;
	/**
	 * Quantity over in-stock items with pay_type "0" only.
	 */
	private int bottomAllNum = 0;
	/**
	 * Always two decimals with at least one integer digit, so 16.5 shows as "16.50" and 0.4 as
	 * "0.40".
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");
	private ListView mCartListView;
	private RelativeLayout mRltDataIsNull;
	private View mFooterView;
	private LinearLayout mLltTop;
	private ShoppingCartInfo cartInfo;
	/**
	 * pay_type sent by the last select-all request, applied to the adapter only once
	 * CART_UPDATE_PAY_ALL succeeds.
	 */
	private String isSelectAllAndCancel;
	private Button mGotoMain;
        /**
         * 0 means the dialog confirms a single delete at pstion, 1 means delete everything;
         * onDialogClick reads it.
         */
        private int mDeleteSome = 0; 
	private TextView mCouponTitleTextView;
	private TextView mCouponContentTextView;
	
	private MessageDialog dialog;

	/**
	 * Views must be found before register() sets the adapter, and the adapter must exist before
	 * requestData()'s reply reaches onSuccess.
	 */
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
		register();
		onClickListener();
		requestData();
	}

	private void init() {
		setTitle(R.string.shopping_cart);
		setContentView(R.layout.shopping_cart_data);
		setRight(getString(R.string.edit));
		mCouponTitleTextView = (TextView) findViewById(R.id.tv_coupon_title);
		mCouponContentTextView = (TextView) findViewById(R.id.tv_coupon_content);
		mAllCheckBox = (CheckBox) findViewById(R.id.cb_all);
		// Inflated without a parent, so the count and savings views inside it are looked up on
		// mFooterView rather than on the activity.
		mFooterView = getLayoutInflater().inflate(R.layout.shopping_cart_data_foot, null);
		mBottomShopNum2 = (TextView) mFooterView.findViewById(R.id.shopping_cart_data_num);
		mTvAll = (TextView) findViewById(R.id.shopping_cart_data_selectall);
		mBtnDeleteAll = (Button) findViewById(R.id.shopping_cart_data_deleteall);
		mCartListView = (ListView) findViewById(R.id.shopping_cart_data_mylistview);
		mTopShopNum = (TextView) findViewById(R.id.shopping_cart_data_shoppingnum);
		tvPrice = (RippleTextView) findViewById(R.id.shopping_cart_data_price);
		tvSavePrice = (TextView) mFooterView.findViewById(R.id.shopping_cart_data_savemoney);
		mRltButtom = (LinearLayout) findViewById(R.id.shopping_cart_data_rlt_bottom);
		mRltDataIsNull = (RelativeLayout) findViewById(R.id.shoppid_cart_dataisnull);
		mLltTop = (LinearLayout) findViewById(R.id.shopping_cart_data_llt_top);
		// The footer is added here, before register() attaches the adapter.
		mCartListView.addFooterView(mFooterView);
		mSettleAccounts = (RippleTextView) findViewById(R.id.shopping_cart_data_settleaccounts);
		mRlAllSelect = (RelativeLayout) findViewById(R.id.shopping_cart_data_rl_allselect);
		mRlFoot = (RelativeLayout) findViewById(R.id.shopping_cart_data_rl_foot);
		mGotoMain = (Button) findViewById(R.id.goto_main);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Paired with trackEndPage in onPause under the same page name so the tracker can match
		// the two.
		StatService.trackBeginPage(this, "购物车页面");
		
	}
	@Override
	protected void onPause(){
		super.onPause();
		StatService.trackEndPage(this, "购物车页面");
		
	}
	private void register(){
		mCartListAdapter = new CartListAdapter(this);
		mCartListView.setAdapter(mCartListAdapter);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Any new intent delivered to this instance opens the order list with an empty bundle and
		// closes the cart.
		Methods.jump2MyOrderActivity(this, false, new Bundle());
		finish();
	}

	@Override
	protected boolean onLeftClick(View v) {
		// When isEditMode() is false, this returns true without passing the click to the base
		// class.
		if (!isEditMode()){
			return true;
		}
		return super.onLeftClick(v);
	}
	
	@Override
	protected void onLeftButtonClick(View v) {
		super.onLeftButtonClick(v);
		// The left button always restores the normal layout, which also reloads the cart.
		complet();
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// When isEditMode() is true, a right click enters edit mode, which hides the select-all box
		// and the checkout bar. Otherwise it calls complet().
		if (isEditMode()){
			Methods.trackCustomKVEvent("edit_cart", "edit", "cart", CartActivity.this);
			mRlAllSelect.setBackgroundResource(R.drawable.shopping_editcart_top);
			mRlFoot.setBackgroundResource(R.drawable.shopping_editcart_bottom);
			setLeft(getString(R.string.close));
			setRight(getString(R.string.complete));
			mCartListAdapter.setEdit(true);
			mTvAll.setVisibility(View.GONE);
			mAllCheckBox.setVisibility(View.GONE);
			mBtnDeleteAll.setVisibility(View.VISIBLE);
			mRltButtom.setVisibility(View.GONE);
			mCartListAdapter.notifyDataSetChanged();
		}else{
			complet();
		}
	}
	
	/**
	 * Undoes the edit layout and re-requests the cart, so quantity changes and deletes made while
	 * editing come from the server.
	 */
	private void complet(){
		mRlAllSelect.setBackgroundResource(R.drawable.shopping_cart_top_bg);
		mRlFoot.setBackgroundResource(R.drawable.shopping_cart_top_bg);
		setLeft(getString(R.string.close));
		setRight(getString(R.string.edit));
		mCartListAdapter.setEdit(false);
		mCartListAdapter.notifyDataSetChanged();
		mTvAll.setVisibility(View.VISIBLE);
		mAllCheckBox.setVisibility(View.VISIBLE);
		mBtnDeleteAll.setVisibility(View.GONE);
		mRltButtom.setVisibility(View.VISIBLE);
		requestData();
	}
	/**
	 * Shared request map; each request builder replaces it with a new map before filling it.
	 */
	private Map<String, String> params;
	/**
	 * Row position and pay type from the latest adapter callback; a second callback before the
	 * first reply overwrites them, and the reply then applies to the newer values.
	 */
	private int pstion, shopIsPay;	
	
	
	private void onClickListener() {
		mAllCheckBox.setOnClickListener(this);
		mBtnDeleteAll.setOnClickListener(this);
		mSettleAccounts.setOnClickListener(this);
		mGotoMain.setOnClickListener(this);
	}
	private void requestData() {
		params = new HashMap<>();
		// Only page 1 is ever requested.
		params.put("page", "1");
		TaskMethod.CART_LIST.newRequest(params,this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object data) {
		switch (method) {
		case CART_LIST:// 获取购物车列表
			CardList cardList = (CardList) data;
			// A null list leaves the screen as it was.
			if(cardList!=null){
				String title=cardList.getTitle();
				String content=cardList.getContent();
				if(!TextUtils.isEmpty(title)){
					mCouponTitleTextView.setText(title);
				}else{
					mCouponTitleTextView.setText(getResources().getString(R.string.prompt_for_cart));
				}
				// Content is shown only when non-empty and is never hidden again here.
				if(!TextUtils.isEmpty(content)){
					mCouponContentTextView.setText(content);
					mCouponContentTextView.setVisibility(View.VISIBLE);
				}
				// A total of zero clears the adapter, recomputes the totals and shows the
				// empty-state view through message 2.
				int total=cardList.getGoods_total();
				if(total==0){
					mCartListAdapter.clear();
					mCartListAdapter.notifyDataSetChanged();
					computePriceAndNum();
					mainHander.sendEmptyMessage(2);
					break;
				}
				// With a nonzero total the adapter is cleared first; if the goods list is then
				// null or empty, no totals or visibility message follow, so the old totals stay on
				// screen.
				mCartListAdapter.clear();
				List<ShoppingCartInfo> list = cardList.getGoods();
				if(list!=null && list.size() > 0){
					mCartListAdapter.addAllItem(list);
					computePriceAndNum();
					mainHander.sendEmptyMessage(1);
				}
			}
			break;
		case CART_DEL_ONE:// 删除购物车单个商品
			// The row is removed locally instead of reloading, and RESULT_OK tells the caller the
			// cart changed.
			mCartListAdapter.deleteitem(pstion);
			if (mCartListAdapter.getAllList().size() == 0||mCartListAdapter.getAllList() == null) {
				computePriceAndNum();
			}
			computePriceAndNum();
			setResult(RESULT_OK);
			break;
		case CART_DEL_ALL:// 删除购物车所有商品
			mCartListAdapter.deleteAll();
			// complet() leaves the edit layout and reloads, so the list then reflects the server's
			// cart.
			complet();
			setResult(RESULT_OK);
			break;
		case CART_UPDATE_NUM_ADJUST://着添加或减少
			ObjectModel objectModel=(ObjectModel) data;
			if(objectModel!=null){
				Methods.showToast(this,objectModel.getMessage());
				// The reply's data is the new quantity, stored as a string on the row at pstion.
				mCartListAdapter.updateitem(pstion,""+objectModel.getData());
				computePriceAndNum();
				setResult(RESULT_OK);
			}
			break;
		case CART_UPDATE_NUM:
			// Here the data is the message string itself, and the cart is fully reloaded rather
			// than patched.
			Methods.showToast(CartActivity.this, (String)data);
			requestData();
			setResult(RESULT_OK);
			break;
		case CART_UPDATE_PAY_ONE:// 更新购物车单个商品支付类型
			mCartListAdapter.updatePay(pstion,String.valueOf(shopIsPay));
			computePriceAndNum();
			break;
		case CART_UPDATE_PAY_ALL:// 更新购物车所有商品支付类型
			mCartListAdapter.updateAllPay(isSelectAllAndCancel);
			computePriceAndNum();
			break;
		case ORDER_CONFIRM:
			// Only the first ConfirmInfo is passed on to ConfirmOrderActivity.
			ListModel<ConfirmInfo> listModel=(ListModel<ConfirmInfo>) data;
			if(listModel!=null){
				List<ConfirmInfo> confirmList=listModel.getList();
				if(confirmList==null||confirmList.isEmpty()){
					Methods.showToast(this, "订单确认失败");
					break;
				}
				Intent intent=new Intent(this, ConfirmOrderActivity.class);
				Methods.addOrdersConfirmInfo(intent, confirmList.get(0));
				startActivity(intent);
			}
			break;
		}
		
	}


	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Returns true only for ORDER_CONFIRM; that case shows its own long toast when a message
		// exists and then reloads the cart.
		boolean isNeedToast = true;
		switch (method) {
		case ORDER_CONFIRM://订单确定返回
			if(!TextUtils.isEmpty(errorMessage)){
				Methods.showToast(this,errorMessage, Toast.LENGTH_LONG);
			}
			requestData();
			break;
		default:
			isNeedToast = false;
			break;
		}
		return isNeedToast;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_all://全选事件
			// By the time this listener runs the CheckBox has already toggled, so a box that is
			// now unchecked sends pay_type "1" and a checked one sends "0"; in computePriceAndNum
			// "0" counts as selected.
			if (!mAllCheckBox.isChecked()) {
				selectAllAndCancelAll("1");
			} else {
				selectAllAndCancelAll("0");
			}
			break;
		case R.id.shopping_cart_data_deleteall://删除所有事件
			// Set before the dialog opens so onDialogClick knows which delete to send.
			mDeleteSome = 1;
			dialog = new MessageDialog(this);
			dialog.setContent(R.string.shopping_cart_dialog_deleteall);
			dialog.show();
			break;
		case R.id.goto_main:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity and removes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.shopping_cart_data_settleaccounts://去结算事件
			Methods.trackCustomKVEvent("count_cart", "count", "cart", CartActivity.this);
			shoppingConfirm();
			break;
		}
	}

	private void deleteShoppingAll() {
		params = new HashMap<>();
		params.put("type", "1");
		TaskMethod.CART_DEL_ALL.newRequest(	params,this, this).start();
	}

	/**
	 * 进行确认订单
	 */
	private void shoppingConfirm() {
		// Both totals come from the last computePriceAndNum run; the confirm request itself
		// carries no parameters.
		if (allPrice == 0 || bottomAllNum == 0) {
			Methods.showToast(this, "请勾选商品");
			return;
		}
		Map<String, String> params = new HashMap<>();
		TaskMethod.ORDER_CONFIRM.newRequest(params, this, this).start();
	}

	/**
	 * 计算出购物车单品总价、总数、总优惠价格
	 */
	private void computePriceAndNum() {
		// Example: an in-stock row with total "2", price "10.00", discount_price "8.00" and
		// pay_type "0" adds 2 to both counts, 16.00 to allPrice and 4.00 to savePrice; with
		// pay_type "1" it adds only 2 to topAllNum.
		allPrice = 0.00;
		savePrice = 0.00;
		topAllNum = 0;
		bottomAllNum = 0;
		for (int i = 0; i < mCartListAdapter.getAllList().size(); i++) {
			ShoppingCartInfo info = (ShoppingCartInfo) mCartListAdapter.getAllList().get(i);
			// Rows whose out_of_stock is anything but "0" add nothing to any total.
			if(! "0".equals(info.getOut_of_stock())){
				continue;
			}
			// Quantity and price fields are parsed as numbers, so a non-numeric value throws
			// NumberFormatException.
			topAllNum += Integer.parseInt(info.getTotal());
			if (info.getPay_type().equals("0")) {
				allPrice += Double.parseDouble(info.getTotal())*Double.parseDouble(info.getDiscount_price());
				double price=Double.parseDouble(info.getPrice());
				double discount_price=Double.parseDouble(info.getDiscount_price());
				double p=price-discount_price;
				if(p>0){
					savePrice+=Double.parseDouble(info.getTotal())*p;
				}
				bottomAllNum += Integer.parseInt(info.getTotal());
			}
		}

		// The views are updated through message 3 on mainHander rather than here.
		mainHander.sendEmptyMessage(3);
	}

	/**
	 * @param isAllPay
	 * 选择全选还是取消选择
	 */
	private void selectAllAndCancelAll(String isAllPay) {
		isSelectAllAndCancel = isAllPay;
		params = new HashMap<>();
		params.put("pay_type", isAllPay);
		TaskMethod.CART_UPDATE_PAY_ALL.newRequest(params, this, this).start();
	}

	@Override
	public void updatePayShopping(int position,int isPay) {
		pstion = position;
		shopIsPay = isPay;
		params = new HashMap<>();
		cartInfo = (ShoppingCartInfo) mCartListAdapter.getItem(position);
		params.put("cart_id", cartInfo.getCart_id());
		params.put("pay_type", isPay+"");
		TaskMethod.CART_UPDATE_PAY_ONE.newRequest(params, this, this).start();
	}

	@Override
	public void deleteOneShopping(int position) {
		mDeleteSome = 0;
		pstion = position;
		dialog = new MessageDialog(this);
		dialog.setContent(R.string.shopping_cart_dialog_delete);
		dialog.show();
		
	}

	@Override
	public void updateShoppingNum(int position, String isAddOrSubtract) {
		pstion = position;
		params = new HashMap<>();
		cartInfo = (ShoppingCartInfo) mCartListAdapter.getItem(position);
		params.put("cart_id", cartInfo.getCart_id());
		params.put("type", isAddOrSubtract);
		TaskMethod.CART_UPDATE_NUM_ADJUST.newRequest(params,this,this).start();
	}

	@Override
	public void onEditGoodsNumber(int position){
		ShoppingCartInfo shoppingCartInfo=(ShoppingCartInfo) mCartListAdapter.getItem(position);
		if(shoppingCartInfo!=null){
			final String cart_id=shoppingCartInfo.getCart_id();
			String total=shoppingCartInfo.getTotal();
			View boxview = View.inflate(this, R.layout.dialog_for_input_number, null);
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(boxview);
			final ImageButton sumImageButton=(ImageButton) boxview.findViewById(R.id.ImageButton_for_sub);
			final EditText numberEditText=(EditText) boxview.findViewById(R.id.EditText_for_number);
			numberEditText.setText(total);
			final ImageButton addImageButton=(ImageButton) boxview.findViewById(R.id.ImageButton_for_add);
			sumImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String number=numberEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(number)){
						// Decrements by one without a bound check of its own; the TextWatcher then
						// disables the buttons at the limits.
						String subNnumber=String.valueOf(Integer.parseInt(number)-1);
						numberEditText.setText(subNnumber);
						String s=numberEditText.getText().toString().trim();
						if(!TextUtils.isEmpty(s)){
							numberEditText.setSelection(s.length());
						}
					}
				}
			});
			numberEditText.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s,int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s){
					// An empty field disables both buttons, and typing 0 empties the field, which
					// disables them again.
					String number=s.toString().trim();
					if(TextUtils.isEmpty(number)){
						sumImageButton.setClickable(false);
						addImageButton.setClickable(false);
					}else{
						int number1=Integer.parseInt(number);
						if(number1==0){
							numberEditText.setText("");
							sumImageButton.setClickable(false);
							addImageButton.setClickable(false);
						}
						else if(number1==1){
							sumImageButton.setClickable(false);
							addImageButton.setClickable(true);
						}else if(number1==999){
							sumImageButton.setClickable(true);
							addImageButton.setClickable(false);
						}else{
							sumImageButton.setClickable(true);
							addImageButton.setClickable(true);
						}
					}
				}
			});
			
			addImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String number=numberEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(number)){
						String addNnumber=String.valueOf(Integer.parseInt(number)+1);
						numberEditText.setText(addNnumber);
						String s=numberEditText.getText().toString().trim();
						if(!TextUtils.isEmpty(s)){
							numberEditText.setSelection(s.length());
						}
					}
				}
			});
			boxview.findViewById(R.id.Button_for_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A local map, so this request leaves the shared params field alone.
					Map<String, String> params = new HashMap<>();
					params.put("cart_id", cart_id);
					String number=numberEditText.getText().toString().trim();
					if(TextUtils.isEmpty(number)){
						Methods.showToast(CartActivity.this, "请输入商品数量(1-999)");
						return;
					}
					int num=Integer.parseInt(number);
					// Accepts 1 to 999; the dialog stays open after a rejected value.
					if(num<=0||num>999){
						Methods.showToast(CartActivity.this, "请输入商品数量(1-999)");
						return;
					}
					if (dialog != null) 
						dialog.dismiss();
					params.put("num",number);
					// The reply is handled as CART_UPDATE_NUM, which reloads the whole cart.
					TaskMethod.CART_UPDATE_NUM.newRequest(params,CartActivity.this,CartActivity.this).start();
				}
			});
			boxview.findViewById(R.id.Button_for_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) 
						dialog.dismiss();
				}
			});
			if (dialog != null) 
				dialog.show();
			
		}
		
	}

	@Override
	public void onDialogClick(int position) {
		// Only button 0 acts; any other index does nothing.
		if (position == 0) {
			if(mDeleteSome==0){
				params=new HashMap<>();
				cartInfo=(ShoppingCartInfo) mCartListAdapter.getItem(pstion);
				params.put("cart_id", cartInfo.getCart_id() );
				// Type "0" deletes the single row at pstion, while deleteShoppingAll sends type
				// "1".
				params.put("type", "0");
				TaskMethod.CART_DEL_ONE.newRequest(	params,this, this).start();
			}else{
				deleteShoppingAll();
			}
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, and
	 * the views are touched there.
	 */
	private Handler mainHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLltTop.setVisibility(View.VISIBLE);
				mRltButtom.setVisibility(View.VISIBLE);
				break;
			case 2:
				mLltTop.setVisibility(View.GONE);
				mRltButtom.setVisibility(View.GONE);
				mRltDataIsNull.setVisibility(View.VISIBLE);
				getRightButton().setVisibility(View.GONE);
				break;
			case 3:
				mTopShopNum.setText(topAllNum + "");
				mBottomShopNum2.setText(bottomAllNum + "");
				// Both amounts go through df, so an allPrice of 16.0 shows as 16.00 after the
				// prefix.
				tvPrice.setText(String.format("\uffe5%1$s",df.format( allPrice) ));
				tvSavePrice.setText(String.format("\uffe5%1$s",df.format( savePrice) ));
				//isEditMode() 为false时，不要去对全选按钮做修改
				if(isEditMode()){
					if(mCartListAdapter.getAllList()!=null && mCartListAdapter.getAllList().size()>0 ){
						boolean isChecked=true;
						boolean isAllOut=true;
						// The box ends up checked only if no in-stock row has pay_type "1"; it is
						// not touched when every row is out of stock or the list is empty.
						for (int i = 0; i < mCartListAdapter.getAllList().size(); i++) {
							ShoppingCartInfo info = (ShoppingCartInfo) mCartListAdapter.getAllList().get(i);
							if(!"0".equals(info.getOut_of_stock())){
								continue;
							}
							isAllOut=false;
							if("1".equals(info.getPay_type())){
								isChecked=false;
								break;
							}
						}
						if(!isAllOut)
							mAllCheckBox.setChecked(isChecked);
					}
				}
				break;
			}
		}

	};

	@Override
	public void onJumpToGoodsPage(String bu_goods_id) {
		// Goods pages open only when isEditMode() is true.
		if (isEditMode()) {
			// REQUEST_CODE_FOR_GOODS_PAGE links the goods page result to onActivityResult, where
			// RESULT_CODE_FOR_GOODS_INFO reloads the cart.
			Methods.startGoodsDetailWebActivity(this, Constants.REQUEST_CODE_FOR_GOODS_PAGE,Methods.getValue("region_id",this), bu_goods_id);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and results are ignored.
		switch(requestCode){
		case Constants.REQUEST_CODE_FOR_GOODS_PAGE:
			switch(resultCode){
			// The goods page's result re-requests page 1 of the cart list, the same request
			// requestData() makes.
			case Constants.RESULT_CODE_FOR_GOODS_INFO:
				params = new HashMap<>();
				params.put("page", "1");
				TaskMethod.CART_LIST.newRequest(params,this, this).start();
				break;
			}
			break;
		}
	}

}

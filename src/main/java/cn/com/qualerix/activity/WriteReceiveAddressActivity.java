/*
 * Collects a delivery address for the goods whose id arrives in the launching Intent, walking the
 * user down four linked region levels (province, city, county, street) before saving. Each level's
 * list comes from its own request, and onSuccess turns the reply into a single-choice dialog that
 * the matching TextView opens. Picking a region clears every lower level, makes the lower
 * TextViews unclickable and requests the next level with the picked id as "pid". The save button
 * checks the fields in a fixed order and sends the result; the save request's success sets
 * RESULT_OK and closes the screen.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.SharkProductRecordAddress;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteReceiveAddressActivity extends BaseActivity implements
		IRequestCallback, View.OnClickListener {
	private String goodsId;	//商品ID
	EditText mNameEditText;		//请填写收货人姓名
	String mTrueName;
	EditText mMobileEditText;	//请填写联系人手机号
	String mMobile;
	TextView mProvinceTextView;	//请选择省份
	TextView mCityTextView;		//请选择城市
	TextView mAreaTextView;		//请选择区县
	TextView mStreetTextView;	//请选择乡镇街道
	EditText mDetailEditText;	//请填写详细地址
	String mLogisticsAddress;
				//详细地址
	String mLogisticsArea;		//省-市-区-街道 的id
	String mLogisticsAreaName;	//物流配送地址名称，省市区街道名称拼接
	
	String mProvinceRegionID;	//省份id
	String mProvinceName;		//省份名称
	/**
	 * Region rows in the same order as the province dialog's entries, so the dialog's "which"
	 * index maps straight back to a row; the city, county and street lists below work the same
	 * way.
	 */
	List<SharkProductRecordAddress> mProvinceAddressList;
	/**
	 * Stays null until the province list arrives with at least one row, so tapping the province
	 * view before then does nothing.
	 */
	Dialog mProvinceDialog;
	
	String mCityRegionID;		//城市id
	String mCityName;			//城市名称
	List<SharkProductRecordAddress> mCityAddressList;
	Dialog mCityDialog;
	
	String mAreaRegionID;		//区县id
	String mAreaName;			//区县名称
	List<SharkProductRecordAddress> mAreaAddressList;
	Dialog mAreaDialog;
	
	String mStreetRegionID;		//乡镇街道id
	String mStreetName;			//乡镇街道
	List<SharkProductRecordAddress> mStreetAddressList;
	Dialog mStreetDialog;
	
	/**
	 * Built only at save time as the four picked names joined by "-", for example "A-B-C-D", and
	 * sent as the "area" parameter.
	 */
	String detailArea;			//省-市-区-街道 的名称
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// The UI must exist before the request starts, because its reply writes to the TextViews.
		initUI();
		Map<String, String> params = new HashMap<>();
		params.put("level", "1");
		// Only the top level is loaded up front; each lower level is requested only after a region
		// is picked one level above.
		TaskMethod.API_NO_V2_SHARK_CITY_LIST_FOR_PRIVINCE.newRequest(params,
				this, this).start();
	}
	
	void initUI(){
		setLeft();
		setTitle("填写收货地址");
		setContentView(R.layout.shark_add_address);
		// Reads the goods id from the Intent extras; it is sent back as "id" when the address is
		// saved.
		goodsId = (String) getIntent().getExtras().get("id");
		mNameEditText = (EditText) findViewById(R.id.name_edittext);
		mMobileEditText = (EditText) findViewById(R.id.mobile_edittext);
		
		mProvinceTextView = (TextView) findViewById(R.id.province_textview);
		mProvinceTextView.setOnClickListener(this);
		// setOnClickListener makes a view clickable again, so the views are locked after it; each
		// one unlocks only when its list arrives with at least one row.
		mProvinceTextView.setClickable(false);
		
		mCityTextView = (TextView) findViewById(R.id.city_textview);
		mCityTextView.setOnClickListener(this);
		mCityTextView.setClickable(false);
		
		mAreaTextView = (TextView) findViewById(R.id.area_textview);
		mAreaTextView.setOnClickListener(this);
		mAreaTextView.setClickable(false);
		
		mStreetTextView = (TextView) findViewById(R.id.street_textview);
		mStreetTextView.setOnClickListener(this);
		mStreetTextView.setClickable(false);
		
		mDetailEditText = (EditText) findViewById(R.id.detail_edittext);
		findViewById(R.id.save_button).setOnClickListener(this);
	}

	@Override
	public void onSuccess(TaskMethod method, Object object) {
		// The four region cases share one pattern: a non-empty list builds a dialog and unlocks
		// its view, while an empty list clears that level and every level below it. A null model
		// or null list changes nothing.
		switch (method) {
			case API_NO_V2_SHARK_CITY_LIST_FOR_PRIVINCE:
				ListModel<SharkProductRecordAddress> modelProvince = (ListModel<SharkProductRecordAddress>) object;
				if(modelProvince != null){
					List<SharkProductRecordAddress> addressList = modelProvince.getList();
					if(addressList != null){
						if(addressList.size() > 0){
							mProvinceTextView.setClickable(true);
							mProvinceAddressList = addressList;
							// One entry per list row; a null row leaves its entry null.
							String[] provinceArray = new String[addressList.size()];
							for(SharkProductRecordAddress address : addressList){
								if(address != null){
									provinceArray[addressList.indexOf(address)] = address.getRegion_name();
								}
							}
							mProvinceDialog = new AlertDialog.Builder(this)
							.setSingleChoiceItems(provinceArray, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									String regoin_id = null;
									String regoin_name = null;
									// Guards the index and any null row, so a tap with no usable
									// row leaves regoin_id null and changes nothing.
									if(mProvinceAddressList != null && which < mProvinceAddressList.size()){
										SharkProductRecordAddress address = mProvinceAddressList.get(which);
										if(address != null){
											regoin_id = address.getRegion_id();
											regoin_name = address.getRegion_name();
										}
									}
									// Re-picking the province already held does nothing, so the
									// lower levels keep their choices; a new province clears city,
									// county and street before loading its cities.
									if(!TextUtils.isEmpty(regoin_id) && !regoin_id.equals(mProvinceRegionID)){
										mProvinceTextView.setText(regoin_name);
										mCityTextView.setText("");
										mCityTextView.setHint("请选择城市");
										mCityTextView.setClickable(false);
										mCityRegionID = null;
										mAreaTextView.setText("");
										mAreaTextView.setHint("请选择区县");
										mAreaTextView.setClickable(false);
										mAreaRegionID = null;
										mStreetTextView.setText("");
										mStreetTextView.setHint("请选择乡镇街道");
										mStreetTextView.setClickable(false);
										mStreetRegionID = null;
										Map<String, String> params = new HashMap<>();
										params.put("level", "2");
										params.put("pid", regoin_id);
										TaskMethod.API_NO_V2_SHARK_CITY_LIST_FOR_CITYS.newRequest(params,
												WriteReceiveAddressActivity.this, WriteReceiveAddressActivity.this).start();
										// The new id is stored only after the city request starts;
										// the request carries the local copy, so the order does
										// not change what is sent.
										mProvinceRegionID = regoin_id;
										mProvinceName = regoin_name;
									}
								}
							}).create();
						}else{
							// An empty province list leaves no level choosable, so every view is
							// reset and locked.
							mProvinceTextView.setText("");
							mProvinceTextView.setHint("请选择省份");
							mProvinceTextView.setClickable(false);
							mCityTextView.setText("");
							mCityTextView.setHint("请选择城市");
							mCityTextView.setClickable(false);
							mCityRegionID = null;
							mAreaTextView.setText("");
							mAreaTextView.setHint("请选择区县");
							mAreaTextView.setClickable(false);
							mAreaRegionID = null;
							mStreetTextView.setText("");
							mStreetTextView.setHint("请选择乡镇街道");
							mStreetTextView.setClickable(false);
							mStreetRegionID = null;
						}
					}
				}
				break;
			// Same flow one level down: the reply fills the city dialog, and a picked city clears
			// county and street and asks for level "3".
			case API_NO_V2_SHARK_CITY_LIST_FOR_CITYS:
				ListModel<SharkProductRecordAddress> modelCitys = (ListModel<SharkProductRecordAddress>) object;
				if(modelCitys != null){
					List<SharkProductRecordAddress> addressList = modelCitys.getList();
					if(addressList != null){
						if(addressList.size() > 0){
							mCityTextView.setClickable(true);
							mCityAddressList = addressList;
							String[] provinceArray = new String[addressList.size()];
							for(SharkProductRecordAddress address : addressList){
								if(address != null){
									provinceArray[addressList.indexOf(address)] = address.getRegion_name();
								}
							}
							mCityDialog = new AlertDialog.Builder(this)
							.setSingleChoiceItems(provinceArray, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									String regoin_id = null;
									String regoin_name = null;
									if(mCityAddressList != null && which < mCityAddressList.size()){
										SharkProductRecordAddress address = mCityAddressList.get(which);
										if(address != null){
											regoin_id = address.getRegion_id();
											regoin_name = address.getRegion_name();
										}
									}
									// Like the province check: the same city again keeps the lower
									// picks, while a new city resets county and street.
									if(!TextUtils.isEmpty(regoin_id) && !regoin_id.equals(mCityRegionID)){
										mCityTextView.setText(regoin_name);
										mAreaTextView.setText("");
										mAreaTextView.setHint("请选择区县");
										mAreaTextView.setClickable(false);
										mAreaRegionID = null;
										mStreetTextView.setText("");
										mStreetTextView.setHint("请选择乡镇街道");
										mStreetTextView.setClickable(false);
										mStreetRegionID = null;
										Map<String, String> params = new HashMap<>();
										params.put("level", "3");
										params.put("pid", regoin_id);
										TaskMethod.API_NO_V2_SHARK_CITY_LIST_FOR_COUNTY.newRequest(params,
												WriteReceiveAddressActivity.this, WriteReceiveAddressActivity.this).start();
										mCityRegionID = regoin_id;
										mCityName = regoin_name;
									}
								}
							}).create();
						}else{
							// An empty city list locks the city view and clears county and street.
							mCityTextView.setText("");
							mCityTextView.setHint("请选择城市");
							mCityTextView.setClickable(false);
							mAreaTextView.setText("");
							mAreaTextView.setHint("请选择区县");
							mAreaTextView.setClickable(false);
							mAreaRegionID = null;
							mStreetTextView.setText("");
							mStreetTextView.setHint("请选择乡镇街道");
							mStreetTextView.setClickable(false);
							mStreetRegionID = null;
						}
					}
				}
				break;
			// County level: picking a county clears only the street and asks for level "4" with
			// the county id.
			case API_NO_V2_SHARK_CITY_LIST_FOR_COUNTY:
				ListModel<SharkProductRecordAddress> modelCounty = (ListModel<SharkProductRecordAddress>) object;
				if(modelCounty != null){
					List<SharkProductRecordAddress> addressList = modelCounty.getList();
					if(addressList != null){
						if(addressList.size() > 0){
							mAreaTextView.setClickable(true);
							mAreaAddressList = addressList;
							String[] provinceArray = new String[addressList.size()];
							for(SharkProductRecordAddress address : addressList){
								if(address != null){
									provinceArray[addressList.indexOf(address)] = address.getRegion_name();
								}
							}
							mAreaDialog = new AlertDialog.Builder(this)
							.setSingleChoiceItems(provinceArray, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									String regoin_id = null;
									String regoin_name = null;
									if(mAreaAddressList != null && which < mAreaAddressList.size()){
										SharkProductRecordAddress address = mAreaAddressList.get(which);
										if(address != null){
											regoin_id = address.getRegion_id();
											regoin_name = address.getRegion_name();
										}
									}
									if(!TextUtils.isEmpty(regoin_id) && !regoin_id.equals(mAreaRegionID)){
										mAreaTextView.setText(regoin_name);
										mStreetTextView.setText("");
										mStreetTextView.setHint("请选择乡镇街道");
										mStreetTextView.setClickable(false);
										mStreetRegionID = null;
										Map<String, String> params = new HashMap<>();
										params.put("level", "4");
										params.put("pid", regoin_id);
										TaskMethod.API_NO_V2_SHARK_CITY_LIST_FOR_STREET.newRequest(params,
												WriteReceiveAddressActivity.this, WriteReceiveAddressActivity.this).start();
										mAreaRegionID = regoin_id;
										mAreaName = regoin_name;
									}
								}
							}).create();
						}else{
							mAreaTextView.setText("");
							mAreaTextView.setHint("请选择区县");
							mAreaTextView.setClickable(false);
							mStreetTextView.setText("");
							mStreetTextView.setHint("请选择乡镇街道");
							mStreetTextView.setClickable(false);
							mStreetRegionID = null;
						}
					}
				}
				break;
			// Street is the last level, so a pick only stores its id and name and starts no
			// request.
			case API_NO_V2_SHARK_CITY_LIST_FOR_STREET:
				ListModel<SharkProductRecordAddress> modelStreet = (ListModel<SharkProductRecordAddress>) object;
				if(modelStreet != null){
					List<SharkProductRecordAddress> addressList = modelStreet.getList();
					if(addressList != null){
						if(addressList.size() > 0){
							mStreetTextView.setClickable(true);
							mStreetAddressList = addressList;
							String[] provinceArray = new String[addressList.size()];
							for(SharkProductRecordAddress address : addressList){
								if(address != null){
									provinceArray[addressList.indexOf(address)] = address.getRegion_name();
								}
							}
							mStreetDialog = new AlertDialog.Builder(this)
							.setSingleChoiceItems(provinceArray, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									String regoin_id = null;
									String regoin_name = null;
									if(mStreetAddressList != null && which < mStreetAddressList.size()){
										SharkProductRecordAddress address = mStreetAddressList.get(which);
										if(address != null){
											regoin_id = address.getRegion_id();
											regoin_name = address.getRegion_name();
										}
									}
									// The name stored here is used for "area" at save time, while
									// the TextView text is used only for the name-only string
									// built there.
									if(!TextUtils.isEmpty(regoin_id) && !regoin_id.equals(mStreetRegionID)){
										mStreetTextView.setText(regoin_name);
										mStreetRegionID = regoin_id;
										mStreetName = regoin_name;
									}
								}
							}).create();
						}else{
							mStreetTextView.setText("");
							mStreetTextView.setHint("请选择乡镇街道");
							mStreetTextView.setClickable(false);
							mStreetRegionID = null;
						}
					}
				}
				break;
			// Only a successful save closes the screen and returns RESULT_OK to the caller.
			case API_NO_V2_SHARK_SUCCEED:
				Toast.makeText(this, "收货地址填写成功", Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Each region view opens its own dialog if one has been built; the save button runs the
		// checks below in order and shows only the first failing message.
		switch (v.getId()) {
			case R.id.street_textview:
				if(mStreetDialog != null){
					mStreetDialog.show();
				}
				break;
			case R.id.province_textview:
				if(mProvinceDialog != null){
					mProvinceDialog.show();
				}
				break;
			case R.id.city_textview:
				if(mCityDialog != null){
					mCityDialog.show();
				}
				break;
			case R.id.area_textview:
				if(mAreaDialog != null){
					mAreaDialog.show();
				}
				break;
			case R.id.save_button:
				mTrueName = mNameEditText.getText().toString().trim();
				if(TextUtils.isEmpty(mTrueName)){
					Methods.showToast(this, "请输入收货人姓名");
				}else{
					mMobile = mMobileEditText.getText().toString().trim();
					if(TextUtils.isEmpty(mMobile)){
						Methods.showToast(this, "请输入联系人手机号");
					}else{
						//手机号须以1开头且为11位
						if(!mMobile.startsWith(Constants.mobile_prefix) || mMobile.length() != Constants.mobile_length){
							Methods.showToast(this, "请正确输入联系人手机号");
						}else{
							// The four ids are checked from top to bottom; picking a new upper
							// region nulls the lower ids, so an unfinished chain fails here.
							if(TextUtils.isEmpty(mProvinceRegionID)){
								Methods.showToast(this, "请选择省份");
							}else{
								if(TextUtils.isEmpty(mCityRegionID)){
									Methods.showToast(this, "请选择城市");
								}else{
									if(TextUtils.isEmpty(mAreaRegionID)){
										Methods.showToast(this, "请选择区县");
									}else{
										if(TextUtils.isEmpty(mStreetRegionID)){
											Methods.showToast(this, "请选择乡镇街道");
										}else{
											// Joins the four ids with "-", for example
											// "11-1101-110101-110101001"; it is kept in a field
											// and not added to the request.
											mLogisticsArea = new StringBuilder().append(mProvinceRegionID).append("-")
													.append(mCityRegionID).append("-").append(mAreaRegionID).append("-").append(mStreetRegionID).toString();
											// Joins the shown names with no separator, unlike
											// detailArea below.
											mLogisticsAreaName = new StringBuilder().append(mProvinceTextView.getText().toString().trim()).append(mCityTextView.getText().toString().trim())
													.append(mAreaTextView.getText().toString().trim()).append(mStreetTextView.getText().toString().trim()).toString();
											mLogisticsAddress = mDetailEditText.getText().toString().trim();
											// Built before the detail check, so it is rebuilt each
											// time save is tapped.
											detailArea = new StringBuilder().append(mProvinceName).append("-").append(mCityName).append("-").append(mAreaName).append("-").append(mStreetName).toString();
											if(TextUtils.isEmpty(mLogisticsAddress)){
												Methods.showToast(this, "请输入详细地址");
											}else {
												int length = mLogisticsAddress.length();
												// The text is refused when its default-charset byte
												// count equals its char count. For "abc" that is 3
												// bytes and 3 chars, so it is refused; "北京路" in
												// UTF-8 is 9 bytes against 3 chars, so it passes.
												if(mLogisticsAddress.getBytes().length == length){
													Methods.showToast(this, "您在地址中没有输入汉字，请重新输入！");
												}else{
													// Counts chars, not bytes, so a two-char Chinese
													// address such as "北京" is refused here even though
													// it passed the check above.
													if(length < 3){
														Methods.showToast(this, "您的地址长度不够，请重新输入！");
													}else{
														// Sends the goods id, name, mobile, the "-"-joined
														// region names and the detail text; the region ids
														// are not sent.
														Map<String, String> params = new HashMap<>();
														params.put("id", goodsId);
														params.put("name", mTrueName);
														params.put("mobile", mMobile);
														params.put("area", detailArea);
														params.put("address", mLogisticsAddress);
														TaskMethod.API_NO_V2_SHARK_SUCCEED.newRequest(params, WriteReceiveAddressActivity.this,
																WriteReceiveAddressActivity.this).start();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				break;
		}
	}
}

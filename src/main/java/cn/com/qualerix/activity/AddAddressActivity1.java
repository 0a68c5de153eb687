/*
 * Collects a delivery address (recipient name, mobile number, a province/city/region area and a
 * detail line) and sends it to the server as a new address or as an update. At start the edit flag
 * and any passed AddressList prefill the fields and split the stored area code into three codes,
 * then the nested area list is requested and kept in mProvinceList. Tapping the area text opens a
 * popup of three cascading wheels built from that list, and each wheel change rewrites the shared
 * name and code fields and the joined mLogisticsArea. The right button validates the fields and
 * sends add or update, whose success closes the screen with RESULT_OK.
 */
package cn.com.qualerix.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.AddressList;
import cn.com.qualerix.data.Area;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.summerxia.dateselector.wheelview.OnWheelChangedListener;
import com.summerxia.dateselector.wheelview.WheelAdapter;
import com.summerxia.dateselector.wheelview.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity1 extends BaseActivity implements IRequestCallback,
		View.OnClickListener, OnWheelChangedListener {

	private EditText mNameEditText, mMobileEditText, mAddressEditText;
	private TextView mAreaTextView;
	private PopupWindow mPopupWindow;
	private WheelView mProvinceWheelView, mCityWheelView, mRegionWheelView;
	private AreaWheelAdapter mProvinceAreaWheelAdapter, mCityAreaWheelAdapter,
			mRegionAreaWheelAdapter;
	/**
	 * Province, city and region codes joined by "-"; this is the value sent as logistics_area.
	 */
	private String mLogisticsArea;
	private boolean mAddressEdit;
	/**
	 * Current selection at each level; the names feed the area text and the codes feed
	 * mLogisticsArea.
	 */
	private String mAddressID, mProvinceName, mProvinceCode, mCityName,
			mCityCode, mRegionName, mRegionCode;
	/**
	 * Top level of the area tree: each province's getNext gives its cities and each city's getNext
	 * its regions; null until the list request succeeds.
	 */
	private List<Area> mProvinceList;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		// True when opened to edit an existing address; it decides the title, the prefill, how the
		// wheels are preset and whether update or add is sent.
		mAddressEdit = getIntent().getBooleanExtra("address_edit", false);

		setLeft();
		if (mAddressEdit)
			setTitle("修改地址");
		else
			setTitle("新增地址");
		setRight("完成");

		setContentView(R.layout.activity_add_address_1);

		mNameEditText = (EditText) findViewById(R.id.et_name);
		mMobileEditText = (EditText) findViewById(R.id.et_mobile);
		mAreaTextView = (TextView) findViewById(R.id.tv_area);
		mAddressEditText = (EditText) findViewById(R.id.et_address);

		mAreaTextView.setOnClickListener(this);

		if (mAddressEdit) {
			AddressList addressList = (AddressList) getIntent()
					.getSerializableExtra("address_list");
			if (addressList != null) {
				mNameEditText.setText(addressList.getTrue_name());
				mMobileEditText.setText(addressList.getMobile());
				mAreaTextView.setText(addressList.getLogistics_area_name());
				mAddressEditText.setText(addressList.getLogistics_address());
				mAddressID = addressList.getOrder_address_id();
				String logistics_area = addressList.getLogistics_area();
				// Kept as is, so saving without turning a wheel sends the original area code.
				mLogisticsArea = logistics_area;
				if (!TextUtils.isEmpty(logistics_area)) {
					// "province-city-region" codes
					String[] str = logistics_area.split("-");
					if (str != null) {
						// For example "11-1101-110101" gives province 11, city 1101 and region
						// 110101; parts past the third are ignored and missing ones leave their
						// codes null.
						for (int i = 0; i < str.length; i++) {
							switch (i) {
							case 0:
								mProvinceCode = str[i];
								break;
							case 1:
								mCityCode = str[i];
								break;
							case 2:
								mRegionCode = str[i];
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}

		// The list request takes no parameters; its result arrives in onSuccess and must be there
		// before the area popup can open.
		Map<String, String> params = new HashMap<String, String>();
		TaskMethod.ADDRESS_GET_PROVINCES_CITIES_LIST.newRequest(params, this,
				this).start();
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		Methods.hideSoftKeyBoard(this);
		// Checks run in field order and stop at the first empty one with a toast, so only one
		// message shows per tap.
		String true_name = mNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(true_name)) {
			Methods.showToast(this, "请输入收货人姓名");
		} else {
			String mobile = mMobileEditText.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Methods.showToast(this, "请输入手机号码");
			} else {
				// mLogisticsArea comes from the edited address, the non-edit branch of
				// showPopupWindow or onChanged; a new address is refused until the wheels are shown.
				if (TextUtils.isEmpty(mLogisticsArea)) {
					Methods.showToast(this, "请选择所在地区");
				} else {
					String logistics_address = mAddressEditText.getText()
							.toString().trim();
					if (TextUtils.isEmpty(logistics_address)) {
						Methods.showToast(this, "请输入详细地址");
					} else {
						Map<String, String> params = new HashMap<String, String>();
						params.put("true_name", true_name);
						params.put("mobile", mobile);
						params.put("logistics_area", mLogisticsArea);
						params.put("logistics_address", logistics_address);
						if (mAddressEdit) {
							// The update also carries the id taken from the edited address.
							params.put("id", mAddressID);
							TaskMethod.ADDRESS_UPDATE.newRequest(params, this,
									this).start();
						} else
							TaskMethod.ADDRESS_ADD.newRequest(params, this,
									this).start();
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(TaskMethod method, Object response) {
		switch (method) {
		case ADDRESS_GET_PROVINCES_CITIES_LIST:
			// Unchecked cast of the reply to a list of Area; a null reply leaves mProvinceList
			// unset and the popup will not open.
			ListModel<Area> areaList = (ListModel<Area>) response;
			if (areaList != null)
				mProvinceList = areaList.getList();
			break;
		case ADDRESS_UPDATE:
			// For add and update the reply is a message string, shown as a toast before the screen
			// closes with RESULT_OK.
			Methods.showToast(this, (String) response);
			setResult(RESULT_OK);
			finish();
			break;
		case ADDRESS_ADD:
			Methods.showToast(this, (String) response);
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int code, String msg) {
		// No error is handled here; false is returned for every method.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_area:
			Methods.hideSoftKeyBoard(this);
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	private void showPopupWindow() {
		// Without a loaded list the tap does nothing.
		if (mProvinceList == null || mProvinceList.isEmpty())
			return;
		// The popup and its wheels are built only on the first tap and reused after, so the preset
		// below runs once and later taps show the wheels as they were last left.
		if (mPopupWindow == null) {
			View inflate = View.inflate(this, R.layout.popupwindow_area, null);
			mProvinceWheelView = (WheelView) inflate
					.findViewById(R.id.wv_province);
			mCityWheelView = (WheelView) inflate.findViewById(R.id.wv_city);
			mRegionWheelView = (WheelView) inflate.findViewById(R.id.wv_region);

			if (mProvinceList != null && mProvinceList.size() > 0) {
				if (mAddressEdit) {
					// Preselect the wheels from the codes of the edited address
					cityFlag: for (Area province : mProvinceList) {
						if (province != null
								&& !TextUtils.isEmpty(mProvinceCode)
								&& mProvinceCode.equals(province.getCode())) {
							mProvinceAreaWheelAdapter = new AreaWheelAdapter(
									mProvinceList);
							mProvinceWheelView
									.setAdapter(mProvinceAreaWheelAdapter);
							// indexOf gives the position of this same object, which is the row the
							// loop is on.
							mProvinceWheelView.setCurrentItem(mProvinceList
									.indexOf(province));
							mProvinceName = province.getName();
							List<Area> cityList = province.getNext();
							if (cityList != null && cityList.size() > 0) {
								for (Area city : cityList) {
									if (city != null
											&& !TextUtils.isEmpty(mCityCode)
											&& mCityCode
													.equals(city.getCode())) {
										mCityAreaWheelAdapter = new AreaWheelAdapter(
												cityList);
										mCityWheelView
												.setAdapter(mCityAreaWheelAdapter);
										mCityWheelView.setCurrentItem(cityList
												.indexOf(city));
										mCityName = city.getName();
										List<Area> regionList = city.getNext();
										if (regionList != null
												&& regionList.size() > 0) {
											for (Area region : regionList) {
												if (region != null
														&& !TextUtils
																.isEmpty(mRegionCode)
														&& mRegionCode
																.equals(region
																		.getCode())) {
													mRegionAreaWheelAdapter = new AreaWheelAdapter(
															regionList);
													mRegionWheelView
															.setAdapter(mRegionAreaWheelAdapter);
													mRegionWheelView
															.setCurrentItem(regionList
																	.indexOf(region));
													mRegionName = region.getName();
													break cityFlag;
												}
											}
										}
										break cityFlag;
									}
								}
							}
							break cityFlag;
						}
					}
				} else {
					// A new address starts on the first entry of each level, and the text and code
					// are filled right away so a save works without turning a wheel.
					mProvinceAreaWheelAdapter = new AreaWheelAdapter(
							mProvinceList);
					mProvinceWheelView.setAdapter(mProvinceAreaWheelAdapter);
					mProvinceWheelView.setCurrentItem(0);
					Area province = mProvinceList.get(0);
					if (province != null) {
						mProvinceName = province.getName();
						mProvinceCode = province.getCode();
						List<Area> list = province.getNext();
						if (list != null && list.size() > 0) {
							mCityAreaWheelAdapter = new AreaWheelAdapter(list);
							mCityWheelView.setAdapter(mCityAreaWheelAdapter);
							mCityWheelView.setCurrentItem(0);
							Area city = list.get(0);
							if (city != null) {
								mCityName = city.getName();
								mCityCode = city.getCode();
								list = city.getNext();
								if (list != null && list.size() > 0) {
									mRegionAreaWheelAdapter = new AreaWheelAdapter(
											list);
									mRegionWheelView
											.setAdapter(mRegionAreaWheelAdapter);
									mRegionWheelView.setCurrentItem(0);
									Area region = (Area) mRegionAreaWheelAdapter
											.getItemData(0);
									if (region != null) {
										mRegionName = region.getName();
										mRegionCode = region.getCode();
									}
								}
							}
						}
					}
					mAreaTextView.setText(new StringBuilder(String.valueOf(mProvinceName))
							.append(mCityName).append(mRegionName).toString());
					// For example codes 11, 1101 and 110101 give "11-1101-110101", the form that
					// init splits back apart.
					mLogisticsArea = new StringBuilder(String.valueOf(mProvinceCode))
							.append("-").append(mCityCode).append("-")
							.append(mRegionCode).toString();
				}
			}

			mPopupWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			// With the background drawable set next, a touch outside the content dismisses the
			// popup; the true flag in the constructor makes it focusable.
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			// A tap on the root view, outside the wheels, closes the popup.
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});

			// Listeners are added only after the preset, so the preset positions are not handled
			// as changes.
			mProvinceWheelView.addChangingListener(this);
			mCityWheelView.addChangingListener(this);
			mRegionWheelView.addChangingListener(this);
		}
		// Shown at the bottom of the window that holds the area text.
		mPopupWindow.showAtLocation((View) findViewById(R.id.tv_area), Gravity.BOTTOM,
				0, 0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel refreshes only the levels below it: a new province resets city and region to
		// their first entries, and a new city resets the region.
		Area area, city;
		switch (wheel.getId()) {
		case R.id.wv_province:
			if (mProvinceAreaWheelAdapter != null) {
				area = (Area) mProvinceAreaWheelAdapter.getItemData(newValue);
				if (area != null) {
					// The child adapter is created on demand because the edit preset leaves it
					// null when no code matched at that level.
					if (mCityAreaWheelAdapter == null)
						mCityAreaWheelAdapter = new AreaWheelAdapter(null);
					mCityAreaWheelAdapter.setList(area.getNext());
					mCityWheelView.setAdapter(mCityAreaWheelAdapter);
					mCityWheelView.setCurrentItem(0);
					mProvinceName = area.getName();
					mProvinceCode = area.getCode();
					if (mCityAreaWheelAdapter != null) {
						city = (Area) mCityAreaWheelAdapter.getItemData(0);
						if (city != null) {
							if (mRegionAreaWheelAdapter == null)
								mRegionAreaWheelAdapter = new AreaWheelAdapter(null);
							mRegionAreaWheelAdapter.setList(city.getNext());
							mRegionWheelView
									.setAdapter(mRegionAreaWheelAdapter);
							mRegionWheelView.setCurrentItem(0);
							mCityName = city.getName();
							mCityCode = city.getCode();
							Area region = (Area) mRegionAreaWheelAdapter
									.getItemData(0);
							if (region != null) {
								mRegionName = region.getName();
								mRegionCode = region.getCode();
							} else {
								mRegionName = null;
								mRegionCode = null;
							}
						} else {
							// A province with no cities clears city and region and empties the
							// region wheel.
							mCityName = null;
							mCityCode = null;
							mRegionName = null;
							mRegionCode = null;
							if (mRegionAreaWheelAdapter != null) {
								mRegionAreaWheelAdapter.setList(null);
								mRegionWheelView.setAdapter(mRegionAreaWheelAdapter);
							}
						}
					}
				}
			}
			break;
		case R.id.wv_city:
			if (mCityAreaWheelAdapter != null) {
				city = (Area) mCityAreaWheelAdapter.getItemData(newValue);
				if (city != null) {
					mCityName = city.getName();
					mCityCode = city.getCode();
					if (mRegionAreaWheelAdapter == null)
						mRegionAreaWheelAdapter = new AreaWheelAdapter(null);
					mRegionAreaWheelAdapter.setList(city.getNext());
					mRegionWheelView.setAdapter(mRegionAreaWheelAdapter);
					mRegionWheelView.setCurrentItem(0);
					Area region = (Area) mRegionAreaWheelAdapter.getItemData(0);
					if (region != null) {
						mRegionName = region.getName();
						mRegionCode = region.getCode();
					} else {
						// A city with no regions clears the region values.
						mRegionName = null;
						mRegionCode = null;
					}
				}
			}
			break;
		case R.id.wv_region:
			// Only the region values change; the levels above keep theirs.
			Area region = (Area) mRegionAreaWheelAdapter.getItemData(newValue);
			if (region != null) {
				mRegionName = region.getName();
				mRegionCode = region.getCode();
			}
			break;
		default:
			break;
		}
		// Every change rebuilds the shown name and the code string from the current fields, so
		// after each change both follow the latest selection.
		mAreaTextView.setText(new StringBuilder(String.valueOf(mProvinceName)).append(mCityName)
				.append(mRegionName).toString());
		mLogisticsArea = new StringBuilder(String.valueOf(mProvinceCode)).append("-")
				.append(mCityCode).append("-").append(mRegionCode).toString();
	}

	/** The simplest adapter realization */
	private class AreaWheelAdapter implements WheelAdapter {

		/**
		 * The level shown by this wheel; it may be null, which the methods treat as an empty list.
		 */
		private List<Area> mList;

		public AreaWheelAdapter(List<Area> list) {
			mList = list;
		}

		@Override
		public int getItemsCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public String getItem(int index) {
			if (mList != null && index < mList.size()) {
				Area area = mList.get(index);
				if (area != null) {
					String name = area.getName();
					// Names longer than six characters are cut to their first three plus "...": a
					// seven-character name shows as its first three characters and "...", six in
					// all, while a name of six or fewer shows whole.
					if (!TextUtils.isEmpty(name) && name.length() > 6) {
						name = name.substring(0, 3);
						return new StringBuilder(name).append("...")
								.toString();
					}
					return area.getName();
				}
			}
			// An index past the end, a null list or a null entry shows as an empty row.
			return "";
		}

		@Override
		public int getMaximumLength() {
			// Returns 10 for every list, whatever the lengths of the names.
			return 10;
		}

		/**
		 * Only replaces the list; onChanged sets the adapter on the wheel again after each call.
		 */
		public void setList(List<Area> list) {
			mList = list;
		}

		/**
		 * Returns the Area itself rather than its shortened label, so codes and full names come
		 * from here; past the end or with no list it gives null.
		 */
		public Object getItemData(int index) {
			return mList != null && index < mList.size() ? mList.get(index)
					: null;
		}
	}

}

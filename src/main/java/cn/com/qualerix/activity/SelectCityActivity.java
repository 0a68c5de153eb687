/*
 * Shows a screen for choosing a region, from a server-supplied list, a row of hot-city buttons, a
 * located city, or a pinyin or name search. init builds the views and requests the list. onSuccess
 * adds pinyin and an index letter to each region, fills the adapter, builds the hot-city rows and
 * the letter bar, and only then starts a Baidu location lookup, because the lookup matches against
 * mRegionList. Every way of choosing saves region_id and region_name with Methods.saveKeyValue,
 * starts MainActivity (with CLEAR_TOP when opened with from_main) and finishes. mRegionId and
 * mRegionName pass the matched located region from the location callback to the located-city
 * button.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CityListViewAdapter;
import cn.com.qualerix.data.Region;
import cn.com.qualerix.data.RegionList;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.LetterBarView;
import cn.com.qualerix.view.ProgressBarCircularIndeterminate;
import cn.com.qualerix.view.RippleTextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SelectCityActivity extends BaseActivity implements
		View.OnClickListener, IRequestCallback, TextWatcher,
		CityListViewAdapter.OnItemClickListener, LetterBarView.OnLetterSelectListener{
	
	/**
	 * Hot regions from the server response; when non-empty they add the "热门" letter-bar entry and
	 * the hot-city button rows in the header.
	 */
	private List<Region> mHotRegionList;
	/**
	 * Full region list with pinyin and letter filled in, and null until onSuccess runs, so
	 * searching and location matching do nothing before the list arrives.
	 */
	private List<Region> mRegionList;
	private LetterBarView mLetterBarView;
	private View mHeaderView;
	private EditText mSearchEditText;
	private ListView mCityListView;
	private CityListViewAdapter mCityListViewAdapter;
	private Button mLocatedCityButton;
	private ProgressBarCircularIndeterminate mLocateProgressBar;
	private TextView mLocatedResultTextView;
	private RippleTextView mRelocateButton;
	/**
	 * Id and name of the region matched by the last location result; they stay empty until a
	 * match, and the button that saves them is only shown after one.
	 */
	private String mRegionId = "";
	private String mRegionName = "";
	/**
	 * Read from the from_main intent extra; it decides the title, whether Back can leave, and
	 * whether MainActivity is started with CLEAR_TOP.
	 */
	private boolean mFromMain;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}
	
	private void init(){
		mFromMain = getIntent().getBooleanExtra("from_main", false);
		if(mFromMain){
			setLeft();
			setTitle(Methods.getValue("region_name", this));
		}else{
			setTitle("请选择您要访问的门店");
		}
		setContentView(R.layout.activity_for_select_city);
		mSearchEditText = (EditText) findViewById(R.id.EditText_for_search);
		mSearchEditText.addTextChangedListener(this);
		
		mHeaderView = View.inflate(this, R.layout.header_for_city_listview, null);
		
		mLocatedCityButton = (Button) mHeaderView.findViewById(R.id.Button_for_located_city);
		mLocatedCityButton.setOnClickListener(this);
		mLocatedResultTextView = (TextView) mHeaderView.findViewById(R.id.TextView_for_located_result);
		mLocateProgressBar = (ProgressBarCircularIndeterminate) mHeaderView.findViewById(R.id.ProgressBar_for_locate);
		mRelocateButton = (RippleTextView) mHeaderView.findViewById(R.id.Button_for_relocate);
		mRelocateButton.setOnClickListener(this);
		mCityListView = (ListView) findViewById(R.id.ListView_for_city);
		mCityListViewAdapter = new CityListViewAdapter(this);
		// The header goes in before setAdapter, since older ListView versions reject addHeaderView
		// after an adapter is set.
		mCityListView.addHeaderView(mHeaderView);
		mCityListView.setAdapter(mCityListViewAdapter);
		mLetterBarView = (LetterBarView) findViewById(R.id.lbv);
		// Kept hidden until initLetterBar has letters to show after the region list arrives.
		mLetterBarView.setVisibility(View.INVISIBLE);
		Map<String, String> paramMap = new HashMap<String, String>();
		// The request takes an empty parameter map; its result comes back through onSuccess or
		// onError with this activity as callback.
		TaskMethod.LOCATION_REGION_LIST.newRequest(paramMap, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		switch (taskMethod) {
		case LOCATION_REGION_LIST:
			// For each region the pinyin's first character, uppercased, becomes its letter, e.g.
			// "北京" gives "beijing" and letter "B"; a region whose pinyin is empty gets neither.
			if(object != null){
				RegionList regionList = (RegionList) object;
				if(regionList != null){
					mHotRegionList = regionList.getHot_region_list();
					List<Region> region_list = regionList.getRegion_list();
					if(region_list != null && region_list.size()>0){
						for (Region region : region_list) {
							if(region != null){
								String pinyin = getPinyin(region.getRegion_name());
								if(!TextUtils.isEmpty(pinyin)){
									region.setPinyin(pinyin);
									String letter = pinyin.toUpperCase(Locale.CHINA).substring(0, 1);
									region.setLetter(letter);
								}
							}
						}
					}
					// Order matters here: initLetterBar reads the adapter's data, and baiduLocate
					// matches against mRegionList, so both must be set first.
					mCityListViewAdapter.setData(region_list);
					mRegionList = region_list;
					initHotCity(mHotRegionList);
					initLetterBar();
					baiduLocate();
				}
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and changes nothing, so on failure the letter bar stays hidden and location
	 * never starts.
	 */
	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		return false;
	}

	/**
	 * Names containing one of these three city names return a fixed spelling, matched anywhere in
	 * the string, so "重庆市" also gives "chongqing".
	 */
	private String getPinyin(String hanyu){
		if(!TextUtils.isEmpty(hanyu)){
			if(hanyu.contains("重庆")){
				return "chongqing";
			}
			if(hanyu.contains("厦门")){
				return "xiamen";
			}
			if(hanyu.contains("长乐")){
				return "changle";
			}
			// Each character in U+4E00–U+9FA5 is replaced by the first reading pinyin4j returns,
			// lowercase and without tone, and any other character is copied, so "北京2" gives
			// "beijing2".
			char[] chars = hanyu.trim().toCharArray(); 
			String pinyin = "";
			if(chars != null){
				try {
					HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
					hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
					hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
					hanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE); 
					for (int i = 0; i < chars.length; i++) {
						String chara = Character.toString(chars[i]);
						if(!TextUtils.isEmpty(chara)){
							if(chara.matches("[\\u4E00-\\u9FA5]+")){
								String[] pinyinStringArray = PinyinHelper.toHanyuPinyinStringArray((chars[i]), hanyuPinyinOutputFormat);
								pinyin += pinyinStringArray[0]; 
							}else{
								pinyin += chara; 
							}
						}
					}
					return pinyin;
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	/**
	 * Lays out hot-city buttons in the header, up to four per horizontal row. For example, six
	 * cities give a row of four and a row of two, and each row after the first gets a 5dp top
	 * margin.
	 */
	private void initHotCity(List<Region> hotRegionList){
		if(hotRegionList != null && hotRegionList.size()>0){
			mHeaderView.findViewById(R.id.TextView_for_hot_city_prompt).setVisibility(View.VISIBLE);
			LinearLayout hotCityLinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.LinearLayout_for_hot_city);
			LinearLayout linearLayout = null;
			int index = 0;
			for (final Region region : hotRegionList) {
				if(region != null){
					// four hot cities per row
					if(hotRegionList.indexOf(region) % 4 == 0){
						// index counts rows, so only the first row is left without a top margin.
						index++;
						linearLayout = new LinearLayout(this);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if(index != 1){
							linearLayoutLp.setMargins(0, Methods.dp2px(this, 5.0F), 0, 0);
						}
						linearLayout.setLayoutParams(linearLayoutLp);
						hotCityLinearLayout.addView(linearLayout);
					}
					Button button = new Button(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, Methods.dp2px(this, 5.0F), 0);
					button.setLayoutParams(layoutParams);
					button.setPadding(Methods.dp2px(this, 5.0F), Methods.dp2px(this, 5.0F), 
							Methods.dp2px(this, 5.0F), Methods.dp2px(this, 5.0F));
					button.setGravity(Gravity.CENTER);
					button.setText(region.getRegion_name());
					button.setTextColor(getResources().getColor(R.color.light_black));
					button.setBackgroundResource(R.drawable.tag_sel);
					if(linearLayout != null){
						linearLayout.addView(button);
					}
					// Saves the region and opens MainActivity the same way a list item click does.
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							Methods.saveKeyValue("region_id", region.getRegion_id(), SelectCityActivity.this);
							Methods.saveKeyValue("region_name", region.getRegion_name(), SelectCityActivity.this);
							Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
							if(mFromMain){
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							}
							startActivity(intent);
							finish();
						}
					});
				}
			}
		}
	}

	/**
	 * Puts the header into its locating state and creates a new LocationClient on every call,
	 * including each relocate press. The one-shot listener shows one of three outcomes. With no
	 * location or no city code, a prompt appears with the relocate button. With a city code equal
	 * to some region's lbs_city_code, the located-city button appears. With a code that matches no
	 * region, the city name appears with a not-open message and the relocate button stays hidden.
	 */
	private void baiduLocate(){
		mLocatedCityButton.setVisibility(View.GONE);
		mLocatedResultTextView.setText("正在定位");
		mLocatedResultTextView.setVisibility(View.VISIBLE);
		mLocateProgressBar.setVisibility(View.VISIBLE);
		mRelocateButton.setVisibility(View.GONE);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);// 是否需要地址信息
		option.setOpenGps(true);// 是否打开gps进行定位
		option.setLocationNotify(true);// 是否在GPS有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 是否需要位置描述
		option.setIsNeedLocationPoiList(true);// 是否需要Poi结果
		final LocationClient locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {			
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if(bdLocation != null){
					String city_code = bdLocation.getCityCode();
					if(TextUtils.isEmpty(city_code)){
						mLocatedCityButton.setVisibility(View.GONE);
						mLocatedResultTextView.setText("未定位到城市，请选择");
						mLocatedResultTextView.setVisibility(View.VISIBLE);
						mLocateProgressBar.setVisibility(View.GONE);
						mRelocateButton.setVisibility(View.VISIBLE);
					}else{
						// The located city code is matched against the full region list. Only a
						// match enables the located-city button and sets the
						// id and name it saves.
						List<Region> region_list = mRegionList;
						if(region_list != null){
							boolean isContained = false;
							String city_name = "";
							for (Region region : region_list) {
								if(region != null){
									if(city_code.equals(region.getLbs_city_code())){
										mRegionId = region.getRegion_id();
										mRegionName = region.getRegion_name();
										city_name = region.getRegion_name();
										mLocatedCityButton.setText(city_name);
										mLocatedCityButton.setVisibility(View.VISIBLE);
										mLocatedResultTextView.setVisibility(View.GONE);
										mLocateProgressBar.setVisibility(View.GONE);
										mRelocateButton.setVisibility(View.GONE);
										isContained = true;
										break;
									}
								}
							}
							if(!isContained){
								mLocatedCityButton.setVisibility(View.GONE);
								mLocatedResultTextView.setText(bdLocation.getCity() + "\t未开通服务，请选择城市");
								mLocatedResultTextView.setVisibility(View.VISIBLE);
								mLocateProgressBar.setVisibility(View.GONE);
								mRelocateButton.setVisibility(View.GONE);
							}
						}
					}
				}else{
					mLocatedCityButton.setVisibility(View.GONE);
					mLocatedResultTextView.setText("未定位到城市，请选择");
					mLocatedResultTextView.setVisibility(View.VISIBLE);
					mLocateProgressBar.setVisibility(View.GONE);
					mRelocateButton.setVisibility(View.VISIBLE);
				}
				// Stopping after the first callback makes each call deliver one result, for the
				// matched or unmatched case alike.
				locationClient.stop();
			}
		});
		// start() is followed by requestLocation() so a result is asked for right away.
		if(locationClient != null && !locationClient.isStarted()){
			locationClient.start();
			locationClient.requestLocation();
		}
	}
	
	/**
	 * Letters are "定位" first, then "热门" if there are hot regions, then each distinct region letter
	 * in adapter order. For example, letters B, B, C, S give [定位, 热门, B, C, S].
	 */
	private void initLetterBar(){
		List<String> letterList = new ArrayList<String>();
		letterList.add("定位");
		if(mHotRegionList != null && mHotRegionList.size()>0){
			letterList.add("热门");
		}
		List<Region> region_list = mCityListViewAdapter.getData();
		if(region_list != null){
			for (Region region : region_list) {
				if(region != null){
					String letter = region.getLetter();
					if(!letterList.contains(letter)){
						letterList.add(letter);
					}
				}
			}
		}
		if(letterList != null){
			int size = letterList.size();
			String[] strings = new String[letterList.size()];
			for (int i = 0; i < size; i++) {
				strings[i] = letterList.get(i);
			}
			if(strings.length>0){
				mLetterBarView.setLetterSet(strings);
				mLetterBarView.setOnLetterSelectListener(this);
				mLetterBarView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Uses the id and name set by the location match; the button is only visible after a
		// match.
		case R.id.Button_for_located_city:
			Methods.saveKeyValue("region_id", mRegionId, this);
			Methods.saveKeyValue("region_name", mRegionName, this);
			Intent intent = new Intent(this, MainActivity.class);
			if(mFromMain){
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);
			finish();
			break;
		case R.id.Button_for_relocate:
			// Runs the whole lookup again on a new client.
			baiduLocate();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only finishes when opened from main; otherwise Back does nothing and the screen stays until
	 * a region is chosen.
	 */
	@Override
	public void onBackPressed() {
		if(mFromMain){
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * A region matches when the trimmed input is a case-insensitive prefix of its pinyin or an
	 * exact prefix of its name. For example, "bei" or "北" matches "北京". Empty input restores the
	 * full list.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String trim = s.toString().trim();
		if(!TextUtils.isEmpty(trim) && mRegionList != null){
			// match the input as a prefix of the pinyin or of the region name
			List<Region> temRegionList = new ArrayList<Region>();
			for (Region region : mRegionList) {
				String py = region.getPinyin();
				String name = region.getRegion_name();
				int length = trim.length();
				if(!TextUtils.isEmpty(py) && length <= py.length()){
					if(trim.equalsIgnoreCase(py.substring(0, length))){
						temRegionList.add(region);
					}
				}
				if(!TextUtils.isEmpty(name) && length <= name.length()){
					if(trim.equals(name.substring(0, length))){
						temRegionList.add(region);
					}
				}
			}
			// During a search the header is removed and the letter bar hidden, so the adapter rows
			// are the only list rows.
			mCityListView.removeHeaderView(mHeaderView);
			mCityListViewAdapter.setSearch(true);
			mCityListViewAdapter.setData(temRegionList);
			mLetterBarView.setVisibility(View.GONE);
		}else{
			// The count check stops the header from being added twice when the text is cleared
			// again.
			if(mCityListView.getHeaderViewsCount() == 0){
				mCityListView.addHeaderView(mHeaderView);
			}
			mHeaderView.setVisibility(View.VISIBLE);
			mCityListViewAdapter.setSearch(false);
			mCityListViewAdapter.setData(mRegionList);
			if(mRegionList != null){
				mLetterBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * position indexes the adapter's current data, which is the filtered list while a search is
	 * active.
	 */
	@Override
	public void onItemClicked(int position) {
		Region region = (Region) mCityListViewAdapter.getItem(position);
		if(region != null){
			Methods.saveKeyValue("region_id", region.getRegion_id(), SelectCityActivity.this);
			Methods.saveKeyValue("region_name", region.getRegion_name(), SelectCityActivity.this);
			Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
			if(mFromMain){
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * "定位" and "热门" scroll to the top, where the header holds both sections. Any other letter
	 * scrolls to the first region with that letter, e.g. the first "C" region at adapter index 3
	 * lands on list row 4.
	 */
	@Override
	public void onLetterSelect(String letter) {
		if(!TextUtils.isEmpty(letter)){
			if(letter.equals("定位") || letter.equals("热门")){
				mCityListView.setSelection(0);
			}else{
				List<Region> region_list = mCityListViewAdapter.getData();
				if(region_list != null){
					for (int i=0;i<region_list.size();i++) {
						Region region = region_list.get(i);
						if(region != null){
							String regionLetter = region.getLetter();
							if(letter.equals(regionLetter)){
								// offset by one for the list header
								mCityListView.setSelection(i+1);
								break;
							}
						}
					}
				}
			}
		}
	}
}

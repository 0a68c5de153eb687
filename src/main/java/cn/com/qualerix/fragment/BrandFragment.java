/*
 * Shows a brand directory: it requests the brand list from the server, lays out hot brands as a
 * header grid of buttons three per row, sorts the remaining brands into the adapter, and builds a
 * letter index bar from their letters. The content view is inflated once and reused when the view
 * is recreated, so onDestroyView detaches it from its old parent. Data is requested on resume only
 * while the adapter is empty, and pull-to-refresh clears the header rows and adapter data before
 * requesting again. Button taps and list item taps both open GoodsListActivity1 with the brand's
 * name and id.
 */
package cn.com.qualerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.adapter.BrandListAdapter;
import cn.com.qualerix.data.BrandInfo;
import cn.com.qualerix.data.BrandList;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.LetterBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌列表
 */
public class BrandFragment extends Fragment implements
		IRequestCallback,BrandListAdapter.Listener,LetterBarView.OnLetterSelectListener {

	/**
	 * Inflated once and kept across onCreateView calls, so the views and adapter set up alongside
	 * it stay in place while the fragment lives.
	 */
	private View mContentView = null;
	private ListView mListView;
	private BrandListAdapter mBrandListAdapter;
	private List<BrandInfo> mList;
	private LetterBarView mLetterBarView;
	private View mView;
	private LinearLayout mLinearLayout;
	private List<BrandInfo> hotBrandList,list;
	private SwipeRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls skip setup, so a recreated view keeps its existing header rows and adapter
		// data.
		if (mContentView == null) {
			mContentView = View.inflate(getActivity(), R.layout.fragment_brand,
					null);
			mListView = (ListView) mContentView.findViewById(R.id.lv);
			mView=View.inflate(getActivity(), R.layout.header_brand_list, null);
			// The header stays hidden until initHotBrand finds hot brands. initLetter and
			// onLetterSelect check this visibility to decide on the hot entry and the position
			// offset.
			mView.setVisibility(View.GONE);
			mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_brand);
			// The header is added before setAdapter, so ListView positions count it as position 0.
			mListView.addHeaderView(mView);
			mBrandListAdapter = new BrandListAdapter(getActivity(), this);
			mList = new ArrayList<>();
			mBrandListAdapter.setData(mList);
			mListView.setAdapter(mBrandListAdapter);
			
			mLetterBarView = (LetterBarView) mContentView.findViewById(R.id.lbv);
			mLetterBarView.setVisibility(View.INVISIBLE);
			
			refreshLayout=(SwipeRefreshLayout) mContentView.findViewById(R.id.srl);
			refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue,R.color.seashell, R.color.bohese, R.color.wheat);
			// The spinner shows from the start and is stopped in onSuccess or onError.
			refreshLayout.setRefreshing(true);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					Constants.is_show=false;
					// Old hot rows and adapter rows are cleared first because initHotBrand and
					// initBrandList append to them rather than replacing them.
					mLinearLayout.removeAllViewsInLayout();
					mBrandListAdapter.clearData();
					requstData();
				}
			});
		}
		return mContentView;
	}
	
	public void requstData(){
		Map<String, String> map=new HashMap<>();
		// Sends an empty parameter map. The result comes back to this fragment through onSuccess
		// or onError.
		TaskMethod.BRAND_LIST.newRequest(map, getActivity(), this).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		list=mBrandListAdapter.getData();
		// Returning to the fragment only refetches when no rows are loaded.
		if (list==null||list.size()<=0) {
			requstData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached view from its previous container so it can be returned again from
		// onCreateView.
		if (mContentView.getParent() != null) {
			ViewGroup v = (ViewGroup) mContentView.getParent();
			v.removeView(mContentView);
		}
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		refreshLayout.setRefreshing(false);
		switch (taskMethod) {
		case BRAND_LIST:
			BrandList brandList=(BrandList) object;
			if (brandList!=null) {
				hotBrandList=brandList.getHot_brand_list();
				List<BrandInfo> brandlist=brandList.getBrand_list();
				if (hotBrandList!=null&&hotBrandList.size()>0) {
					initHotBrand(hotBrandList);
				}else{
					// With no hot brands, the header is taken out of the list entirely rather than
					// only hidden.
					mListView.removeHeaderView(mView);
				}
				if (brandlist!=null&&brandlist.size()>0) {
					initBrandList(brandlist);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		refreshLayout.setRefreshing(false);
		return false;
	}

	private void initHotBrand(List<BrandInfo> list) {
		mView.setVisibility(View.VISIBLE);
		int padding=Methods.dp2px(getActivity(), 5f);
		int hotgap=Methods.dp2px(getActivity(), 10f);
		int color=getResources().getColor(R.color.light_black);
		LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, hotgap, 0, 0);
		// Width 0 with weight 1 splits each row evenly among its buttons, and -2 is WRAP_CONTENT
		// height.
		LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(0, -2,1f);
		buttonParams.setMargins(hotgap, 0, 0, 0);
		// Pads the list with blank-named entries up to a multiple of three so the last row keeps
		// three equal slots. For example, 7 hot brands gives 7%3=1, so two blanks are added,
		// making 9 buttons in three rows. The padding is added to the list passed in, which is
		// hotBrandList.
		switch (list.size()%3) {
		case 1:
			BrandInfo brandInfo=new BrandInfo();
			brandInfo.setBrand_name("");
			list.add(brandInfo);
			BrandInfo brandInfo2=new BrandInfo();
			brandInfo2.setBrand_name("");
			list.add(brandInfo2);
			break;
		case 2:
			BrandInfo brandInfo1=new BrandInfo();
			brandInfo1.setBrand_name("");
			list.add(brandInfo1);
			break;
		default:
			break;
		}
		int size=list.size();
		LinearLayout hLinearLayout=null;
		for (int i = 0; i < size; i++) {
			final BrandInfo brandInfo=list.get(i);
			if (brandInfo==null) {
				continue;
			}
			// A new horizontal row starts at every index divisible by three. Buttons are added to
			// the row most recently created.
			if (i%3==0) {
				hLinearLayout=new LinearLayout(getActivity());
				hLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				hLinearLayout.setLayoutParams(mLayoutParams);
				mLinearLayout.addView(hLinearLayout);
			}
			Button button=new Button(getActivity());
			button.setTextColor(color);
			button.setPadding(0, padding, 0, padding);
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setSingleLine();
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(buttonParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setText(brandInfo.getBrand_name());
			button.setBackgroundResource(R.drawable.tag_sel);
			if (TextUtils.isEmpty(brandInfo.getBrand_name())) {
				// Blank padding buttons are invisible but still take up their slot, keeping the
				// widths in the last row aligned.
				button.setVisibility(View.INVISIBLE);
			}
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GoodsListActivity1.class);
					intent.putExtra("type", GoodsListActivity1.TYPE_FOR_BRAND);
					intent.putExtra("title", brandInfo.getBrand_name());
					intent.putExtra("bu_brand_id", brandInfo.getBu_brand_id());
					startActivity(intent);
				}
			});
			hLinearLayout.addView(button);
		}
	}

	private void initBrandList(List<BrandInfo> list){
		// Uses BrandInfo's natural ordering. Letter lookup in onLetterSelect jumps to the first
		// item with a matching letter.
		Collections.sort(list);
		mList.addAll(list);
		mBrandListAdapter.notifyDataSetChanged();
		initLetter(list);
	}
	
	//加载字母索引
	private void initLetter(List<BrandInfo> list){
		List<String> letterList=new ArrayList<>();
		// The hot entry heads the letter bar only when the hot header is showing.
		if (mView.getVisibility()==View.VISIBLE) {
			letterList.add(getResources().getString(R.string.hot));
		}
		for (BrandInfo brandInfo : list) {
			if (brandInfo==null) {
				continue;
			}
			String letter=brandInfo.getLetter();
			// contains keeps only the first occurrence, so letters appear in the order of the
			// sorted list.
			if (!letterList.contains(letter)) {
				letterList.add(letter);
			}
		}
		if (letterList!=null) {
			int size=letterList.size();
			String[] letterArry=new String[letterList.size()];
			for (int i = 0; i < size; i++) {
				letterArry[i]=letterList.get(i);
			}
			// The bar is shown only when at least one entry exists; otherwise it stays INVISIBLE
			// as set in onCreateView.
			if (letterArry.length>0) {
				mLetterBarView.setLetterSet(letterArry);
				mLetterBarView.setOnLetterSelectListener(this);
				mLetterBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClicked(int position) {
		// The position comes from the adapter's own listener, so it indexes the adapter data
		// directly without a header offset.
		BrandInfo brandInfo=(BrandInfo) mBrandListAdapter.getItem(position);
		if (brandInfo!=null) {
			Intent intent = new Intent(getActivity(),
					GoodsListActivity1.class);
			intent.putExtra("type", GoodsListActivity1.TYPE_FOR_BRAND);
			intent.putExtra("title", brandInfo.getBrand_name());
			intent.putExtra("bu_brand_id", brandInfo.getBu_brand_id());
			startActivity(intent);
		}
	}

	@Override
	public void onLetterSelect(String s) {
		if (!TextUtils.isEmpty(s)) {
			if (s.equals("热门")) {
				// Position 0 is the header, or the first brand when there is no header.
				mListView.setSelection(0);
			}else {
				List<BrandInfo> list=mBrandListAdapter.getData();
				if (list!=null) {
					for (int i = 0; i < list.size(); i++) {
						BrandInfo brandInfo=list.get(i);
						if (brandInfo==null) {
							continue;
						}
						String letter=brandInfo.getLetter();
						if (s.equals(letter)) {
							// i indexes the adapter data. With the header present, the ListView
							// position is one higher; for example, the first brand at data index 4
							// becomes list position 5.
							if (mView.getVisibility()==View.VISIBLE) {
								mListView.setSelection(i+1);
							}else {
								mListView.setSelection(i);
							}
							break;
						}
					}
				}
			}
		}
	}
}

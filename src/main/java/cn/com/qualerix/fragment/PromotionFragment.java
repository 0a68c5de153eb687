/*
 * Shows a paged, pull-to-refresh list of promotion goods, with tabs for a category filter, sales
 * order, price order, a sort menu and an in-stock toggle. Each tab action sets shared fields
 * (mOrder, mOnly, mNotAll, mBu_category_id) and calls reLoad, which empties the shared goods list
 * and restarts paging through requestData. Replies arrive in onSuccess and are added to getList(),
 * the list the adapter displays. Category data for the category popup is fetched by requestData1,
 * and the category tab does nothing until it has arrived. Scrolling to the bottom asks for the
 * next page while mPage is below the page count derived from mTotal, and onError steps mPage back
 * so a failed page is requested again.
 */
package cn.com.qualerix.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SearchActivity;
import cn.com.qualerix.activity.SelectCityActivity;
import cn.com.qualerix.adapter.ChildCategoryListAdapter;
import cn.com.qualerix.adapter.GoodsListAdapter2;
import cn.com.qualerix.adapter.ParentCategoryListAdapter;
import cn.com.qualerix.adapter.SequenceListAdapter;
import cn.com.qualerix.data.CategoryInfo;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Sequence;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment serves as its own request callback, scroll listener, click listeners and
 * add-to-cart listener, so every network reply comes back through onSuccess or onError and is told
 * apart by its TaskMethod.
 */
public class PromotionFragment extends BaseFragment implements IRequestCallback, AbsListView.OnScrollListener,
		GoodsListAdapter2.Listener, AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String TAG_ID = "tag_id";
	public static final String BU_CATEGORY_ID = "bu_category_id";
	public static final String BU_BRAND_ID = "bu_brand_id";
	/**
	 * Value mPage is reset to. requestData increments before sending, so the first request after a
	 * reset asks for page 1.
	 */
	public static final int PAGE_VALUE = 0;
	/**
	 * Page size. It is sent as limit on the general goods request and used to turn mTotal into a
	 * page count when scrolling.
	 */
	public static final int LIMIT_VALUE = 10;
	public static final int TYPE_FOR_CATEGORY = 1;
	public static final int TYPE_FOR_BRAND = 2;
	public static final int TYPE_FOR_TAG = 3;
	public static final int TYPE_FOR_SEARCH = 4;

	/**
	 * Goods rows on screen. getList creates the list lazily and initPage hands this same object to
	 * the adapter, so clearing or adding rows and then notifying the adapter updates the view.
	 */
	private List<GoodsList> list;

	private GoodsListAdapter2 goodsListAdapter2;

	private ListView mPullToRefreshListView;
	/**
	 * Number of the last page requested. requestData increments it before each request and onError
	 * decrements it when a goods request fails.
	 */
	private int mPage = PAGE_VALUE;
	/**
	 * Total goods count from the last list reply. It stays zero until a reply arrives, and while
	 * it is zero no scroll paging happens.
	 */
	private int mTotal;
	private TextView mAllTv, mSaleTv, mPriceTv, mMoreTv;
	private PopupWindow mPopupWindow,mPopupWindow2;
	private SequenceListAdapter mSequenceListAdapter;
	private ParentCategoryListAdapter mParentCategoryListAdapter;
	private ChildCategoryListAdapter mChildCategoryListAdapter;
	/**
	 * Sort key sent as order: default, sales:1, price:0 or price:1, or one of the keys from
	 * getSequenceList.
	 */
	private String mOrder;
	/**
	 * When true, requests send is_stock=1; otherwise they send 0.
	 */
	private boolean mOnly;
	/**
	 * Chooses the endpoint. True sends the category goods request with mBu_category_id; false
	 * sends the general goods list with bu_id 0.
	 */
	private boolean mNotAll;
	/**
	 * When true, the next price tap sends price:0; when false it sends price:1.
	 * refreshTabsTextview sets it back to true whenever the price tab is not highlighted.
	 */
	private boolean priceTabFlag = true;
	/**
	 * Set once a category has been picked. It keeps the category tab green when other tabs are
	 * redrawn and when the category popup closes.
	 */
	private boolean firstTabFlag = false;
	/**
	 * Parent categories from CATEGORY_SCREEN_LIST. While this is null or empty, tapping the
	 * category tab does nothing.
	 */
	private List<CategoryInfoList> mCategoryInfoLists;
	/**
	 * Children of the parent at index 1, shown in the child list when the category popup is first
	 * built.
	 */
	private List<CategoryInfo> mCategoryInfos;
	private String mBu_category_id;
	/**
	 * Id of the last selected tab, compared in refreshTab.
	 */
	private int mId;
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		initPage();
	}

	/**
	 * Sets the default order and tab, binds the views and attaches the goods adapter before any
	 * data exists. The first load is started from onResume, not here.
	 */
	private void initPage() {
		setTitle("促销商品");
		setRight(R.drawable.category_head_search_sel);
		setContentView(R.layout.activity_for_goodslist2);
		mId = R.id.LinearLayout_for_all;
		mOrder = "default";
		// refreshTab finds its views itself, so it only needs the content view set above, not the
		// text view fields bound below.
		refreshTab();
		mAllTv = (TextView) findViewById(R.id.TextView_for_all);
		mSaleTv = (TextView) findViewById(R.id.TextView_for_sales);
		mPriceTv = (TextView) findViewById(R.id.TextView_for_price);
		mMoreTv = (TextView) findViewById(R.id.TextView_for_default);
		mPullToRefreshListView = (ListView) findViewById(R.id.ListView_for_goods);
		// The adapter shares the list object returned by getList, so later edits to that list
		// appear after notifyDataSetChanged.
		getGoodsListAdapter2().setList(getList());
		mPullToRefreshListView.setAdapter(getGoodsListAdapter2());
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnScrollListener(this);
		
		//下拉刷新布局
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue, R.color.seashell,
					R.color.bohese, R.color.wheat);
		
		//下拉刷新事件
	    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Constants.is_show=false;
						// Clears the rows before restarting at page 1. The spinner is stopped in
						// onSuccess or onError when the reply comes back.
						getGoodsListAdapter2().clearData();
						pullDownRefresh();
					}
				});
		
		findViewById(R.id.LinearLayout_for_all).setOnClickListener(this);
		findViewById(R.id.LinearLayout_for_sales).setOnClickListener(this);
		findViewById(R.id.LinearLayout_for_price).setOnClickListener(this);
		findViewById(R.id.LinearLayout_for_default).setOnClickListener(this);
		findViewById(R.id.LinearLayout_for_only).setOnClickListener(this);
		
	}
	/**
	 * Resetting to 0 makes requestData ask for page 1.
	 */
	public void pullDownRefresh(){
		mPage = 0;
		requestData();
	}	
	@Override
	public void onResume() {
		super.onResume();
		StatService.trackBeginPage(getActivity(), "促销频道页面");
		// Goods are loaded only when the adapter is empty, so coming back to the fragment keeps
		// the pages already fetched. Categories are requested again on each resume until they have
		// arrived.
		List<GoodsList> goodsLists = (List<GoodsList>) getGoodsListAdapter2().getData();
		if (goodsLists == null || goodsLists.size() <= 0) {
			requestData();
		}
		if (mCategoryInfoLists == null || mCategoryInfoLists.size() <= 0) {
			requestData1();
		}
	}

	@Override
		public void onPause() {
		// Ends the StatService page view begun in onResume, under the same page name.
		StatService.trackEndPage(getActivity(), "促销频道页面");
			super.onPause();
		}

	/**
	 * Increments mPage and sends one page request. The reply is handled in onSuccess, and a
	 * failure is handled in onError, which undoes the increment. Example: after reLoad mPage is 0,
	 * so this sends page=1.
	 */
	private void requestData() {
		mPage++;
		Map<String, String> params = new HashMap<String, String>();
		// The category branch sends the selected bu_category_id in place of bu_id and limit, and
		// it uses a different endpoint.
		if (mNotAll) {
			params.put("type", "home_dm");
			params.put("order", mOrder);
			if (mOnly) {
				params.put("is_stock", "1");
			} else {
				params.put("is_stock", "0");
			}
			params.put("bu_category_id", mBu_category_id);
			params.put("page", "" + mPage);
			TaskMethod.API_NO_V2_CATEGORY_GOODS_LIST.newRequest(params, getActivity(), this).start();
		} else {
			params.put("type", "home_dm");
			params.put("bu_id", "0");
			params.put("order", mOrder);
			if (mOnly) {
				params.put("is_stock", "1");
			} else {
				params.put("is_stock", "0");
			}
			params.put("page", "" + mPage);
			params.put("limit", "" + LIMIT_VALUE);
			TaskMethod.GOODS_LIST.newRequest(params, getActivity(), this).start();
		}
	}

	/**
	 * Fetches the category tree for the category popup. The reply is handled in the
	 * CATEGORY_SCREEN_LIST case of onSuccess.
	 */
	private void requestData1() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "home_dm");
		TaskMethod.CATEGORY_SCREEN_LIST.newRequest(params, getActivity(), this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LinearLayout_for_all:
			// Opens the category popup only once categories have loaded. The popup's dismiss
			// listener restores the colour and arrow set here.
			if (mCategoryInfoLists != null && mCategoryInfoLists.size() > 0) {
				mAllTv.setTextColor(getResources().getColor(R.color.green_006838));
				mAllTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_select_up), null);
				showPopupWindow2(v);
			}
			break;

		case R.id.LinearLayout_for_sales:
			// Passing firstTabFlag keeps the category tab's colour. Because the price tab is not
			// highlighted here, priceTabFlag is reset to true.
			refreshTabsTextview(firstTabFlag,true, false, false);
			setOrder("sales:1");
			break;

		case R.id.LinearLayout_for_price:
			// The price arrow is drawn from priceTabFlag before it is toggled. The first tap shows
			// the up icon and sends price:0, and the second shows the down icon and sends price:1.
			refreshTabsTextview(firstTabFlag,false, true, false);
			if (priceTabFlag) {
				setOrder("price:0");
			} else {
				setOrder("price:1");
			}
			priceTabFlag = (priceTabFlag) ? false : true;
			break;

		case R.id.LinearLayout_for_default:
			// Highlights the sort tab and opens the sort menu. Choosing an entry reloads the list,
			// and the dismiss listener turns the tab grey again.
			mMoreTv.setTextColor(getResources().getColor(R.color.green_006838));
			mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_select_up),null);
			showPopupWindow(v);
		break;
		case R.id.LinearLayout_for_only:
		// Flips the in-stock filter, redraws the cart icon through refreshTab and reloads from
		// page 1.
		if (v.getId() != mId) {
			mId = R.id.LinearLayout_for_only;
		}
		if (mOnly) {
			mOnly = false;
		} else {
			mOnly = true;
		}
		refreshTab();
		reLoad();
		break;

		}
	}

	/**
	 * Builds the category popup on its first use, binding the parent list to mCategoryInfoLists
	 * and the child list to mCategoryInfos. Later calls reuse the same popup and only show it
	 * again.
	 */
	private void showPopupWindow2(View v) {
		if (mPopupWindow2 == null) {
			View view =View.inflate(getActivity(), R.layout.popupwindow_for_categorylist, null);
			final ListView parentListView = (ListView) view.findViewById(R.id.ListView_for_parent);
			mParentCategoryListAdapter = new ParentCategoryListAdapter(getActivity());
			mParentCategoryListAdapter.setList(mCategoryInfoLists);
			parentListView.setAdapter(mParentCategoryListAdapter);
			//init mchildCategroyListAdapter
			final ListView childListView = (ListView) view.findViewById(R.id.ListView_for_child);
			mChildCategoryListAdapter = new ChildCategoryListAdapter(getActivity());
			mChildCategoryListAdapter.setList(mCategoryInfos);
			childListView.setAdapter(mChildCategoryListAdapter);
			mPopupWindow2 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopupWindow2.setFocusable(true);
			mPopupWindow2.setOutsideTouchable(true);
			// 设置弹出窗体需要一个背景
			mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The label stays green once a category has been chosen; the arrow always
					// returns to down.
					if (!firstTabFlag) {
						mAllTv.setTextColor(getResources().getColor(R.color.black_777777));
					}
						mAllTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_select_down), null);
				}
			});
			parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// Marks only the tapped parent as selected and shows its children. Tapping the
					// parent that is already selected leaves flag false, so nothing is redrawn or
					// reloaded.
					List<CategoryInfoList> list = mParentCategoryListAdapter.getList();
					if (list != null) {
						boolean flag = false;
						for (CategoryInfoList categoryInfoList : list) {
							if (categoryInfoList != null) {
								if (position == list.indexOf(categoryInfoList)) {
									if (!categoryInfoList.isSeleted()) {
										categoryInfoList.setSeleted(true);
										mChildCategoryListAdapter.setList(categoryInfoList.getLast_category_list());
										flag = true;
									}
								} else {
									categoryInfoList.setSeleted(false);
								}
							}
						}
						if (flag) {
							mParentCategoryListAdapter.notifyDataSetChanged();
							mChildCategoryListAdapter.notifyDataSetChanged();
							CategoryInfoList item=(CategoryInfoList) mParentCategoryListAdapter.getItem(position);
							if (item!=null) {
								//添加分类id.刷新分类id
								String bu_category_id=item.getBu_category_id();
								// A parent whose id is "0" drops the category filter. The code
								// closes the popup, puts the parent's name on the tab, switches to
								// the general goods list, reloads, and then moves the selection
								// back to index 1 as on first load.
								if ("0".equals(bu_category_id)) {
									hidePopupWindow2();
									mId=R.id.LinearLayout_for_all;
									refreshTab();
									firstTabFlag=true;
									refreshTabsTextview(firstTabFlag,false, false, false);
									mAllTv.setText(item.getCategory_name());
									mNotAll=false;//不作分类分类
									reLoad();
									// Restores the selection to the parent at index 1 so the next
									// opening looks the same as the first one.
									list = mParentCategoryListAdapter.getList();
									if (list != null) {
										for (CategoryInfoList categoryInfoList : list) {
											if (categoryInfoList != null && list.indexOf(categoryInfoList)==1) {
												categoryInfoList.setSeleted(true);
												mChildCategoryListAdapter.setList(categoryInfoList.getLast_category_list());
											}else {
												categoryInfoList.setSeleted(false);
											}
										}
										mParentCategoryListAdapter.notifyDataSetChanged();
										mChildCategoryListAdapter.notifyDataSetChanged();
									}
								}else if (mChildCategoryListAdapter.getCount()==0) {
									//当child相关数据为空则直接加载数据
									hidePopupWindow2();
									mId=R.id.LinearLayout_for_all;
									refreshTab();
									firstTabFlag=true;
									refreshTabsTextview(firstTabFlag,false, false, false);
									mAllTv.setText(item.getCategory_name());
									mNotAll=true;//作分类分类
									// A parent with no children acts as a final choice: its own id
									// becomes the category filter.
									mBu_category_id=bu_category_id;
									reLoad();
								}
									
							}
						}
					}
				}
			});
			childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// A child pick always switches to the category request using the child's
						// id. When the id is non-empty, the tab label changes only if a parent is
						// selected. When the id is empty, the label changes anyway.
						CategoryInfo categoryInfo=(CategoryInfo) mChildCategoryListAdapter.getItem(position);
						if (categoryInfo!=null) {
							hidePopupWindow2();
							mId=R.id.LinearLayout_for_all;
							refreshTab();
							firstTabFlag=true;
							refreshTabsTextview(firstTabFlag,false, false, false);
							mNotAll=true;
							String bu_category_id = categoryInfo.getBu_category_id();
							if (!TextUtils.isEmpty(bu_category_id)) {
								CategoryInfoList cList=(CategoryInfoList) mParentCategoryListAdapter.getSelectItem();
								mBu_category_id=bu_category_id;
								if (cList!=null) {
									mAllTv.setText(categoryInfo.getCategory_name());
								}
								
							}else {
								mBu_category_id=bu_category_id;
								mAllTv.setText(categoryInfo.getCategory_name());
							}
							reLoad();
						}
					}
			});
		}
		// 设置好参数之后再show
		mPopupWindow2.showAsDropDown(v);
	}
	
	/**
	 * Does nothing unless the popup exists and is showing, so callers need not check.
	 */
	private void hidePopupWindow2(){
		if (mPopupWindow2 != null && mPopupWindow2.isShowing()) {
			mPopupWindow2.dismiss();
		}
	}
	
	/**
	 * Every filter or order change goes through here. The method empties the rows, redraws, resets
	 * mPage to 0 and requests page 1, so no rows from the old query stay on screen.
	 */
	private void reLoad() {
		getList().clear();
		getGoodsListAdapter2().notifyDataSetChanged();
		mPage = PAGE_VALUE;
		requestData();
	}

	/**
	 * Stores the new sort key and reloads from page 1.
	 */
	private void setOrder(String str) {
		mOrder = str;
		reLoad();
	}

	/**
	 * Colours the four tabs green when their flag is true and grey otherwise: flag is the category
	 * tab, flag1 sales, flag2 price and flag3 the sort menu. The price tab also gets an arrow
	 * matching priceTabFlag, or the unselected icon.
	 */
	private void refreshTabsTextview(boolean flag,boolean flag1, boolean flag2, boolean flag3) {
		if (flag) {
			mAllTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mAllTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
		if (flag1) {
			mSaleTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mSaleTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
		if (flag2) {
			mPriceTv.setTextColor(getResources().getColor(R.color.green_006838));
			if (priceTabFlag) {
				mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_price_up), null);
			}else {
				mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_price_down), null);
			}
		} else {
			priceTabFlag=true;//设置为上升排列
			mPriceTv.setTextColor(getResources().getColor(R.color.black_777777));
			mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_price_un_selcet), null);
		}
		if (flag3) {
			mMoreTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mMoreTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
	}

	/**
	 * Walks the children of the tab bar and sets the cart icon of the in-stock tab to match mOnly.
	 * Other children are left as they are.
	 */
	private void refreshTab() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = linearLayout.getChildAt(i);
			if (mId == child.getId()) {
				switch (child.getId()) {
				case R.id.LinearLayout_for_only:
					if (mOnly) {
						((TextView) child.findViewById(R.id.TextView_for_only)).setCompoundDrawablesWithIntrinsicBounds(null,
								null, getResources().getDrawable(R.drawable.shopping_cart_select), null);
					} else {
						((TextView) child.findViewById(R.id.TextView_for_only)).setCompoundDrawablesWithIntrinsicBounds(null,
								null, getResources().getDrawable(R.drawable.shopping_cart_no_select), null);
					}
					break;
				default:
					break;
				}
			} else {
				switch (child.getId()) {
				case R.id.LinearLayout_for_only:
					if (mOnly) {
						((TextView) child.findViewById(R.id.TextView_for_only)).setCompoundDrawablesWithIntrinsicBounds(null,
								null, getResources().getDrawable(R.drawable.shopping_cart_select), null);
					} else {
						((TextView) child.findViewById(R.id.TextView_for_only)).setCompoundDrawablesWithIntrinsicBounds(null,
								null, getResources().getDrawable(R.drawable.shopping_cart_no_select), null);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds the sort menu once from getSequenceList and reuses it on later taps. Only the sort
	 * tab's label and colour depend on the choice.
	 */
	private void showPopupWindow(View v) {
			if (mPopupWindow == null) {
				ListView popupView =(ListView) View.inflate(getActivity(), R.layout.popupwindow_for_sequencelist, null);
				mSequenceListAdapter = new SequenceListAdapter(getActivity());
				mSequenceListAdapter.setList(getSequenceList());
				popupView.setAdapter(mSequenceListAdapter);
				mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				// 设置弹出窗体需要一个背景
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mMoreTv.setTextColor(getResources().getColor(R.color.black_777777));
						mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_select_down), null);
					}
				});
				popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						// Selects the tapped entry, copies its key into mOrder, highlights the
						// sort tab with the entry's short label and then reloads. Example: tapping
						// position 1 sets the order to discount:1.
						if (mSequenceListAdapter != null) {
							List<Sequence> list = mSequenceListAdapter.getList();
							if (list != null) {
								boolean flag = false;
								for (Sequence sequence : list) {
									if (sequence != null) {
										if (position == list.indexOf(sequence)) {
											sequence.selected = true;
											mOrder = sequence.order;
											mId=R.id.LinearLayout_for_default;
											hidePopupWindow();
											refreshTab();
											refreshTabsTextview(firstTabFlag,false, false, true);
											mMoreTv.setText(sequence.display);
											flag = true;
										} else {
											sequence.selected = false;
										}
									}
								}
								mSequenceListAdapter.notifyDataSetChanged();
								// Reloads only when an entry matched the tapped position.
								if (flag) {
									reLoad();
								}
							}
						}
					}
				});
			}
			// 设置好参数之后再show
			mPopupWindow.showAsDropDown(v);

	}

	/**
	 * Builds four sort entries, with the first one preselected. The display text goes on the tab
	 * and the order value is sent to the server.
	 */
	private List<Sequence> getSequenceList() {
		List<Sequence> list = new ArrayList<Sequence>();
		Sequence sequence0 = new Sequence();
		sequence0.name = "默认排序";
		sequence0.display = "默认排序";
		sequence0.order = "default";
		sequence0.selected = true;
		list.add(sequence0);
		Sequence sequence5 = new Sequence();
		sequence5.name = "折扣从高到低";
		sequence5.display = "折扣降序";
		sequence5.order = "discount:1";
		list.add(sequence5);
		Sequence sequence7 = new Sequence();
		sequence7.name = "最新上架的商品";
		sequence7.display = "最新上架";
		sequence7.order = "onsell_time";
		list.add(sequence7);
		Sequence sequence8 = new Sequence();
		sequence8.name = "商品名称排序";
		sequence8.display = "品名排序";
		sequence8.order = "name";
		list.add(sequence8);
		return list;
	}

	private void hidePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		// Stops the pull-to-refresh spinner on every reply, including category and cart replies.
		refreshLayout.setRefreshing(false);
		switch (taskMethod) {
		case GOODS_LIST:
			@SuppressWarnings("unchecked")
			ListModel<GoodsList> listModel = (ListModel<GoodsList>) object;
			if (null != listModel) {
				if (!TextUtils.isEmpty(String.valueOf(listModel.getTotal()))) {
					mTotal = listModel.getTotal();
				} else {
					Methods.showToast(getActivity(), "A0026:商品不为空,但TOTAL为空");
				}
				// Page 1 replaces the rows, and later pages are added after the existing ones.
				if (mPage == 1) {
					getList().clear();
				}
				List<GoodsList> list1 = listModel.getList();
				if (list1 != null) {
					getList().addAll(list1);
				} else {
					Methods.showToast(getActivity(), "A0015:促销商品列表集合为空");
				}
				getGoodsListAdapter2().notifyDataSetChanged();
			}
			break;
		case API_NO_V2_CATEGORY_GOODS_LIST:
			@SuppressWarnings("unchecked")
			ListModel<GoodsList> listModel0 = (ListModel<GoodsList>) object;
			if (null != listModel0) {
				if (!TextUtils.isEmpty(String.valueOf(listModel0.getTotal()))) {
					mTotal = listModel0.getTotal();
				} else {
					Methods.showToast(getActivity(), "A0027:某一品类商品不为空,但TOTAL为空");
				}
				if (mPage == 1) {
					getList().clear();
				}
				if (listModel0.getList() != null) {
					getList().addAll(listModel0.getList());
				} else {
					Methods.showToast(getActivity(), "A0017:促销某一品类商品集合为空");
				}
				getGoodsListAdapter2().notifyDataSetChanged();
			}
			break;
		case CATEGORY_SCREEN_LIST:
			@SuppressWarnings("unchecked")
			ListModel<CategoryInfoList> categoryInfoListModel = (ListModel<CategoryInfoList>) object;
			if (categoryInfoListModel != null) {
				List<CategoryInfoList> list = categoryInfoListModel.getList();
				if (list != null) {
					for (CategoryInfoList categoryInfoList : list) {
						if (categoryInfoList != null) {
							// Preselects the parent at index 1 and takes its children for the
							// child list. This is the same state the "0" parent branch restores.
							if (list.indexOf(categoryInfoList) == 1) {
								categoryInfoList.setSeleted(true);
								mCategoryInfos = categoryInfoList.getLast_category_list();
							}
						}
					}
				}
				// Stored even when null, in which case onResume asks for categories again next
				// time.
				mCategoryInfoLists = list;
			}
			break;
		case CART_ADD:
			String str = (String) object;
			Methods.showToast(getActivity(), str);
			((MainActivity) getActivity()).refreshCart();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod taskMethod, int errorcoode, String errorMessage) {
		// Stops the spinner, then undoes requestData's increment for goods requests so the same
		// page is asked for on the next scroll.
		refreshLayout.setRefreshing(false);
		switch (taskMethod) {
		case GOODS_LIST:
			mPage--;
			break;
		case API_NO_V2_CATEGORY_GOODS_LIST:
			mPage--;
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int count = view.getCount();
			// Acts only when scrolling has stopped, the last row is visible and a total is known.
			if (view.getLastVisiblePosition() == (count - 1) && mTotal > 0) {
				int page = 0;
				// Ceiling of mTotal / LIMIT_VALUE. For example, 25 goods gives 3 pages and 30 gives 3.
				if (mTotal % LIMIT_VALUE == 0) {
					page = mTotal / LIMIT_VALUE;
				} else {
					page = mTotal / LIMIT_VALUE + 1;
				}
				// Example: mTotal 25 gives 3 pages. With mPage at 2, this asks for page 3; with
				// mPage at 3, a toast says that more goods are coming.
				if (mPage < page) {
					requestData();
				} else if (mPage == page) {
					// At page 1, the toast shows only when the last visible position is the
					// adapter's last row.
					if (mPage > 1 || view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
						Methods.showToast(getActivity(), "亲，更多商品上架在即哟~");
					}
				}
			}
			break;
		}
	}

	@Override
	public void onAddCart(GoodsList goodsList) {
		if (Methods.isLogined(getActivity())) {
			if (goodsList != null) {
				String goods_id = null;
				if (mNotAll) {
					goods_id = goodsList.getBu_goods_id();

				} else {
					goods_id = goodsList.getBu_goods_id();
				}
				if (!TextUtils.isEmpty(goods_id)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("goods_id", goods_id);
					// 添加商品数量，默认设为1
					params.put("total", "1");
					TaskMethod.CART_ADD.newRequest(params, getActivity(), this).start();
				}
			} else {
				Methods.showToast(getActivity(), "A0010:加入购物车商品对象为空");
			}
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postition, long itemId) {
		// Opens goods detail for the tapped row. A row without an id shows a toast, and a missing
		// stored region sends the user to city selection instead.
		GoodsList goodsList = (GoodsList) ((Adapter) adapterView.getAdapter()).getItem(postition);
		Bundle bundle = new Bundle();
		if (goodsList != null) {
			String id = goodsList.getBu_goods_id();
			if (!TextUtils.isEmpty(id)) {
				bundle.putString("bu_goods_id", id);
			} else {
				Methods.showToast(getActivity(), "A0013:跳转H5时商品ID为空");
				return;
			}
			// 跳转商品详情
			String region_id = Methods.getValue("region_id",getActivity());
			if (!TextUtils.isEmpty(region_id)) {
				bundle.putString("url", new StringBuilder().append(Constants.GOODS_INFO).append(Methods.getValue("session_id",getActivity())).append("&").append("region_id=").append(region_id).append("&").append("no=").append(id).toString());
			}else {
				startActivity(new Intent(getActivity(), SelectCityActivity.class));
				return;
			}
			// Detail is opened with the region and goods id.
			Methods.startGoodsDetailWebActivity(getActivity(), 0,region_id, id);
		}
	}

	/**
	 * Creates the goods list on first use so callers never get null.
	 */
	public List<GoodsList> getList() {
		if (list == null) {
			list = new ArrayList<GoodsList>();
		}
		return list;
	}

	/**
	 * Creates the adapter on first use with this fragment as its listener, so add-to-cart taps
	 * reach onAddCart.
	 */
	public GoodsListAdapter2 getGoodsListAdapter2() {
		if (goodsListAdapter2 == null) {
			goodsListAdapter2 = new GoodsListAdapter2(getActivity(),this);
		}
		return goodsListAdapter2;
	}
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		startActivity(new Intent(getActivity(),SearchActivity.class));
	}
}

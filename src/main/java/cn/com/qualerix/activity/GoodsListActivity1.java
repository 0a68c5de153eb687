/*
 * Shows a paged, sortable product list for one category, brand or tag chosen by the launching
 * intent, with a cart badge and add-to-cart on each row. initPage reads the intent extras, wires
 * the views and fires three requests: the first goods page, the category filter tree and, when
 * logged in, the cart count. All replies come back through onSuccess and onError. Tab clicks and
 * the two popups change shared query state (mOrder, mOnly, mNotAll, mBu_category_id) and then call
 * reLoad, which empties the list and asks for page 1 again. Pull-to-refresh and scrolling to the
 * bottom drive further requestData calls, with mPage holding the last page asked for.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.ChildCategoryListAdapter;
import cn.com.qualerix.adapter.GoodsListAdapter2;
import cn.com.qualerix.adapter.ParentCategoryListAdapter;
import cn.com.qualerix.adapter.SequenceListAdapter;
import cn.com.qualerix.data.CategoryInfo;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Sequence;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 *
 */
public class GoodsListActivity1 extends BaseActivity implements IRequestCallback, GoodsListAdapter2.Listener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Values of the TYPE extra. Any other value skips every type-specific branch, so no stat page
	 * is tracked, no search button is set and goods requests carry no type key.
	 */
	public static final int TYPE_FOR_CATEGORY = 1;
	public static final int TYPE_FOR_BRAND = 2;
	public static final int TYPE_FOR_TAG = 3;
	/**
	 * Intent extra keys read in initPage; the caller supplies TYPE, the id key that matches it,
	 * and a title.
	 */
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String BU_CATEGORY_ID = "bu_category_id";
	public static final String BU_BRAND_ID = "bu_brand_id";
	public static final String TAG_ID = "tag_id";
	/**
	 * Page size assumed only in onScrollStateChanged to turn mTotal into a page count; it is not
	 * sent with any request.
	 */
	public static final int LIMIT_VALUE = 10;
	/**
	 * Page number before any request; requestData increments before sending, so the first request
	 * asks for page 1.
	 */
	public static final int PAGE_VALUE = 0;
	private GoodsListAdapter2 goodsListAdapter2; // 适配器
	private List<GoodsList> list; // 列表集合
	private ListView listView; // 列表控件

	/**
	 * One of the TYPE_FOR_ values, or 0 when the extra is missing.
	 */
	private int mType;
	private String mBu_category_id;
	private String mBu_brand_id;
	private String mTag_id;
	/**
	 * Sort key sent as the order parameter: "default" at start, "sales:1" or "price:0"/"price:1"
	 * from the tabs, or a Sequence order from the sort popup.
	 */
	private String mOrder;
	/**
	 * When true, goods requests send is_stock=1, otherwise 0; toggled by the in-stock tab.
	 */
	private boolean mOnly;
	/**
	 * View id of the tab that refreshTab treats as current.
	 */
	private int mId;
	/**
	 * Price order for the next price-tab tap: true sends price:0 and shows the up icon, false
	 * sends price:1. refreshTabsTextview resets it to true whenever the price tab is not the
	 * highlighted one.
	 */
	private boolean priceTabFlag = true;
	/**
	 * Becomes true once a category is picked in the category popup and stays true. It keeps the
	 * all-tab text green in later refreshTabsTextview calls and when that popup closes.
	 */
	private boolean firstTabFlag = false;
	private PopupWindow mPopupWindow;
	private PopupWindow mPopupWindow2;
	private SequenceListAdapter mSequenceListAdapter;
	private ParentCategoryListAdapter mParentCategoryListAdapter;
	private ChildCategoryListAdapter mChildCategoryListAdapter;
	private TextView mAllTv;
	private TextView mSaleTv;
	private TextView mPriceTv;
	private TextView mMoreTv;
	private TextView mCartNumberTextView;
	private List<CategoryInfoList> mCategoryInfoLists;
	private List<CategoryInfo> mCategoryInfos;
	/**
	 * Total item count from the last goods-list reply; while it is 0, scrolling never loads more
	 * pages.
	 */
	private int mTotal;
	/**
	 * Login state as last seen; set at creation and switched to true in onResume, never set back
	 * to false in this class.
	 */
	private boolean mLogined;
	/**
	 * When true, goods requests go to API_NO_V2_CATEGORY_GOODS_LIST with mBu_category_id as a
	 * filter; set by the category popup.
	 */
	private boolean mNotAll;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Last page number requested. requestData increments it first, and onError decrements it after
	 * a failed goods request so the same page is asked for again.
	 */
	private int mPage = PAGE_VALUE;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		initPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts stat page tracking under a name chosen by list type; onPause ends tracking under
		// the same name.
		switch (mType) {
		case TYPE_FOR_CATEGORY:
			StatService.trackBeginPage(this, "品类商品列表页面");
			break;
		case TYPE_FOR_BRAND:
			StatService.trackBeginPage(this, "品牌商品列表页面");
			break;
		case TYPE_FOR_TAG:
			StatService.trackBeginPage(this, "标签商品列表页面");
			break;
		default:
			break;
		}
		// Covers a login made on another screen after creation: the cart count is fetched once,
		// and setting mLogined makes later resumes skip this.
		if (!mLogined && Methods.isLogined(this)) {
			mLogined = true;
			Map<String, String> params = new HashMap<String, String>();
			TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
		}
	}

	private void initPage() {
		mLogined = Methods.isLogined(this);
		mType = getIntent().getIntExtra(TYPE, 0);
		setTitle(getIntent().getStringExtra(TITLE));
		setLeft();
		// Only the three known types get the search button, which onRightClick turns into a
		// SearchActivity launch.
		if (mType == TYPE_FOR_CATEGORY || mType == TYPE_FOR_BRAND || mType == TYPE_FOR_TAG) {
			setRight(R.drawable.category_head_search_sel);
		}
		setContentView(R.layout.activity_for_goodslist1);
		// Category lists get no category filter tab; requestData1 also sends no filter request for
		// them, so mCategoryInfoLists stays null.
		if (mType == TYPE_FOR_CATEGORY) {
			findViewById(R.id.LinearLayout_for_all).setVisibility(View.GONE);
		}
		// Reads the id extra that matches the type and picks the starting tab id for refreshTab.
		switch (mType) {
		case TYPE_FOR_CATEGORY:
			mBu_category_id = getIntent().getStringExtra(BU_CATEGORY_ID);
			mId = R.id.LinearLayout_for_default;
			break;
		case TYPE_FOR_BRAND:
			mBu_brand_id = getIntent().getStringExtra(BU_BRAND_ID);
			mId = R.id.LinearLayout_for_all;
			break;
		case TYPE_FOR_TAG:
			mTag_id = getIntent().getStringExtra(TAG_ID);
			mId = R.id.LinearLayout_for_all;
			break;
		default:
			break;
		}
		// Matches the first entry of getSequenceList, which starts out selected.
		mOrder = "default";
		refreshTab();

		mAllTv = (TextView) findViewById(R.id.TextView_for_all);
		mSaleTv = (TextView) findViewById(R.id.TextView_for_sales);
		mPriceTv = (TextView) findViewById(R.id.TextView_for_price);
		mMoreTv = (TextView) findViewById(R.id.TextView_for_default);

		mCartNumberTextView = (TextView) findViewById(R.id.TextView_for_cart_number);

		listView = (ListView) findViewById(R.id.ListView_for_goods);
		listView.setOnScrollListener(this);
		// The adapter is handed the same list that onSuccess fills, so changes to getList() appear
		// after notifyDataSetChanged.
		getGoodsListAdapter2().setList(getList());
		listView.setAdapter(getGoodsListAdapter2()); // 设置列表适配器

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

		refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue, R.color.seashell, R.color.bohese,
				R.color.wheat);
		// Pull-to-refresh sets the shared Constants.is_show flag to false, empties the adapter,
		// then restarts paging through pullDownRefresh.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Constants.is_show = false;
				getGoodsListAdapter2().clearData();
				pullDownRefresh();
			}
		});
		// Shows the spinner for the first load; onSuccess and onError hide it on any reply, cart
		// replies included.
		refreshLayout.setRefreshing(true);

		// The goods request, the filter request and the cart count request all go out here, and
		// each reply is handled by its own TaskMethod case in onSuccess.
		requestData();
		requestData1();
		if (mLogined) {
			Map<String, String> params = new HashMap<String, String>();
			TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
		}

		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		switch (mType) {
		case TYPE_FOR_CATEGORY:
			StatService.trackEndPage(this, "品类商品列表页面");
			break;
		case TYPE_FOR_BRAND:
			StatService.trackEndPage(this, "品牌商品列表页面");
			break;
		case TYPE_FOR_TAG:
			StatService.trackEndPage(this, "标签商品列表页面");
			break;

		default:
			break;
		}
	}

	private void pullDownRefresh() {
		// Re-fetches the filter categories only if they have not arrived yet, then restarts at
		// page 1; onSuccess clears the old items when the page-1 reply arrives.
		if (mCategoryInfoLists == null || mCategoryInfoLists.size() <= 0) {
			requestData1();
		}
		mPage = PAGE_VALUE;
		requestData();
	}

	/**
	 * Handles clicks on the tab bar and the cart button.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.LinearLayout_for_all:
			// The category popup needs the list from CATEGORY_SCREEN_LIST. Until that list
			// arrives, and always on category-type lists, the tap does nothing.
			if (mCategoryInfoLists == null || mCategoryInfoLists.size() <= 0)
				return;
			mAllTv.setTextColor(getResources().getColor(R.color.green_006838));
			mAllTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_select_up), null);
			showPopupWindow2(v);
			break;
		case R.id.LinearLayout_for_sales:
			// Passing false for price resets priceTabFlag, so the next price tap starts at price:0
			// again.
			refreshTabsTextview(firstTabFlag, true, false, false);
			setOrder("sales:1");
			break;
		case R.id.LinearLayout_for_price:
			// Highlighting runs before the flag flips, so the icon matches the order being sent.
			// The first tap shows the up icon and sends price:0; the next shows the down icon and
			// sends price:1.
			refreshTabsTextview(firstTabFlag, false, true, false);
			if (priceTabFlag) {
				setOrder("price:0");
			} else {
				setOrder("price:1");
			}
			priceTabFlag = !priceTabFlag;
			break;
		case R.id.LinearLayout_for_default:
			mMoreTv.setTextColor(getResources().getColor(R.color.green_006838));
			mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_select_up), null);
			showPopupWindow(v);
			break;
		case R.id.LinearLayout_for_only:
			if (id != mId) {
				mId = R.id.LinearLayout_for_only;
			}
			// Flips the in-stock filter, redraws its icon and reloads from page 1.
			if (mOnly) {
				mOnly = false;
			} else {
				mOnly = true;
			}
			refreshTab();
			reLoad();
			break;
		case R.id.RelativeLayout_for_shopping_cart:
			// Logged-in users return to MainActivity with the cart selected, clearing the
			// activities above it; others are sent to login.
			if (mLogined) {
				Methods.trackCustomKVEvent("cart_button2", "cart", "button2", this);
				Intent mIntent = new Intent(this, MainActivity.class);
				mIntent.putExtra("select_cart", true);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 重新加载
	 */
	private void reLoad() {
		// Clears the shown rows at once instead of waiting for the reply, then resets to page 0 so
		// requestData asks for page 1 with the current filters.
		getList().clear();
		getGoodsListAdapter2().notifyDataSetChanged();
		mPage = PAGE_VALUE;
		requestData();
	}

	/**
	 * Every sort change reloads from page 1.
	 */
	private void setOrder(String orderstr) {
		this.mOrder = orderstr;
		reLoad();
	}

	/**
	 * Colours each tab green when selected and grey otherwise. Only the price tab also swaps its
	 * icon, and deselecting it resets priceTabFlag.
	 */
	private void refreshTabsTextview(boolean allSelected, boolean salesSelected, boolean priceSelected, boolean moreSelected) {
		if (allSelected) {
			mAllTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mAllTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
		if (salesSelected) {
			mSaleTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mSaleTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
		if (priceSelected) {
			mPriceTv.setTextColor(getResources().getColor(R.color.green_006838));
			if (priceTabFlag) {
				mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_price_up), null);
			} else {
				mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_price_down), null);
			}
		} else {
			priceTabFlag = true;
			mPriceTv.setTextColor(getResources().getColor(R.color.black_777777));
			mPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_price_un_selcet), null);
		}
		if (moreSelected) {
			mMoreTv.setTextColor(getResources().getColor(R.color.green_006838));
		} else {
			mMoreTv.setTextColor(getResources().getColor(R.color.black_777777));
		}
	}

	/**
	 * Walks the tab bar children. Whether or not mId matches, the in-stock tab gets its icon from
	 * mOnly; other tabs are left unchanged.
	 */
	private void refreshTab() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		int childCount = linearLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = linearLayout.getChildAt(i);
			if (mId == childView.getId()) {
				switch (childView.getId()) {
				case R.id.LinearLayout_for_only:
					if (mOnly) {
						((TextView) childView.findViewById(R.id.TextView_for_only))
								.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.shopping_cart_select), null);
					} else {
						((TextView) childView.findViewById(R.id.TextView_for_only))
								.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.shopping_cart_no_select), null);
					}
					break;
				}
			} else {
				switch (childView.getId()) {
				case R.id.LinearLayout_for_only:
					if (mOnly) {
						((TextView) childView.findViewById(R.id.TextView_for_only))
								.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.shopping_cart_select), null);
					} else {
						((TextView) childView.findViewById(R.id.TextView_for_only))
								.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.shopping_cart_no_select), null);
					}
					break;
				}
			}
		}
	}

	/**
	 * Builds the sort popup on the first call only, so its adapter and selection marks carry over
	 * between shows.
	 */
	private void showPopupWindow(View v) {
		if (mPopupWindow == null) {
			ListView popupListView = (ListView) View.inflate(this, R.layout.popupwindow_for_sequencelist, null);
			mSequenceListAdapter = new SequenceListAdapter(this);
			mSequenceListAdapter.setList(getSequenceList());
			popupListView.setAdapter(mSequenceListAdapter);
			mPopupWindow = new PopupWindow(popupListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable so that taps outside
			// the popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Any dismissal turns the sort tab grey and points its arrow down. In the item handler
			// hidePopupWindow runs before refreshTabsTextview, so the green set for a pick
			// overrides this reset.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mMoreTv.setTextColor(getResources().getColor(R.color.black_777777));
					mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.icon_select_down), null);
				}
			});
			popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mSequenceListAdapter == null) {
						return;
					}
					List<Sequence> sequences = mSequenceListAdapter.getList();
					if (sequences == null) {
						return;
					}
					boolean selectFlag = false;
					// Marks only the tapped entry as selected. Its order becomes mOrder and its
					// display text the tab label, and a reload follows once the adapter is
					// redrawn.
					for (Sequence sequence : sequences) {
						if (sequence != null) {
							int selected = sequences.indexOf(sequence);
							if (position == selected) {
								sequence.selected = true;
								mOrder = sequence.order;
								mId = R.id.LinearLayout_for_default;
								hidePopupWindow();
								refreshTab();
								refreshTabsTextview(firstTabFlag, false, false, true);
								mMoreTv.setText(sequence.display);
								selectFlag = true;
							} else {
								sequence.selected = false;
							}
						}
					}
					mSequenceListAdapter.notifyDataSetChanged();
					if (selectFlag) {
						reLoad();
					}
				}
			});
		}
		mPopupWindow.showAsDropDown(v);
	}

	/**
	 * Builds the two-level category popup once, from mCategoryInfoLists and mCategoryInfos as they
	 * stand at that moment; the selected parent decides which children the right-hand list shows.
	 */
	private void showPopupWindow2(View v) {
		if (mPopupWindow2 == null) {
			View mContentView2 = View.inflate(this, R.layout.popupwindow_for_categorylist, null);
			ListView mParentCategoryListView = (ListView) mContentView2.findViewById(R.id.ListView_for_parent);
			mParentCategoryListAdapter = new ParentCategoryListAdapter(this);
			mParentCategoryListAdapter.setList(mCategoryInfoLists);
			mParentCategoryListView.setAdapter(mParentCategoryListAdapter);
			ListView mChildCategoryListView = (ListView) mContentView2.findViewById(R.id.ListView_for_child);
			mChildCategoryListAdapter = new ChildCategoryListAdapter(this);
			mChildCategoryListAdapter.setList(mCategoryInfos);
			mChildCategoryListView.setAdapter(mChildCategoryListAdapter);
			mPopupWindow2 = new PopupWindow(mContentView2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopupWindow2.setFocusable(true);
			mPopupWindow2.setOutsideTouchable(true);
			mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Keeps the green text once a category has ever been chosen, but always resets
					// the arrow.
					if (!firstTabFlag) {
						mAllTv.setTextColor(getResources().getColor(R.color.black_777777));
					}
					mAllTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.icon_select_down), null);
				}
			});
			mParentCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					List<CategoryInfoList> categoryInfoLists = mParentCategoryListAdapter.getList();
					if (categoryInfoLists == null) {
						return;
					}
					boolean selectFlag = false;
					// Only a tap on a parent that is not already selected does anything: that
					// parent becomes selected, its children fill the child list, and all the
					// others are unselected.
					for (CategoryInfoList categoryInfoList : categoryInfoLists) {
						if (categoryInfoList != null) {
							int selected = categoryInfoLists.indexOf(categoryInfoList);
							if (position == selected) {
								if (!categoryInfoList.isSeleted()) {
									categoryInfoList.setSeleted(true);
									mChildCategoryListAdapter.setList(categoryInfoList.getLast_category_list());
									selectFlag = true;
								}
							} else {
								categoryInfoList.setSeleted(false);
							}
						}
					}
					// A new selection has three outcomes. The entry with id "0" removes the
					// filter, a parent with children leaves the popup open to show them, and a
					// parent without children becomes the filter itself.
					if (selectFlag) {
						mParentCategoryListAdapter.notifyDataSetChanged();
						mChildCategoryListAdapter.notifyDataSetChanged();
						CategoryInfoList categoryInfoList = (CategoryInfoList) mParentCategoryListAdapter
								.getItem(position);
						if (categoryInfoList == null) {
							return;
						}
						String bu_category_id = categoryInfoList.getBu_category_id();
						// Clearing the filter sets mNotAll to false and reloads. Selection then
						// goes back to the second entry and its children, as after the first
						// CATEGORY_SCREEN_LIST reply.
						if ("0".equals(bu_category_id)) {// 点击全部
							hidePopupWindow2();
							mId = R.id.LinearLayout_for_all;
							refreshTab();
							firstTabFlag = true;
							refreshTabsTextview(firstTabFlag, false, false, false);
							mAllTv.setText(categoryInfoList.getCategory_name());
							mNotAll = false;
							reLoad();
							List<CategoryInfoList> categoryInfoLists2 = mParentCategoryListAdapter.getList();
							if (categoryInfoLists2 == null) {
								return;
							}
							for (CategoryInfoList categoryInfoList2 : categoryInfoLists2) {
								if (categoryInfoList2 != null) {
									int selected = categoryInfoLists2.indexOf(categoryInfoList2);
									if (selected == 1) {
										categoryInfoList2.setSeleted(true);
										mChildCategoryListAdapter.setList(categoryInfoList2.getLast_category_list());
									} else {
										categoryInfoList2.setSeleted(false);
									}
								}
							}
							mParentCategoryListAdapter.notifyDataSetChanged();
							mChildCategoryListAdapter.notifyDataSetChanged();
						} else if (mChildCategoryListAdapter.getCount() != 0) {// 点击的第一级
						} else {// 点击的第二级
							// A childless parent acts as the filter: its id becomes
							// mBu_category_id and its name the tab label.
							hidePopupWindow2();
							mId = R.id.LinearLayout_for_all;
							refreshTab();
							firstTabFlag = true;
							refreshTabsTextview(firstTabFlag, false, false, false);
							mAllTv.setText(categoryInfoList.getCategory_name());
							mNotAll = true;
							mBu_category_id = bu_category_id;
							reLoad();
						}
					}
				}
			});
			mChildCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Any child pick filters by that child's id with mNotAll true. The label takes
					// the child's name, except when the id is non-empty and the parent adapter
					// reports no selected item.
					CategoryInfo mCategoryInfo = (CategoryInfo) mChildCategoryListAdapter.getItem(position);
					if (mCategoryInfo == null) {
						return;
					}
					hidePopupWindow2();
					mId = R.id.LinearLayout_for_all;
					refreshTab();
					firstTabFlag = true;
					refreshTabsTextview(firstTabFlag, false, false, false);
					mNotAll = true;
					String bu_category_id = mCategoryInfo.getBu_category_id();
					if (!TextUtils.isEmpty(bu_category_id)) {
						CategoryInfoList mCategoryInfo2 = (CategoryInfoList) mParentCategoryListAdapter
								.getSelectItem();
						mBu_category_id = bu_category_id;
						if (mCategoryInfo2 != null) {
							mAllTv.setText(mCategoryInfo.getCategory_name());
						}
					} else {
						mBu_category_id = bu_category_id;
						mAllTv.setText(mCategoryInfo.getCategory_name());
					}
					reLoad();
				}
			});
		}
		mPopupWindow2.showAsDropDown(v);
	}

	/**
	 * Builds the fixed sort choices. The order value is what the server receives, display is the
	 * short label put on the sort tab, and the first entry starts selected to match mOrder
	 * "default".
	 */
	private List<Sequence> getSequenceList() {
		List<Sequence> mList = new ArrayList<Sequence>();
		Sequence mSequence1 = new Sequence();
		mSequence1.name = "默认排序";
		mSequence1.display = "默认排序";
		mSequence1.order = "default";
		mSequence1.selected = true;
		mList.add(mSequence1);
		Sequence mSequence2 = new Sequence();
		mSequence2.name = "折扣从高到低";
		mSequence2.display = "折扣降序";
		mSequence2.order = "discount:1";
		mList.add(mSequence2);
		Sequence mSequence3 = new Sequence();
		mSequence3.name = "最新上架的商品";
		mSequence3.display = "最新上架";
		mSequence3.order = "onsell_time";
		mList.add(mSequence3);
		Sequence mSequence4 = new Sequence();
		mSequence4.name = "商品名称排序";
		mSequence4.display = "品名排序";
		mSequence4.order = "name";
		mList.add(mSequence4);
		return mList;
	}

	/**
	 * 从服务器请求列表数据
	 */
	private void requestData() {
		// Incrementing first means that after reLoad sets page 0 this asks for page 1, and each
		// later call asks for the next page.
		mPage = mPage + 1;
		Map<String, String> map = new HashMap<String, String>();
		// The filtered branch sends the brand or tag keys plus bu_category_id from the popup; a
		// category-type list adds no type key here. Both branches send order, is_stock and page.
		if (mNotAll) {
			switch (mType) {
			case TYPE_FOR_BRAND:
				map.put("type", "brand");
				map.put("bu_brand_id", mBu_brand_id);
				break;
			case TYPE_FOR_TAG:
				map.put("type", "tag");
				map.put("tag_id", mTag_id);
				break;
			}
			map.put("bu_category_id", mBu_category_id);
			map.put("order", mOrder);
			if (mOnly) {
				map.put("is_stock", "1");
			} else {
				map.put("is_stock", "0");
			}
			map.put("page", "" + mPage);
			TaskMethod.API_NO_V2_CATEGORY_GOODS_LIST.newRequest(map, this, this).start();
		} else {
			switch (mType) {
			case TYPE_FOR_CATEGORY:
				map.put("type", "category");
				map.put("bu_category_id", mBu_category_id);
				break;
			case TYPE_FOR_BRAND:
				map.put("type", "brand");
				map.put("bu_brand_id", mBu_brand_id);
				break;
			case TYPE_FOR_TAG:
				map.put("type", "tag");
				map.put("tag_id", mTag_id);
				break;
			}
			map.put("order", mOrder);
			if (mOnly) {
				map.put("is_stock", "1");
			} else {
				map.put("is_stock", "0");
			}
			map.put("page", "" + mPage);
			TaskMethod.GOODS_LIST.newRequest(map, this, this).start();
		}
	}

	/**
	 * Only brand and tag lists fetch the category filter tree; other types send nothing.
	 */
	private void requestData1() {
		Map<String, String> map = new HashMap<String, String>();
		switch (mType) {
		case TYPE_FOR_BRAND:
			map.put("type", "brand");
			map.put("bu_brand_id", mBu_brand_id);
			TaskMethod.CATEGORY_SCREEN_LIST.newRequest(map, this, this).start();
			break;
		case TYPE_FOR_TAG:
			map.put("type", "tag");
			map.put("tag_id", mTag_id);
			TaskMethod.CATEGORY_SCREEN_LIST.newRequest(map, this, this).start();
			break;
		}
	}

	private void hidePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void hidePopupWindow2() {
		if (mPopupWindow2 != null && mPopupWindow2.isShowing()) {
			mPopupWindow2.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the cart screen and goods detail can change the cart, so a matching result code
		// triggers a fresh CART_TOTAL request.
		switch (requestCode) {
		case Constants.REQUEST_CODE_FOR_SHOPPING_CART:
			if (resultCode == RESULT_OK) {
				Map<String, String> params = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			}
			break;
		case Constants.REQUEST_CODE_FOR_GOODS_INFO:
			if (resultCode == Constants.RESULT_CODE_FOR_GOODS_INFO) {
				Map<String, String> params = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			}
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod method, Object object) {
		refreshLayout.setRefreshing(false);
		switch (method) {
		case GOODS_LIST:// 商品列表
			ListModel<GoodsList> model = (ListModel<GoodsList>) object;
			if (model != null) {
				mTotal = model.getTotal();
				// A page-1 reply replaces the rows; later pages append. For example, after two
				// pages of 10, a page-3 reply with 3 items leaves 23 rows. A reply with a null
				// list appends nothing.
				if (mPage == 1) {
					getList().clear();
				}
				getList().addAll(model.getList() != null ? model.getList() : new ArrayList<GoodsList>()); // 将商品列表集合添加到列表集合
				getGoodsListAdapter2().notifyDataSetChanged();
			}
			break;
		case API_NO_V2_CATEGORY_GOODS_LIST:
			ListModel<GoodsList> model2 = (ListModel<GoodsList>) object;
			if (model2 != null) {
				mTotal = model2.getTotal();
				if (mPage == 1) {
					getList().clear();
				}
				getList().addAll(model2.getList() != null ? model2.getList() : new ArrayList<GoodsList>()); // 将商品列表集合添加到列表集合
				getGoodsListAdapter2().notifyDataSetChanged();
			}
			break;
		case CATEGORY_SCREEN_LIST:
			ListModel<CategoryInfoList> model3 = (ListModel<CategoryInfoList>) object;
			if (model3 != null) {
				List<CategoryInfoList> categoryInfoLists = model3.getList();
				if (categoryInfoLists != null) {
					// Marks the entry at index 1 as selected and takes its children as the first
					// child list. The list is stored even when null, which keeps the category tab
					// inactive.
					for (CategoryInfoList categoryInfoList : categoryInfoLists) {
						if (categoryInfoList != null) {
							int selected = categoryInfoLists.indexOf(categoryInfoList);
							if (selected == 1) {
								categoryInfoList.setSeleted(true);
								mCategoryInfos = categoryInfoList.getLast_category_list();
							}
						}
					}
				}
				mCategoryInfoLists = categoryInfoLists;
			}
			break;
		// A successful add shows the server's message and refreshes the cart badge.
		case CART_ADD:
			Methods.trackCustomKVEvent("add_cart1", "add", "cart1", this);
			String message = (String) object;
			Methods.showToast(this, message);
			Map<String, String> params = new HashMap<String, String>();
			TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			break;
		case CART_TOTAL:
			ListModel<ShoppingCartCount> model5 = (ListModel<ShoppingCartCount>) object;
			if (model5 != null) {
				List<ShoppingCartCount> shoppingCartCounts = model5.getList();
				if (shoppingCartCounts != null) {
					for (ShoppingCartCount shoppingCartCount : shoppingCartCounts) {
						if (shoppingCartCount != null) {
							// Shows the badge for a positive count and hides it for zero; a
							// negative count leaves it as it was. When several entries come back,
							// the last one decides.
							int countTotal = Integer.parseInt(shoppingCartCount.getTotal());
							if (countTotal > 0) {
								mCartNumberTextView.setText("" + countTotal);
								mCartNumberTextView.setVisibility(View.VISIBLE);
							} else if (countTotal == 0) {
								mCartNumberTextView.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Goods failures roll mPage back so the failed page is requested again. Only
		// CATEGORY_SCREEN_LIST shows the message here and returns true; every other case returns
		// false.
		refreshLayout.setRefreshing(false);
		boolean result = false;
		switch (method) {
		case GOODS_LIST:
			mPage = mPage - 1;
			break;
		case API_NO_V2_CATEGORY_GOODS_LIST:
			mPage = mPage - 1;
			break;
		case CATEGORY_SCREEN_LIST:
			Methods.showToast(this, errorMessage);
			result = true;
			break;
		case CART_ADD:
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onAddCart(GoodsList info) {
		// Adds one unit of the row's goods when logged in; a null row is ignored, and a logged-out
		// user is sent to login instead.
		if (mLogined) {
			if (info != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("goods_id", info.getBu_goods_id());
				params.put("total", "1");
				TaskMethod.CART_ADD.newRequest(params, this, this).start();
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postition, long id) {
		// Reads the row through the parent's adapter and opens goods detail for the stored
		// region_id. The request code lets onActivityResult refresh the cart count on return.
		GoodsList mInfo = (GoodsList) parent.getAdapter().getItem(postition); // 获取该条目中“数据”
		if (mInfo != null) {
			String goodsId = mInfo.getBu_goods_id();
			String area_id = Methods.getValue("region_id", this);
			Methods.startGoodsDetailWebActivity(this, Constants.REQUEST_CODE_FOR_GOODS_INFO, area_id, goodsId);
		}
	}

	/**
	 * Created lazily; the same instance is given to the adapter in initPage and filled by
	 * onSuccess.
	 */
	public List<GoodsList> getList() {
		if (list == null) {
			list = new ArrayList<GoodsList>();
		}
		return list;
	}

	public GoodsListAdapter2 getGoodsListAdapter2() {
		if (goodsListAdapter2 == null) {
			goodsListAdapter2 = new GoodsListAdapter2(this); // 创建适配器
		}
		return goodsListAdapter2;
	}

	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		switch (state) {
		// Loads more only when scrolling stops with the last row visible and mTotal is above 0.
		// The page count is mTotal over LIMIT_VALUE, rounded up: mTotal 23 gives 3, so at mPage 2
		// page 3 is requested, and at mPage 3 the no-more-items toast shows.
		case SCROLL_STATE_IDLE:
			int lastVisiblePosition = absListView.getLastVisiblePosition();
			int totalItemCount = absListView.getCount();
			if (lastVisiblePosition == (totalItemCount - 1) && mTotal > 0) {
				int pageCount = 0;
				if (mTotal % LIMIT_VALUE == 0) {
					pageCount = mTotal / LIMIT_VALUE;
				} else {
					pageCount = mTotal / LIMIT_VALUE + 1;
				}
				if (mPage < pageCount) {
					requestData();
				} else if (mPage == pageCount) {
					if (mPage > 1
							|| absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1) {
						Methods.showToast(this, "亲，更多商品上架在即哟~");
					}
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		case SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}

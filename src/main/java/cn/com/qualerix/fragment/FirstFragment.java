/*
 * Builds the home screen: a swipe-refreshable page with an ad pager, a navigation grid, blocks of
 * promotional images and a category list, filled from four server requests. init wires the views
 * and adapters, then requestData starts the four requests. Each response arrives in onSuccess
 * keyed by its TaskMethod, is parsed from a JSON array string into model lists, and is handed to a
 * view or adapter. Taps on ads, grid items, images and titles end in handleNative, which
 * URL-decodes the link and either opens an in-app screen through parseNativeProtocal or shows a
 * web page. The adapters and pager are assigned in init before the first request starts, and the
 * callbacks rely on them.
 */
package cn.com.qualerix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.MyCollectionActivity;
import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.SearchActivity;
import cn.com.qualerix.activity.SearchResultActivity;
import cn.com.qualerix.activity.SelectCityActivity;
import cn.com.qualerix.activity.WebViewActivity1;
import cn.com.qualerix.adapter.GoodsCategoryAdapter;
import cn.com.qualerix.adapter.NavigationGridViewAdapter;
import cn.com.qualerix.data.Activitie;
import cn.com.qualerix.data.AdBaseInfo;
import cn.com.qualerix.data.AdPictureInfo;
import cn.com.qualerix.data.HomeActivitie;
import cn.com.qualerix.data.HomeCategory;
import cn.com.qualerix.data.HomeGoods;
import cn.com.qualerix.data.HomeNavigation;
import cn.com.qualerix.data.HomeSubject;
import cn.com.qualerix.data.MainModel;
import cn.com.qualerix.data.OrderGoods;
import cn.com.qualerix.data.Params;
import cn.com.qualerix.data.ThemeImage;
import cn.com.qualerix.net.IImageLoader;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.CustomGridView;
import cn.com.qualerix.view.CustomListView;
import cn.com.qualerix.view.CustomViewPage;

import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own request callback, ad-click listener and navigation-grid listener, so
 * responses, ad taps and grid taps all come back to methods of this class; the category adapter
 * also receives this fragment.
 */
public class FirstFragment extends BaseFragment implements IRequestCallback,
		CustomViewPage.onAdClickListener, NavigationGridViewAdapter.Listener {

	/**
	 * Ad pager; its height is derived from the screen width in init, and its ads are replaced on
	 * each ad response.
	 */
	private CustomViewPage mCustomViewPage;
	/**
	 * Grid adapter for the navigation entries; it reports taps back through onItemClick.
	 */
	private NavigationGridViewAdapter mNavigationGridViewAdapter;
	/**
	 * Adapter of the category list; besides the data it holds a "none" flag that onSuccess and
	 * onError set when the category list is empty or failed.
	 */
	private GoodsCategoryAdapter mGoodsCategoryAdapter;
	/**
	 * Pull-to-refresh container; its spinner is turned on in init and turned off by the first
	 * success or error callback.
	 */
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// The whole screen is built here, including the first network load.
		init();
	}

	/**
	 * Steps run in a fixed order: header setup, then setContentView, then the findViewById lookups
	 * that need the inflated layout, and finally requestData. That call must come last because the
	 * callbacks use the fields assigned above.
	 */
	private void init() {
		showLogo();
		setSearch(true);
		// The location button shows the stored region name beside a location icon; tapping it is
		// handled by onRightClick.
		setRight(R.drawable.icon_location,
				Methods.getValue("region_name", getActivity()),
				R.color.green_light, 16);
		setContentView(R.layout.fragment_main);
		mCustomViewPage = (CustomViewPage) findViewById(R.id.cViewPage);
		mCustomViewPage.setAdClickListener(this);
		/** init AD size */
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams lp = mCustomViewPage.getLayoutParams();
		// Keeps the ad banner at a 640:245 aspect ratio across the full screen width using integer
		// division; for a 1080-pixel-wide screen the height is 1080 * 245 / 640 = 413 pixels, with
		// 413.4375 truncated.
		lp.height = (screenWidth * 245) / 640;
		lp.width = screenWidth;
		mCustomViewPage.setLayoutParams(lp);

		CustomGridView customGridView = (CustomGridView) findViewById(R.id.cgv);
		mNavigationGridViewAdapter = new NavigationGridViewAdapter(
				getActivity(), this);
		customGridView.setAdapter(mNavigationGridViewAdapter);

		CustomListView customListview = (CustomListView) findViewById(R.id.main_mylistview);
		mGoodsCategoryAdapter = new GoodsCategoryAdapter(getActivity(),this);
		customListview.setAdapter(mGoodsCategoryAdapter);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		// The spinner is shown before the first load so that progress is visible for the initial
		// requestData call at the end of init, not only for pull refreshes.
		mSwipeRefreshLayout.setRefreshing(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.biluse,
				R.color.aliceblue, R.color.seashell, R.color.bohese,
				R.color.wheat);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					// A pull refresh clears Constants.is_show and reruns all four requests; the
					// initial load at the end of init leaves that flag as it is.
					public void onRefresh() {
						Constants.is_show = false;
						requestData();
					}
				});

		requestData();
	}

	/**
	 * Starts four independent requests with empty parameter maps, one per home-screen section.
	 * They are not chained, so responses may come back in any order, and each is routed by its
	 * TaskMethod in onSuccess or onError. Calling this again rebuilds every section from the new
	 * data.
	 */
	public void requestData() {
		TaskMethod.HOME_DM_LIST.newRequest(new HashMap<String, String>(),
				getActivity(), this).start();
		TaskMethod.HOME_NAVIGATION.newRequest(new HashMap<String, String>(),
				getActivity(), this).start();
		TaskMethod.HOME_ACTIVITIE.newRequest(new HashMap<String, String>(),
				getActivity(), this).start();
		TaskMethod.HOME_GOODS_CATEGORY.newRequest(
				new HashMap<String, String>(), getActivity(), this).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object object) {

		// The spinner stops on whichever of the four callbacks arrives first, so later sections
		// may still be loading after it disappears.
		mSwipeRefreshLayout.setRefreshing(false);

		ArrayList<AdPictureInfo> listADs;
		List<HomeNavigation> listNavigations;
		List<HomeActivitie> listActivities;
		List<HomeCategory> listCategories;

		// For every method handled here the response object is cast to a String holding a JSON
		// array; a section whose string cannot be parsed gets an empty or partial list rather than
		// an exception.
		switch (method) {
		case HOME_DM_LIST:
			// The pager receives the list even when it is empty, but auto-scrolling starts only
			// when at least one ad was parsed.
			listADs = getAdPictureInfoList((String) object);
			mCustomViewPage.setAds(listADs);
			if (listADs != null && listADs.size() > 0) {
				mCustomViewPage.start();
			}
			break;
		case HOME_NAVIGATION:
			listNavigations = getNavigationList((String) object);
			mNavigationGridViewAdapter.setList(listNavigations);
			mNavigationGridViewAdapter.notifyDataSetChanged();
			break;
		case HOME_ACTIVITIE:
			listActivities = getHomeActivitieList((String) object);
			// Activity blocks are not adapter-backed; refreshActivitie removes and rebuilds the
			// child views of their container.
			refreshActivitie(listActivities);
			break;
		case HOME_GOODS_CATEGORY:
			listCategories = getHomeCategoryList((String) object);
			// An empty category list switches the adapter into its "none" state, and one or more
			// categories turn that state off again before the new list is shown.
			if (listCategories != null && listCategories.size() > 0) {
				mGoodsCategoryAdapter.setNone(false);
			} else {
				mGoodsCategoryAdapter.setNone(true);
			}
			mGoodsCategoryAdapter.setList(listCategories);
			mGoodsCategoryAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onError(TaskMethod taskMethod, int errorcoode,
			String errorMessage) {

		// As in onSuccess, any failing request stops the spinner.
		mSwipeRefreshLayout.setRefreshing(false);

		// Only a failed category request is handled here, by showing the adapter's empty state;
		// for every other method false is returned, reporting that this fragment did not handle
		// the error.
		boolean isProcessed = true;
		switch (taskMethod) {

		case HOME_GOODS_CATEGORY:
			mGoodsCategoryAdapter.setNone(true);
			mGoodsCategoryAdapter.notifyDataSetChanged();
			break;
		default:
			isProcessed = false;
			break;
		}
		return isProcessed;
	}

	/**
	 * Parses the ad array into AdPictureInfo objects, reading "image_url" and "native" from each
	 * element. getString throws when a key is missing, and the catch sits outside the loop, so
	 * parsing stops at the first bad element and the ads read before it are returned. Invalid JSON
	 * yields an empty list, never null.
	 */
	private ArrayList<AdPictureInfo> getAdPictureInfoList(String json) {
		ArrayList<AdPictureInfo> list = new ArrayList<AdPictureInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						AdPictureInfo adPictureInfo = new AdPictureInfo();
						adPictureInfo.setImage_url(jsonObject
								.getString("image_url"));
						adPictureInfo.setNative_(jsonObject
								.getString("native"));

						list.add(adPictureInfo);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same pattern as the ad parser: each element must carry "image", "name" and "native", and a
	 * missing key or malformed JSON ends the loop, keeping only the entries parsed so far.
	 */
	private List<HomeNavigation> getNavigationList(String json) {
		List<HomeNavigation> list = new ArrayList<HomeNavigation>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						HomeNavigation navigation = new HomeNavigation();
						navigation.setImage(jsonObject.getString("image"));
						navigation.setName(jsonObject.getString("name"));
						navigation.setNative_(jsonObject.getString("native"));
						list.add(navigation);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses groups of goods: each element has a "title", a "native" link and a "hot_goods_list"
	 * holding a nested JSON array of goods. A failure inside a nested array also ends the outer
	 * loop, so the group being parsed at that moment is dropped along with every later group.
	 */
	private List<HomeGoods> getHomeGoodsList(String json) {
		List<HomeGoods> list = new ArrayList<HomeGoods>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						HomeGoods homeGoods = new HomeGoods();

						String title = jsonObject.getString("title");
						homeGoods.setTitle(title);

						String nativeUrl = jsonObject.getString("native");
						homeGoods.setNative_(nativeUrl);

						// The nested list is read with getString and then parsed, so it is
						// accepted whether the server sends a JSON array or a string containing
						// one.
						JSONArray goodsJsonArray = new JSONArray(jsonObject
								.getString("hot_goods_list"));
						if (goodsJsonArray != null) {
							List<OrderGoods> goodsList = new ArrayList<OrderGoods>();
							for (int j = 0; j < goodsJsonArray.length(); j++) {
								JSONObject goodsObject = goodsJsonArray
										.getJSONObject(j);
								if (goodsObject != null) {
									OrderGoods orderGoods = new OrderGoods();
									orderGoods.setBu_goods_id(goodsObject
											.getString("bu_goods_id"));
									orderGoods.setGoods_name(goodsObject
											.getString("goods_name"));
									// Prices stay strings here; refreshGoodsDisplay parses them to
									// floats when it compares them.
									orderGoods.setDiscount_price(goodsObject
											.getString("discount_price"));
									orderGoods.setPrice(goodsObject
											.getString("price"));
									orderGoods.setGoods_image(goodsObject
											.getString("goods_image"));
									orderGoods.setNative_(goodsObject
											.getString("native"));

									goodsList.add(orderGoods);
								}
							}
							homeGoods.setGoods_list(goodsList);
						}

						list.add(homeGoods);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses activity blocks. Each element gives a "title", a "show_mode" that selects the layout
	 * in refreshActivitie, and an "activitie_list" of images. Each image carries its own
	 * "show_type" slot code, "image_url" and "native" link. As in the other parsers, one missing
	 * key ends parsing and the blocks read so far are returned.
	 */
	private List<HomeActivitie> getHomeActivitieList(String json) {
		List<HomeActivitie> list = new ArrayList<HomeActivitie>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						HomeActivitie activitie = new HomeActivitie();
						activitie.setTitle(jsonObject.getString("title"));
						activitie.setShow_mode(jsonObject.getString("show_mode"));

						JSONArray infoJsonArray = new JSONArray(jsonObject
								.getString("activitie_list"));
						if (infoJsonArray != null) {
							List<Activitie> list2 = new ArrayList<Activitie>();
							for (int j = 0; j < infoJsonArray.length(); j++) {
								JSONObject infoJsonObject = infoJsonArray
										.getJSONObject(j);
								if (infoJsonObject != null) {

									Activitie activitie2 = new Activitie();
									activitie2.setTitle(infoJsonObject
											.getString("title"));
									activitie2.setShow_type(infoJsonObject.getString("show_type"));
									activitie2.setImage_url(infoJsonObject
											.getString("image_url"));
									activitie2
											.setNative_(infoJsonObject.getString("native"));

									list2.add(activitie2);
								}
							}
							activitie.setActivitie_info(list2);
						}

						list.add(activitie);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses categories. Each element must hold "title", "show_type" and three nested arrays, all
	 * stored as MainModel: "big_tag_list" and "tag_list" of title and native pairs, and
	 * "image_info" of title, image and native triples. All three arrays are required; if any one
	 * is missing or malformed, that category and all later ones are dropped.
	 */
	private List<HomeCategory> getHomeCategoryList(String json) {
		List<HomeCategory> list = new ArrayList<HomeCategory>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						HomeCategory category = new HomeCategory();
						category.setTitle(jsonObject.getString("title"));
						category.setShow_type(jsonObject
								.getString("show_type"));

						JSONArray infoJsonArray = new JSONArray(jsonObject
								.getString("big_tag_list"));
						if (infoJsonArray != null) {
							List<MainModel> list2 = new ArrayList<MainModel>();
							for (int j = 0; j < infoJsonArray.length(); j++) {
								JSONObject infoJsonObject = infoJsonArray
										.getJSONObject(j);
								if (infoJsonObject != null) {

									MainModel mainModel2 = new MainModel();
									mainModel2.setTitle(infoJsonObject
											.getString("title"));
									mainModel2.setNative_(infoJsonObject
											.getString("native"));

									list2.add(mainModel2);
								}
							}
							category.setBig_tag_list(list2);
						}

						JSONArray infoJsonArray3 = new JSONArray(jsonObject
								.getString("tag_list"));
						if (infoJsonArray3 != null) {
							List<MainModel> list3 = new ArrayList<MainModel>();
							for (int j = 0; j < infoJsonArray3.length(); j++) {
								JSONObject infoJsonObject3 = infoJsonArray3
										.getJSONObject(j);
								if (infoJsonObject3 != null) {

									MainModel mainModel3 = new MainModel();
									mainModel3.setTitle(infoJsonObject3
											.getString("title"));
									mainModel3.setNative_(infoJsonObject3
											.getString("native"));

									list3.add(mainModel3);
								}
							}
							category.setTag_list(list3);
						}

						JSONArray infoJsonArray4 = new JSONArray(jsonObject
								.getString("image_info"));
						if (infoJsonArray4 != null) {
							List<MainModel> list4 = new ArrayList<MainModel>();
							for (int j = 0; j < infoJsonArray4.length(); j++) {
								JSONObject infoJsonObject4 = infoJsonArray4
										.getJSONObject(j);
								if (infoJsonObject4 != null) {

									MainModel mainModel4 = new MainModel();
									mainModel4.setTitle(infoJsonObject4
											.getString("title"));
									mainModel4.setImage_url(infoJsonObject4
											.getString("image_url"));
									mainModel4.setNative_(infoJsonObject4
											.getString("native"));

									list4.add(mainModel4);
								}
							}
							category.setImage_info(list4);
						}

						list.add(category);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses theme subjects: each has a "title" and an "info" array of images whose "show_type"
	 * picks a corner in refreshSubject; the parsed images are stored through setActivitie_info.
	 */
	private List<HomeSubject> getHomeSubjectList(String json) {
		List<HomeSubject> list = new ArrayList<HomeSubject>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						HomeSubject subject = new HomeSubject();
						subject.setTitle(jsonObject.getString("title"));

						JSONArray infoJsonArray = new JSONArray(jsonObject
								.getString("info"));
						if (infoJsonArray != null) {
							List<ThemeImage> list2 = new ArrayList<ThemeImage>();
							for (int j = 0; j < infoJsonArray.length(); j++) {
								JSONObject infoJsonObject = infoJsonArray
										.getJSONObject(j);
								if (infoJsonObject != null) {

									ThemeImage next_info2 = new ThemeImage();
									next_info2.setTitle(infoJsonObject
											.getString("title"));
									next_info2.setShow_type(infoJsonObject.getString("show_type"));
									next_info2.setImage_url(infoJsonObject
											.getString("image_url"));
									next_info2.setNative_(infoJsonObject
											.getString("native"));

									list2.add(next_info2);
								}
							}
							subject.setActivitie_info(list2);
						}

						list.add(subject);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Rebuilds the goods section from scratch. The container is emptied, and a grey spacer goes on
	 * top when there is at least one group. Each group then gets an inflated block with a
	 * clickable title and one row per product. A null list just clears the section.
	 */
	private void refreshGoodsDisplay(final List<HomeGoods> homeGoodsList) {
		final LinearLayout goodsDisplayLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_for_goodsdisplay);
		goodsDisplayLinearLayout.removeAllViews();
		if (homeGoodsList != null) {
			if (homeGoodsList.size() > 0) {
				TextView textview = new TextView(getActivity());
				getActivity().getWindow().getAttributes();
				textview.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				// Spacer strips are 10 dp tall and filled with a light grey; the same strip is
				// built for group separators below and in refreshActivitie.
				textview.setHeight(Methods.dp2px(getActivity(), 10));
				textview.setBackgroundColor(Color.parseColor("#EEEEEE"));
				goodsDisplayLinearLayout.addView(textview);
			}

			for (final HomeGoods homeGoods : homeGoodsList) {
				if (homeGoods != null) {
					LinearLayout linearLayout = (LinearLayout) View.inflate(
							getActivity(),
							R.layout.item_for_goods_display_of_main, null);
					TextView titleTextView = (TextView) linearLayout
							.findViewById(R.id.TextView_for_tagtitle);
					titleTextView.setText(homeGoods.getTitle());
					// Tapping the group title records a "more_click" event and follows the group's
					// own link.
					titleTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Methods.trackCustomKVEvent("more_click", "more",
									"click", getActivity());
							handleNative(homeGoods.getNative_());
						}
					});

					final List<OrderGoods> goodsList = homeGoods.getGoods_list();
					if (goodsList != null) {
						LinearLayout goodsListLinearLayout = (LinearLayout) linearLayout
								.findViewById(R.id.LinearLayout_for_goodslist);
						for (final OrderGoods orderGoods : goodsList) {
							if (orderGoods != null) {
								View view = View.inflate(getActivity(),
										R.layout.item_hot_goods, null);
								ImageView goodsImageView = (ImageView) view
										.findViewById(R.id.iv_goods);
								TextView infoTV = (TextView) view
										.findViewById(R.id.tv_info);
								TextView curTV = (TextView) view
										.findViewById(R.id.tv_cur);
								TextView oriTV = (TextView) view
										.findViewById(R.id.tv_ori);
								// ORs in the strike-through flag while keeping the paint's other
								// flags, so the original price is drawn crossed out.
								oriTV.getPaint().setFlags(
										oriTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								String image_url = orderGoods.getGoods_image();
								// Images load through the host activity cast to IImageLoader, so
								// the fragment must be attached to an activity implementing it or
								// the cast throws; an empty URL leaves the image view untouched.
								if (!TextUtils.isEmpty(image_url)) {
									IImageLoader imageLoader = (IImageLoader) getActivity();
									imageLoader.loadImageByUIL(image_url,
											goodsImageView, R.drawable.bgnone);
								}
								String info = orderGoods.getGoods_name();
								infoTV.setText(info);
								String price = orderGoods.getPrice();
								String discountPrice = orderGoods
										.getDiscount_price();
								// Both prices default to 0 and are parsed only when both strings
								// are present, so if either is missing the test is 0 >= 0 and the
								// original price is hidden. With price "99" and discount "79" both
								// show, "￥79" plain and "￥99" struck out; with both at "99" the
								// original is hidden. A non-numeric string makes Float.parseFloat
								// throw.
								float f1 = 0.0f, f2 = 0.0f;
								if (!TextUtils.isEmpty(price)
										&& !TextUtils.isEmpty(discountPrice)) {
									f1 = Float.parseFloat(price);
									f2 = Float.parseFloat(discountPrice);
								}
								if (f2 >= f1) {
									oriTV.setVisibility(View.GONE);
								}
								// A null price prints as just "￥" instead of "￥null".
								curTV.setText("￥" + (discountPrice == null ? "" : discountPrice));
								oriTV.setText("￥" + (price == null ? "" : price));
								goodsImageView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Methods.trackCustomKVEvent(
														"goods_click", "goods",
														"click", getActivity());
												handleNative(orderGoods
														.getNative_());
											}
										});
								goodsListLinearLayout.addView(view);
							}
						}
					}

					// A separator strip is appended inside every group block except the one whose
					// first index in the list is the last index. With three groups, groups 0 and 1
					// each get one and group 2 does not, so there is no trailing strip.
					if (homeGoodsList.size() > 1
							&& homeGoodsList.indexOf(homeGoods) != (homeGoodsList
									.size() - 1)) {
						TextView textview = new TextView(getActivity());
						getActivity().getWindow().getAttributes();
						textview.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
						textview.setHeight(Methods.dp2px(getActivity(), 10));
						textview.setBackgroundColor(Color.parseColor("#EEEEEE"));
						linearLayout.addView(textview);
					}

					goodsDisplayLinearLayout.addView(linearLayout);
				}
			}
		}
	}

	/**
	 * Rebuilds the activity section: after an optional grey spacer, each block with a non-null
	 * image list inflates one shared layout. Its show_mode, "1" to "4", reveals the sub-layout for
	 * one to four images. Inside a layout each image's show_type picks its slot. That slot gets
	 * the image and a click handler that records "activitie_click" and follows the image's link.
	 */
	private void refreshActivitie(final List<HomeActivitie> homeActivitieList) {
		int thisNum = 0;
		final LinearLayout activitieLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_for_activitie);
		activitieLinearLayout.removeAllViews();
		if (homeActivitieList != null) {
			if (homeActivitieList.size() > 0) {
				TextView textview = new TextView(getActivity());
				getActivity().getWindow().getAttributes();
				textview.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				textview.setHeight(Methods.dp2px(getActivity(), 10));
				textview.setBackgroundColor(Color.parseColor("#EEEEEE"));
				activitieLinearLayout.addView(textview);
			}

			for (final HomeActivitie homeActivitie : homeActivitieList) {
				// thisNum counts every list entry, nulls included, so it always equals the entry's
				// 1-based position for the last-block test below.
				thisNum += 1;

				if (homeActivitie != null) {
					String style = homeActivitie.getShow_mode();
					final List<Activitie> activities = homeActivitie
							.getActivitie_info();
					if (activities != null) {
						View view = View.inflate(getActivity(),
								R.layout.show_mode_for_3, null);
						View view233 = view.findViewById(R.id.view233);
						// view233 is made visible on every block except the one in the last
						// position, dividing the blocks; with three entries the first two show it.
						if (thisNum != homeActivitieList.size()) {
							view233.setVisibility(View.VISIBLE);
						}
						// Mode "1" has a single slot and ignores show_type, so every image in the
						// list writes to the same view. The last non-null entry sets the click
						// target, and the last one with a non-empty URL sets the image.
						if ("1".equals(style)) {
							// 一
							ImageView iv1_one = (ImageView) view
									.findViewById(R.id.iv1_one);
							iv1_one.setVisibility(View.VISIBLE);
							for (final Activitie activitie : activities) {
								if (activitie != null) {
									String image_url = activitie.getImage_url();
									if (!TextUtils.isEmpty(image_url)) {
										IImageLoader imageLoader = (IImageLoader) getActivity();
										imageLoader.loadImageByUIL(image_url,
												iv1_one, R.drawable.bgnone);
									}
									iv1_one
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													Methods.trackCustomKVEvent(
															"activitie_click",
															"activitie",
															"click",
															getActivity());
													handleNative(activitie
															.getNative_());
												}
											});
								}
							}
						} else if ("2".equals(style)) {
							// 二
							LinearLayout ll_two = (LinearLayout) view
									.findViewById(R.id.ll_two);
							ImageView iv2_left = (ImageView) view
									.findViewById(R.id.iv2_left);
							ImageView iv2_right = (ImageView) view
									.findViewById(R.id.iv2_right);
							ll_two.setVisibility(View.VISIBLE);
							for (final Activitie activitie : activities) {
								if (activitie != null) {
									String show_type = activitie.getShow_type();
									// Two-image mode: show_type "4" fills the left slot and "5"
									// the right; other show_type values are ignored, and a
									// repeated type overwrites the earlier one.
									if ("4".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv2_left,
													R.drawable.bgnone);
										}
										iv2_left
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("5".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv2_right,
													R.drawable.bgnone);
										}
										iv2_right
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									}
								}
							}
						} else if ("3".equals(style)) {
							// 三
							LinearLayout ll_three = (LinearLayout) view
									.findViewById(R.id.ll_three);
							ImageView iv3_left = (ImageView) view
									.findViewById(R.id.iv3_left);
							ImageView iv3_right_top = (ImageView) view
									.findViewById(R.id.iv3_right_top);
							ImageView iv3_right_bottom = (ImageView) view
									.findViewById(R.id.iv3_right_bottom);
							ll_three.setVisibility(View.VISIBLE);
							for (final Activitie activitie : activities) {
								if (activitie != null) {
									String show_type = activitie.getShow_type();
									// Three-image mode maps show_type "1" to the left image, "2"
									// to the upper right and "3" to the lower right.
									if ("1".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv3_left,
													R.drawable.bgnone);
										}
										iv3_left
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("2".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv3_right_top,
													R.drawable.bgnone);
										}
										iv3_right_top
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("3".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv3_right_bottom,
													R.drawable.bgnone);
										}
										iv3_right_bottom
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									}
								}
							}
						} else if ("4".equals(style)) {
							// 四
							LinearLayout ll_four = (LinearLayout) view
									.findViewById(R.id.ll_four);
							ImageView iv4_left = (ImageView) view
									.findViewById(R.id.iv4_left);
							ImageView iv4_right_top = (ImageView) view
									.findViewById(R.id.iv4_right_top);
							ImageView iv4_right_bottom_left = (ImageView) view
									.findViewById(R.id.iv4_right_bottom_left);
							ImageView iv4_right_bottom_right = (ImageView) view
									.findViewById(R.id.iv4_right_bottom_right);
							ll_four.setVisibility(View.VISIBLE);
							for (final Activitie activitie : activities) {
								if (activitie != null) {
									String show_type = activitie.getShow_type();
									// Four-image mode maps show_type "7" to the left image, "8" to
									// the upper right, "9" to the lower right's left half and "10"
									// to its right half.
									if ("7".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv4_left,
													R.drawable.bgnone);
										}
										iv4_left
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("8".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader.loadImageByUIL(
													image_url, iv4_right_top,
													R.drawable.bgnone);
										}
										iv4_right_top
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("9".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader
													.loadImageByUIL(
															image_url,
															iv4_right_bottom_left,
															R.drawable.bgnone);
										}
										iv4_right_bottom_left
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									} else if ("10".equals(show_type)) {
										String image_url = activitie
												.getImage_url();
										if (!TextUtils.isEmpty(image_url)) {
											IImageLoader imageLoader = (IImageLoader) getActivity();
											imageLoader
													.loadImageByUIL(
															image_url,
															iv4_right_bottom_right,
															R.drawable.bgnone);
										}
										iv4_right_bottom_right
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Methods.trackCustomKVEvent(
																"activitie_click",
																"activitie",
																"click",
																getActivity());
														handleNative(activitie
																.getNative_());
													}
												});
									}
								}
							}
						}
						// The block is added even when show_mode matched none of the four values,
						// in which case this code makes none of the sub-layouts visible.
						activitieLinearLayout.addView(view);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the theme section with one inflated block per non-null subject. Each block has up
	 * to four corner images chosen by show_type: "1" top-left, "2" bottom-left, "3" top-right, "4"
	 * bottom-right. Each corner records its own event and follows its link. Unlike the other
	 * sections, no spacer strip is added.
	 */
	private void refreshSubject(List<HomeSubject> data) {
		LinearLayout mLLContainer = (LinearLayout) findViewById(R.id.ll_theme);
		mLLContainer.removeAllViews();
		if (data != null) {
			for (HomeSubject homesubject : data) {
				if (homesubject != null) {
					View view = View.inflate(getActivity(),
							R.layout.footer_main, null);
					ImageView left_top_iv = (ImageView) view
							.findViewById(R.id.left_top_iv);
					ImageView right_top_iv = (ImageView) view
							.findViewById(R.id.right_top_iv);
					ImageView left_bottom_iv = (ImageView) view
							.findViewById(R.id.left_bottom_iv);
					ImageView right_bottom_iv = (ImageView) view
							.findViewById(R.id.right_bottom_iv);
					List<ThemeImage> activitie_info = homesubject
							.getActivitie_info();
					// Images are visited in list order, so when two share a show_type the later
					// one sets both the picture and the click target of that corner.
					for (int i = 0; i < activitie_info.size(); i++) {
						final ThemeImage themeImage = activitie_info.get(i);
						if (themeImage != null) {
							String show_type = activitie_info.get(i)
									.getShow_type();
							if ("1".equals(show_type)) {
								// 左上
								String lt_img_url = activitie_info.get(i)
										.getImage_url();
								IImageLoader imageLoader = (IImageLoader) getActivity();
								imageLoader.loadImageByUIL(lt_img_url,
										left_top_iv, R.drawable.bgnone);
								left_top_iv
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Methods.trackCustomKVEvent(
														"leftTop_click",
														"leftTop", "click",
														getActivity());
												handleNative(themeImage
														.getNative_());
											}
										});
							} else if ("2".equals(show_type)) {
								// 左下
								String lb_img_url = activitie_info.get(i)
										.getImage_url();
								IImageLoader imageLoader = (IImageLoader) getActivity();
								imageLoader.loadImageByUIL(lb_img_url,
										left_bottom_iv, R.drawable.bgnone);
								left_bottom_iv
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Methods.trackCustomKVEvent(
														"leftBottom_click",
														"leftBottom", "click",
														getActivity());
												handleNative(themeImage
														.getNative_());
											}
										});
							} else if ("3".equals(show_type)) {
								// 右上
								String rt_img_url = activitie_info.get(i)
										.getImage_url();
								IImageLoader imageLoader = (IImageLoader) getActivity();
								imageLoader.loadImageByUIL(rt_img_url,
										right_top_iv, R.drawable.bgnone);
								right_top_iv
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Methods.trackCustomKVEvent(
														"rightTop_click1",
														"rightTop", "click1",
														getActivity());
												handleNative(themeImage
														.getNative_());
											}
										});
							} else if ("4".equals(show_type)) {
								// 右下
								String rb_img_url = activitie_info.get(i)
										.getImage_url();
								IImageLoader imageLoader = (IImageLoader) getActivity();
								imageLoader.loadImageByUIL(rb_img_url,
										right_bottom_iv, R.drawable.bgnone);
								right_bottom_iv
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Methods.trackCustomKVEvent(
														"rightBottom_click1",
														"rightBottom",
														"click1", getActivity());
												handleNative(themeImage
														.getNative_());
											}
										});
							}
						}
					}
					mLLContainer.addView(view);
				}
			}
		}
	}

	@Override
	protected void onSearchClick(View v) {
		// Tapping the search box records a "search_click" event before opening the search screen.
		super.onSearchClick(v);
		Methods.trackCustomKVEvent("search_click", "search", "click",
				getActivity());
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		Intent intent = new Intent(getActivity(), SelectCityActivity.class);
		// The "from_main" extra marks the city picker as opened from this screen's location
		// button.
		intent.putExtra("from_main", true);
		startActivity(intent);
	}

	@Override
	public void onAdClick(AdBaseInfo adBaseInfo) {
		// The event is recorded even when adBaseInfo is null; only the navigation is skipped then.
		Methods.trackCustomKVEvent("promotion_click", "promotion", "click",
				getActivity());
		if (adBaseInfo != null) {
			handleNative(adBaseInfo.getNative_());
		}
	}

	private void parseNativeProtocal(String nativeString) {
		String[] str1 = nativeString.split("//");
		if (str1 != null && str1.length > 1) {
			String str2 = str1[1];
			if (!TextUtils.isEmpty(str2)) {
				String[] str3 = str2.split("/");
				if (str3 != null) {
					String action = null;
					if (str3.length > 0) {
						action = str3[0];
					}

					// Params stays null when the link has no second segment; the goods-list
					// actions below then do nothing.
					Params params = null;
					if (1 < str3.length) {
						String piece = str3[1];
						try {
							piece = URLDecoder.decode(piece, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						params = Methods.jsonStr2Object(Params.class,
								piece);
					}

					// MyOrder and MyCollection need no params, while the three goods-list actions
					// open only when Params was parsed.
					if ("MyOrder".equals(action)) {
						startActivity(new Intent(getActivity(),
								MyOrderActivity.class));
					} else if ("MyCollection".equals(action)) {
						startActivity(new Intent(getActivity(),
								MyCollectionActivity.class));
					} else if ("SearchGoodsList".equals(action)) {
						if (params != null) {
							Intent intent = new Intent(getActivity(),
									SearchResultActivity.class);
							// The search keyword from the link becomes the "key" extra of the
							// search result screen.
							intent.putExtra("key", params.key_word);
							getActivity().startActivity(intent);
						}
					} else if ("TagGoodsList".equals(action)) {
						if (params != null) {
							Intent intent = new Intent(getActivity(),
									GoodsListActivity1.class);
							// The "type" value travels with a matching id extra: TYPE_FOR_TAG with
							// tag_id here, TYPE_FOR_CATEGORY with bu_category_id below. Keep each
							// pair together.
							intent.putExtra("type", GoodsListActivity1.TYPE_FOR_TAG);
							// The tag name from the link doubles as the list screen's title.
							intent.putExtra("title", params.tag_name);
							intent.putExtra("tag_id", params.tag_id);
							startActivity(intent);
						}
					} else if ("CategoryGoodsList".equals(action)) {
						if (params != null) {
							Intent intent = new Intent(getActivity(),
									GoodsListActivity1.class);
							intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
							// The category name likewise becomes the list screen's title.
							intent.putExtra("title", params.bu_category_name);
							intent.putExtra("bu_category_id",
									params.bu_category_id);
							startActivity(intent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page-duration tracking under the page name "首页"; onPause ends it with the same
		// name, so the begin and end of each visit match up.
		StatService.trackBeginPage(getActivity(), "首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.trackEndPage(getActivity(), "首页");
	}

	/**
	 * Tries the in-app protocol before the web-page check, so a link matching both opens an app
	 * screen instead of a web view; a link matching neither does nothing.
	 */
	public void handleNative(String nativeUrl) {
		try {
			// The whole link is URL-decoded once before it is classified, and a "+" turns into a
			// space. In-app links are split on "/" before their params piece is decoded, so an
			// escaped "%2F" stays inside its piece. The argument must not be null, because
			// URLDecoder rejects null with an exception that is not caught here.
			String decode = URLDecoder.decode(nativeUrl, "UTF-8");// 解码要进行
			if (!TextUtils.isEmpty(decode)) {
				if (Methods.isNewProtocol(decode)) {
					// The decoded form is used only for the checks; parseNativeProtocal receives
					// the raw link.
					parseNativeProtocal(nativeUrl);
				} else if (Methods.isWebPage(decode)) {
					Intent intent = new Intent(getActivity(),
							WebViewActivity1.class);
					// The web view gets the decoded URL.
					intent.putExtra("url", decode);
					startActivity(intent);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(HomeNavigation homeNavigation) {
		// Grid taps follow the item's link; a null item is ignored.
		if (homeNavigation != null) {
			handleNative(homeNavigation.getNative_());
		}
	}
}

/*
 * Shows a pull-to-refresh list of top-level categories and sends each tap to the matching next
 * screen. localOnCreate builds the views, then getDate issues a CATEGORY_LIST request with this
 * fragment as the callback. onSuccess or onError turns the spinner off, and a successful load
 * installs a new adapter over the returned list. onItemClick reads the same mLists the adapter was
 * built from, so positions line up with the displayed rows. A swipe clears the current adapter and
 * repeats the request.
 */
package cn.com.qualerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.CategoryChildActivity;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.adapter.CategoryListAdapter;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 分类主页
 * 
 */
public class CategoryFragment extends BaseFragment implements
		IRequestCallback, AdapterView.OnItemClickListener {
	/**
	 * Holds the latest list from onSuccess; onItemClick indexes it by row position.
	 */
	private List<CategoryInfoList> mLists;
	private CategoryListAdapter mCategoryListAdapter;

	private ListView mListView;
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// initPage must run first, because getDate uses refreshLayout, which initPage looks up.
		initPage();
		getDate();
	}

	/**
	 * Sends an empty parameter map; the response arrives later through onSuccess or onError, and
	 * both turn the spinner off.
	 */
	public void getDate() {
		refreshLayout.setRefreshing(true);
		Map<String, String> map = new HashMap<String, String>();
		TaskMethod.CATEGORY_LIST.newRequest(map, getActivity(), this).start();
	}

	private void initPage() {
		setContentView(R.layout.fragment_category);
		mListView = (ListView) findViewById(R.id.lv);
		mListView.setOnItemClickListener(this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setColorSchemeResources(R.color.biluse,
				R.color.aliceblue, R.color.seashell, R.color.bohese,
				R.color.wheat);
		refreshLayout.setRefreshing(true);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Constants.is_show = false;
						// The adapter only exists after the first successful load
						if (mCategoryListAdapter != null) {
							mCategoryListAdapter.clearData();
						}
						getDate();
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		refreshLayout.setRefreshing(false);
		switch (taskMethod) {
		case CATEGORY_LIST:
			ListModel<CategoryInfoList> listModel = (ListModel<CategoryInfoList>) object;
			// A null model leaves the previous list and adapter in place; otherwise a fresh
			// adapter replaces the old one on every load.
			if (listModel != null) {
				mLists = listModel.getList();
				mCategoryListAdapter = new CategoryListAdapter(getActivity(),
						mLists);
				mListView.setAdapter(mCategoryListAdapter);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode,
			String errorMessage) {
		refreshLayout.setRefreshing(false);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final String has_son = mLists.get(position).getHas_son();
		// "1" sends the category name and id to the child-category screen, "0" opens the goods
		// list for that category id, and any other value leaves the tap without effect.
		if ("1".equals(has_son)) {
			Intent intent = new Intent(getActivity(),
					CategoryChildActivity.class);
			Methods.addCategoryName(intent, mLists.get(position)
					.getCategory_name());
			Methods.addCategoryId(intent, mLists.get(position)
					.getBu_category_id());
			startActivity(intent);
		} else if ("0".equals(has_son)) {
			Intent intent = new Intent(getActivity(), GoodsListActivity1.class);
			intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
			intent.putExtra("title", mLists.get(position).getCategory_name());
			intent.putExtra("bu_category_id", mLists.get(position)
					.getBu_category_id());
			startActivity(intent);
		}
	}

}

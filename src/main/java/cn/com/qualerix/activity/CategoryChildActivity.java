/*
 * Shows one level of a category tree. It reads a category name and id from the launching intent
 * and requests that category's children with CATEGORY_LIST. The response fills the list adapter.
 * Tapping a row opens another instance of this screen for a subcategory, or the goods list for a
 * leaf category, and the right header button opens search. initUI must run before initData so the
 * adapter exists when onSuccess fills it.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CategoryListAdapter1;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

public class CategoryChildActivity extends BaseActivity implements
		IRequestCallback, AdapterView.OnItemClickListener {

	private ListView mListview;
	private CategoryListAdapter1 mCategoryListAdapter;

	/**
	 * Replaced wholesale by each successful CATEGORY_LIST response.
	 */
	private ListModel<CategoryInfoList> lists = new ListModel<CategoryInfoList>();
	/**
	 * Stays empty until localOnCreate reads it from the intent, and is sent as the bu_category_id
	 * request parameter.
	 */
	private String category_id = "";

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String name = Methods.getCategoryName(intent);
		setLeft();
		setTitle(name);
		setRight(R.drawable.category_head_search_sel);
		// The layout must be set before initUI, because findViewById looks up the list inside it.
		setContentView(R.layout.activity_category_child);
		category_id = Methods.getCategoryId(intent);
		initUI();
		setListener();
		initData();
	}

	private void initUI() {
		mListview = (ListView) findViewById(R.id.listview);
		mCategoryListAdapter = new CategoryListAdapter1(this);

		mListview.setAdapter(mCategoryListAdapter);
	}

	private void setListener() {
		mListview.setOnItemClickListener(this);
	}

	private void initData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("bu_category_id", category_id);
		TaskMethod.CATEGORY_LIST.newRequest(params, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		switch (taskMethod) {
		case CATEGORY_LIST:
			lists = (ListModel<CategoryInfoList>) object;
			// Clearing first means a response with a null or empty list shows an empty screen
			// rather than stale rows.
			mCategoryListAdapter.clearData();
			if (lists.getList() != null && lists.getList().size() != 0) {
				mCategoryListAdapter.addAllItem(lists.getList());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Errors are not handled here, and false is returned to the request callback.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CategoryInfoList category = (CategoryInfoList) mCategoryListAdapter.getItem(position);
		if(category != null){
			// "1": category has subcategories, open another level; "0": leaf, open its goods list
			String has_son = category.getHas_son();
			// Any has_son value other than "1" or "0", including null, opens nothing.
			if("1".equals(has_son)){
				Intent intent = new Intent(this, CategoryChildActivity.class);
				Methods.addCategoryName(intent, category.getCategory_name());
				Methods.addCategoryId(intent, category.getBu_category_id());
				startActivity(intent);
			}else if("0".equals(has_son)){
				Intent intent = new Intent(this, GoodsListActivity1.class);
				intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
				intent.putExtra("title", category.getCategory_name());
				intent.putExtra("bu_category_id", category.getBu_category_id());
				startActivity(intent);
			}
		}
		
	}

	@Override
	protected void onRightClick(View v) {
		// The base handler runs before search opens.
		super.onRightClick(v);
		startActivity(new Intent(CategoryChildActivity.this, SearchActivity.class));
	}
	
	
}

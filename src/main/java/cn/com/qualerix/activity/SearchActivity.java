/*
 * Runs a search screen with three sources of terms: suggestions fetched as the user types, past
 * searches listed in reverse of their stored order, and a row of hot keywords fetched once when
 * the page is built. The search button, a history row, a suggestion row and a hot keyword each
 * open SearchResultActivity with the term under the "key" extra and save it with
 * Methods.saveHistorySearch. Replies to both network requests come back through onSuccess, which
 * switches on the TaskMethod that made them. mSetText is shared state: the three pick paths set it
 * before writing the term into the box, and only onActivityResult clears it, then reloads the
 * history.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.HistorySearchListAdapter;
import cn.com.qualerix.adapter.KeywordListAdapter;
import cn.com.qualerix.data.KeywordList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements TextWatcher, IRequestCallback {

	/**
	 * 清除搜索历史
	 */
	public static final int RESULTCODE_CLEAR = 10;
	
	/**
	 * Request code for every launch of SearchResultActivity; onActivityResult acts only on this
	 * code, and it is matched in a different switch from RESULTCODE_CLEAR even though both equal
	 * 10.
	 */
	private static final int REQUESTCODE_SEARCHRESULTACTIVITY = 10;

	// Views
	private EditText mSearchEditText;
	private ImageView mClearImageView;
	private LinearLayout mNoSearchRecordLinearLayout;
	private LinearLayout mSearchRecordLinearLayout;
	private ListView mHistorySearchListView;
	private ListView mKeywordListView;
	
	/**
	 * Stays true until onActivityResult resets it; while it is true, onTextChanged sends no
	 * suggestion request and onSuccess drops any suggestion reply.
	 */
	private boolean mSetText; // 设置text的时候不发起请求(用于联想搜索)
	
	// DataList
	private List<KeywordList> mList;

	// ListAdapter
	private HistorySearchListAdapter mHistorySearchListAdapter;
	private KeywordListAdapter mKeywordListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPage();
	}

	/**
	 * 初始化界面
	 */
	private void initPage() {
		setContentView(R.layout.activity_search);
		mSearchEditText = (EditText) findViewById(R.id.edittext_search);
		// onTextChanged reads mClearImageView and mKeywordListView, which are only looked up
		// further down in this method, so the box must not change text before initPage has
		// finished.
		mSearchEditText.addTextChangedListener(this);
		mClearImageView = (ImageView) findViewById(R.id.imageview_clear);

		// 请求热门搜索关键字
		Map<String, String> params = new HashMap<>();
		// Sent with no parameters; the reply is handled in onSuccess under
		// API_NO_V2_SEARCH_HOT_KEYWORD, and this is the only place it is requested.
		TaskMethod.API_NO_V2_SEARCH_HOT_KEYWORD.newRequest(params, this, this).start();

		// 历史搜索
		mNoSearchRecordLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_no_search_record);
		mSearchRecordLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_search_record);
		mHistorySearchListView = (ListView) findViewById(R.id.listview_history_search);
		View headerView = View.inflate(this, R.layout.listview_header_history_search, null);
		View footerView = View.inflate(this, R.layout.listview_footer_history_search, null);
		// 清空历史搜索
		footerView.findViewById(R.id.button_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				new AlertDialog.Builder(SearchActivity.this)
						.setTitle(res.getString(R.string.Ensure))
						.setMessage(res.getString(R.string.clear_history_record_or_not))
						.setPositiveButton(res.getString(R.string.Ensure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clears the stored history, then rebuilds the list so the screen
								// matches what is now stored.
								Methods.clearHistorySearch(SearchActivity.this);
								refreshHistorySearch();
							}
						})
						.setNegativeButton(res.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						}).create().show();
			}
		});
		// Header and footer are added before setAdapter, and because a header is added, every
		// adapter position is shifted down by one in the click handler below.
		mHistorySearchListView.addHeaderView(headerView);
		mHistorySearchListView.addFooterView(footerView);
		mHistorySearchListAdapter = new HistorySearchListAdapter(this);
		mHistorySearchListView.setAdapter(mHistorySearchListAdapter);
		
		// 单个条目的点击事件:跳转至搜索结果页面
		mHistorySearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the header row, so position 1 maps to adapter item 0.
				String key = (String) mHistorySearchListAdapter.getItem(position-1);
				if (TextUtils.isEmpty(key)) return;
				
				// 跳转至搜索页面
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
				intent.putExtra("key", key);
				SearchActivity.this.startActivityForResult(intent, REQUESTCODE_SEARCHRESULTACTIVITY);
				SearchActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				// Must be set before setText below, because setText fires onTextChanged at once
				// and the flag is what stops a suggestion request for the picked term.
				mSetText = true;
				hideSoftInput();
				mSearchEditText.setText(key);
				// Places the cursor after the last character of the term.
				mSearchEditText.setSelection(key.length());

				Methods.saveHistorySearch(SearchActivity.this, key);
			}
		});
		refreshHistorySearch();

		// 搜索后缀
		mKeywordListView = (ListView) findViewById(R.id.listview_keyword);
		mKeywordListAdapter = new KeywordListAdapter(this);
		mKeywordListView.setAdapter(mKeywordListAdapter);
		
		// 联想搜索列表 
		mKeywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This list has no header, so position maps directly to the adapter item.
				KeywordList keywordList = (KeywordList) mKeywordListAdapter.getItem(position);
				if (keywordList == null) return;
				
				String key = keywordList.getKey();
				// 跳转至搜索页面
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
				intent.putExtra("key", key);
				SearchActivity.this.startActivityForResult(intent, REQUESTCODE_SEARCHRESULTACTIVITY);
				SearchActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				mSetText = true;
				hideSoftInput();
				if (mKeywordListView.getVisibility() == View.VISIBLE) {
					mKeywordListView.setVisibility(View.GONE);
				}
				mSearchEditText.setText(key);
				
				// Guarded because the selection index comes from key.length(), which cannot be
				// taken from a null key.
				if (!TextUtils.isEmpty(key)) {
					mSearchEditText.setSelection(key.length());
				}

				Methods.saveHistorySearch(SearchActivity.this, key);
			}
		});
		mKeywordListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				// Returning false leaves the touch to the list, so it still scrolls and takes item
				// clicks; the touch only hides the keyboard.
				return false;
			}
		});
	}

	/**
	 * 刷新历史搜索
	 */
	private void refreshHistorySearch() {
		String[] oldHistorySearch = Methods.getHistorySearch(this);
		// Either branch swaps which layout is visible, so exactly one of the record layout and the
		// no-record layout is shown.
		if (oldHistorySearch == null || oldHistorySearch.length <= 0) {
			mSearchRecordLinearLayout.setVisibility(View.GONE);
			mNoSearchRecordLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mNoSearchRecordLinearLayout.setVisibility(View.GONE);
			mSearchRecordLinearLayout.setVisibility(View.VISIBLE);
			
			// 倒置数组
			String[] historySearch = convertStringArray(oldHistorySearch);
			mHistorySearchListAdapter.setData(historySearch);
			mHistorySearchListAdapter.notifyDataSetChanged();
			// Scrolls back to the top, where position 0 is the header row.
			mHistorySearchListView.setSelection(0);
		}
	}
	
	/**
	 * 把数组倒置
	 */
	private String[] convertStringArray(String[] array) {
		if (array == null) return null;
		
		int length = array.length;
		String[] result = new String[length];
		for (int i = 0; i < array.length; i++) {
			// Writes each item to its mirrored slot; with length 3, i=0 goes to index 2, i=1 to 1
			// and i=2 to 0. A new array is returned and the input is left as it was.
			result[length - 1 - i] = array[i];
		}
		
		return result;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// This branch is also reached when the clear icon or a RESULTCODE_CLEAR result sets the
		// box to "".
		if (TextUtils.isEmpty(charSequence)) { // 没有搜索输入
			mClearImageView.setVisibility(View.INVISIBLE);
			
			if (mKeywordListView.getVisibility() == View.VISIBLE) {
				mKeywordListView.setVisibility(View.GONE);
			}
			
		} else { // 有搜索输入
			mClearImageView.setVisibility(View.VISIBLE);
			
			if (!mSetText) {
				// 请求联想搜索数据
				Map<String, String> params = new HashMap<>();
				// Only spaces count as non-empty input here, so such text still sends a request,
				// with a key that trims to an empty string.
				params.put("key", charSequence.toString().trim());
				TaskMethod.API_NO_V2_SEARCH_KEYWORD_LIST.newRequest(params, getApplicationContext(), this).start();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	/**
	 * 按钮点击事件:搜索,返回,清除内容
	 */
	public void onClick(View v) {
		String key;
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.imageview_clear: // 清除搜索输入框
			// Setting an empty string goes through onTextChanged, which hides the clear icon and
			// the suggestion list.
			mSearchEditText.setText("");
			break;
		case R.id.btn_search: // 搜索按钮
			// 判断关键字是否为空
			key = mSearchEditText.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				Methods.showToast(this, getResources().getString(R.string.no_search_input_prompt));
				return;
			}
			
			// 跳转至搜索页面
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("key", key);
			startActivityForResult(intent, REQUESTCODE_SEARCHRESULTACTIVITY);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			hideSoftInput();
			if (mKeywordListView.getVisibility() == View.VISIBLE) {
				mKeywordListView.setVisibility(View.GONE);
			}
			
			Methods.saveHistorySearch(this, key);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object data) {
		switch (taskMethod) {
		case API_NO_V2_SEARCH_KEYWORD_LIST: // 搜索
			ListModel<KeywordList> listModel = (ListModel<KeywordList>) data;
			if (listModel == null) return;
			// A reply that arrives after the box was cleared or a key was picked is ignored.
			if (mSetText || TextUtils.isEmpty(mSearchEditText.getText())) return;
			
			// mList is replaced even when the new list is null or empty; in that case the adapter
			// keeps its old rows, but the list is hidden.
			mList = listModel.getList();
			if (mList == null || mList.size() <= 0) {
				// 隐藏搜索关键字列表
				mKeywordListView.setVisibility(View.GONE);
				return;
			}
			
			mKeywordListAdapter.setData(mList);
			mKeywordListAdapter.notifyDataSetChanged();
			// Shows the list only if it was hidden; a visible list just takes the new rows.
			if (mKeywordListView.getVisibility() == View.GONE) {
				mKeywordListView.setVisibility(View.VISIBLE);
			}
			break;
		case API_NO_V2_SEARCH_HOT_KEYWORD: // 热门关键字数据
			// Each successful reply adds a "hot search" label and one chip per non-null keyword to
			// linearlayout_keywords, then reveals the scroll view around them.
			ListModel<KeywordList> model = (ListModel<KeywordList>) data;
			if (model == null) return;
			
			List<KeywordList> list = model.getList();
			if (list == null || list.size() <= 0) return;
			
			// 设置热门关键字数据
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout_keywords);
			
			// 设置关键字颜色
			int keywordTextViewTextColor = getResources().getColor(R.color.light_black);
			
			TextView hotSearchKeywordTextView = new TextView(this);
			LinearLayout.LayoutParams hotSearchKeywordLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 5dp right margin separates the label from the first chip.
			hotSearchKeywordLayoutParams.setMargins(0, 0, Methods.dp2px(this, 5.0F), 0);
			hotSearchKeywordTextView.setLayoutParams(hotSearchKeywordLayoutParams);
			hotSearchKeywordTextView.setTextColor(keywordTextViewTextColor);
			hotSearchKeywordTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_hot_key), null, null, null);
			hotSearchKeywordTextView.setText(getResources().getString(R.string.hot_search));
			linearLayout.addView(hotSearchKeywordTextView);
			
			int padding1 = Methods.dp2px(this, 5.0F);
			// Chips get 10dp of padding left and right and 5dp top and bottom, since setPadding
			// takes left, top, right, bottom.
			int padding2 = Methods.dp2px(this, 10.0F);
			for (final KeywordList keywordList : list) {
				if (keywordList == null) continue;
				
				TextView keywordTextView = new TextView(this);
				LinearLayout.LayoutParams keywordLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				keywordLayoutParams.setMargins(Methods.dp2px(this, 5.0F), 0, 0, 0);
				keywordTextView.setLayoutParams(keywordLayoutParams);
				keywordTextView.setPadding(padding2, padding1, padding2, padding1);
				keywordTextView.setBackgroundResource(R.drawable.hot_key_bg);
				keywordTextView.setTextColor(keywordTextViewTextColor);
				keywordTextView.setText(keywordList.getKey());
				keywordTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each listener reads the final loop variable it was created with, so each
						// chip searches for its own keyword.
						String key = keywordList.getKey();
						// 跳转至搜索页面
						Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
						intent.putExtra("key", key);
						SearchActivity.this.startActivityForResult(intent, REQUESTCODE_SEARCHRESULTACTIVITY);
						SearchActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						
						mSetText = true;
						hideSoftInput();
						mSearchEditText.setText(key);
						if (!TextUtils.isEmpty(key)) {
							mSearchEditText.setSelection(key.length());
						}
						
						Methods.saveHistorySearch(SearchActivity.this, key);
					}
				});
				linearLayout.addView(keywordTextView);
			}
			
			findViewById(R.id.horizontalscrollview).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onError(TaskMethod taskMethod, int errcode, String errmsg) {
		// Neither request does anything on failure: suggestions stay as they were, and the
		// hot-keyword scroll view keeps its layout visibility.
		return false;
	}
	
	/**
	 * 收起软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was opened explicitly rather than
		// implicitly.
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 从搜索结果页返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUESTCODE_SEARCHRESULTACTIVITY:
			// Lets typing trigger suggestions again once the user is back from the result screen.
			mSetText = false;
			switch (resultCode) {
			case RESULTCODE_CLEAR: // 清除历史搜索
				// The box is emptied here, which runs the empty-text path in onTextChanged.
				mSearchEditText.setText("");
				break;

			default:
				break;
			}
			
			// Runs for any result code, so terms saved just before the launch appear in the list.
			refreshHistorySearch(); // 刷新历史搜索
			break;

		default:
			break;
		}
	}

}

/*
 * Shows a category list in a pull-to-refresh ListView and fetches it over the network with the
 * CATEGORY_LIST request. A fetch starts on resume while the adapter holds no data, or on a swipe.
 * The result comes back through onSuccess, which fills the adapter, or through onError; both stop
 * the spinner. Taps on sub-items toggle a row/column selection kept in the adapter. initPage runs
 * from localOnCreate and must set up the adapter and refresh layout before onResume or requestDate
 * use them.
 */
package cn.com.qualerix.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CategoryListTwoAdapter;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryTwoFragment  extends BaseFragment implements CategoryListTwoAdapter.Listener,IRequestCallback {
	
    private ListView mListView;
    private CategoryListTwoAdapter mCategoryListAdapter;
    private SwipeRefreshLayout refreshLayout;
    
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        initPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The cast is unchecked. Data is refetched only when the list is null or empty, so
        // returning to a filled fragment makes no request.
        List<CategoryInfoList> list = (List<CategoryInfoList>) mCategoryListAdapter.getData();
        if(list == null || list.size() <= 0){
            //申请下载数据
            requestDate();
        }
    }
    
    //申请下载
    public void requestDate(){
        
        // The spinner stays on until onSuccess or onError turns it off.
        refreshLayout.setRefreshing(true);
        
        Map<String, String> map = new HashMap<String, String>();
        // The request carries no parameters. This fragment is the callback target.
        TaskMethod.CATEGORY_LIST.newRequest(map,getActivity(), this).start();
        
    }
    
    private void initPage() {
        
        setContentView(R.layout.fragment_category);
        mListView = (ListView) findViewById(R.id.lv);
        mCategoryListAdapter = new CategoryListTwoAdapter(getActivity(), this);
        mListView.setAdapter(mCategoryListAdapter);
        
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setColorSchemeResources(R.color.biluse,R.color.aliceblue,R.color.seashell,R.color.bohese,R.color.wheat);
        // The spinner is shown before the first request, which onResume starts.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shared flag and empties the adapter before refetching, so stale rows
                // disappear while loading.
                Constants.is_show = false;
                mCategoryListAdapter.clearData();
                requestDate();
            }
        });
    }


	@Override
	public void onSubItemClick(int row, int column,CategoryInfoList categoryInfoList) {
		if (categoryInfoList != null){
			
			int selectedRow = mCategoryListAdapter.getRow();
			int selectedColumn = mCategoryListAdapter.getColumn();
			
			// Example with selection (2,1): tapping (2,1) clears it to (-1,-1), tapping (2,3)
			// moves it to (2,3), and tapping (4,0) gives (4,0).
			if(selectedRow == row){
				if(selectedColumn == column){//再次点击时，变成没有选择状态
					mCategoryListAdapter.setRow(-1);
					mCategoryListAdapter.setColumn(-1);
				}else{
					mCategoryListAdapter.setColumn(column);
				}
			}else{
				mCategoryListAdapter.setRow(row);
				mCategoryListAdapter.setColumn(column);
			}
			
			mCategoryListAdapter.notifyDataSetChanged();
			
			// -1 means nothing is selected. The selected row index doubles as the ListView
			// position to scroll to.
			if(mCategoryListAdapter.getRow() != -1){
				//跳转到点击的item的位置
				mListView.setSelection(mCategoryListAdapter.getRow());
			}
    	}
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object data) {
	    
	    refreshLayout.setRefreshing(false);
	    
	    switch (taskMethod) {
		case CATEGORY_LIST:
			ListModel<CategoryInfoList> listModel = (ListModel<CategoryInfoList>) data;
			// A null model keeps whatever data the adapter already holds.
			if (listModel != null) {
			    mCategoryListAdapter.setData(listModel.getList());
			    mCategoryListAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errno, String errmsg) {
	    
	    refreshLayout.setRefreshing(false);
	    
		// Returns false for every errno. The adapter's existing data stays unchanged.
		return false;
	}

}

/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list holding
 * the child categories of the selected one, both filled from one CATEGORY_LIST_1 request sent at
 * creation. The fragment is the listener for that request and for both adapters, so the response,
 * left-row selection and right-row jumps all come back to it. The selected flag on the left items
 * marks which entry's children the right adapter holds. Tapping a right item opens a goods list,
 * and the title bar's right button opens search.
 */
package cn.com.qualerix.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.SearchActivity;
import cn.com.qualerix.data.CategoryList1;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.fragment.BaseFragment;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;

public class ClassifyFragment1 extends BaseFragment implements IRequestCallback, ClassifyLeftAdapter.Listener, ClassifyRightAdapter.Listener {
    private ClassifyLeftAdapter mClassifyLeftAdapter;
    private ClassifyRightAdapter mClassifyRightAdapter;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setTitle("分类");
        setRight(R.drawable.category_head_search_sel);
        setContentView(R.layout.fragment_classify_1);
        ListView lv_left = (ListView) findViewById(R.id.lv_left);
        mClassifyLeftAdapter = new ClassifyLeftAdapter(getActivity(), this);
        lv_left.setAdapter(mClassifyLeftAdapter);
        ListView lv_right = (ListView) findViewById(R.id.lv_right);
        mClassifyRightAdapter = new ClassifyRightAdapter(getActivity(), this);
        lv_right.setAdapter(mClassifyRightAdapter);
        // The request takes no parameters and answers asynchronously through onSuccess, so both
        // adapters start empty until it returns.
        TaskMethod.CATEGORY_LIST_1.newRequest(new HashMap<String, String>(), getActivity(), this).start();
    }

    @Override
    public void onSuccess(TaskMethod method, Object object) {
        switch (method) {
            case CATEGORY_LIST_1:
                ListModel<CategoryList1> listModel_1 = (ListModel<CategoryList1>) object;
                if (null != listModel_1) {
                    if (null != listModel_1.getList() && listModel_1.getList().size() > 0) {
                        for (CategoryList1 temp : listModel_1.getList()) {
                            // Only the element at index 0 matches, so the first category is
                            // preselected and its children fill the right pane; if that element is
                            // null, no later one matches and nothing is selected.
                            if (null != temp && listModel_1.getList().indexOf(temp) == 0) {
                                temp.setSelected(true);
                                mClassifyRightAdapter.setList(temp.getNext_cate());
                                break;
                            }
                        }
                    }
                    // The left list is replaced even when the response list is null or empty, and
                    // both adapters are refreshed afterwards because either list may have changed.
                    mClassifyLeftAdapter.setList(listModel_1.getList());
                    mClassifyLeftAdapter.notifyDataSetChanged();
                    mClassifyRightAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcode, String errorMessage) {
        // Failures are not handled here, so both panes keep whatever they showed before.
        return false;
    }

    @Override
    public void onItemSelect(int position) {
        List<CategoryList1> list_1 = mClassifyLeftAdapter.getList();
        if (null != list_1 && list_1.size() > 0) {
            for (CategoryList1 temp : list_1) {
                if (null != temp) {
                    // Matching goes through indexOf, which uses equals, so a later item equal to
                    // an earlier one is never selected. Tapping position 2 marks the third item,
                    // clears all others and shows its children; if no non-null item matches, all
                    // are cleared and the right pane keeps its old list.
                    if (list_1.indexOf(temp) == position) {
                        temp.setSelected(true);
                        mClassifyRightAdapter.setList(temp.getNext_cate());
                    } else {
                        temp.setSelected(false);
                    }
                }
            }
            mClassifyLeftAdapter.notifyDataSetChanged();
            mClassifyRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJump(CategoryList1 categoryList) {
        // A null category is ignored and nothing opens.
        if (null != categoryList) {
            Intent intent = new Intent(getActivity(), GoodsListActivity1.class);
            // The target activity receives the category id and name together with
            // TYPE_FOR_CATEGORY.
            intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
            intent.putExtra("title", categoryList.getCategory_name());
            intent.putExtra("bu_category_id", categoryList.getBu_category_id());
            startActivity(intent);
        }
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // The analytics event is recorded before the search screen starts.
        Methods.trackCustomKVEvent("search_button", "search", "button", getActivity());
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
}

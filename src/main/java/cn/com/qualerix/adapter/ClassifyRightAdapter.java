/*
 * Feeds the right-hand category list: each row shows a CategoryList1 name above a CustomGridView
 * filled with that category's next_cate children. Each getView call builds a new
 * CustomGridViewAdapter for the row with this adapter as its listener, so a tap on a child reaches
 * onItemSelect here and goes on as onJump to the fragment given to the constructor. setList only
 * stores the list and does not notify the view.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryList1;
import cn.com.qualerix.view.CustomGridView;

import java.util.List;

/**
 * 分类页面右边ListView的Adapter
 */
public class ClassifyRightAdapter extends BaseAdapter implements CustomGridViewAdapter.Listener {

    private Context mContext;
    private List<CategoryList1> mList;
    private Listener mListener;

    /**
     * The fragment becomes the Listener, so ClassifyFragment1 must implement
     * ClassifyRightAdapter.Listener for this assignment to compile.
     */
    public ClassifyRightAdapter(Context context, ClassifyFragment1 classifyFragment) {
        mContext = context;
        mListener = classifyFragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(final int position) {
        if (mList == null || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 基本ViewHolder初始化
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_classify_right, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.customGridView = (CustomGridView) convertView.findViewById(R.id.cgv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 给对象赋值
        CategoryList1 categoryList = (CategoryList1) getItem(position);
        // For a position with no item, the row keeps whatever name and grid it showed before.
        if (categoryList != null) {
            holder.nameTextView.setText(categoryList.getCategory_name());
            
            // 初始化虚拟GridView
            initCustomGridView(holder.customGridView,
                    categoryList.getNext_cate());
        }

        return convertView;
    }
    
    /**
     * 初始化CustomGridView
     * 
     * @param gridView
     * @param modelList
     */
    private void initCustomGridView(CustomGridView gridView,
            List<CategoryList1> modelList) {
        // A new grid adapter is made on every call, recycled rows included, so the grid always
        // shows the current item's children and holds no state from a previous row.
        CustomGridViewAdapter adapter = new CustomGridViewAdapter(
                mContext, this);
        adapter.setList(modelList);
        gridView.setAdapter(adapter);
    }

    /**
     * 初始化Data
     * 
     * @param list
     */
    public void setList(List<CategoryList1> list) {
        this.mList = list;
    }

    public List<CategoryList1> getList() {
        return mList;
    }

    /**
     * Forwards a category selected in the grid to the listener
     */
    @Override
    public void onItemSelect(CategoryList1 categoryList) {
        mListener.onJump(categoryList);
    }

    /**
     * 自定义{@link Listener}
     */
    public interface Listener {
        public void onJump(CategoryList1 categoryList);
    }

    private class ViewHolder {
        // right
        private TextView nameTextView;

        private CustomGridView customGridView;
    }
}

/*
 * Feeds the left-hand category list: each row shows one CategoryList1 name, white with green text
 * when the item reports isSelected and gray otherwise. setList only stores the list and does not
 * call notifyDataSetChanged, so the caller must refresh the view. A tap does not change selection
 * here; it only passes the row position to the Listener, the fragment given to the constructor,
 * which is left to update the selected flags and redraw.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryList1;

import java.util.List;

/**
 * 分类页面左边ListView的Adapter
 */
public class ClassifyLeftAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryList1> mList;
    private Listener mListener;

    /**
     * The fragment is stored as the listener, so this compiles only while ClassifyFragment1
     * implements Listener; it receives every row tap.
     */
    public ClassifyLeftAdapter(Context context, ClassifyFragment1 classifyFragment) {
        mContext = context;
        mListener = classifyFragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Positions past the end, or any position before setList is called, give null, and getView
        // then leaves the row's text and colors as they were.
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
        // A new row is inflated with no parent and its two views are cached in a ViewHolder tag;
        // recycled rows reuse that tag, so every row given back here must come from
        // item_classify_left.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_classify_left, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 给对象赋值
        CategoryList1 categoryList = (CategoryList1) getItem(position);
        if (categoryList != null) {
            holder.nameTextView.setText(categoryList.getCategory_name());
            
            // Both branches set all three colors, so a recycled row never keeps the highlight of
            // the item it showed before.
            if(categoryList.isSelected()) {
                holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.green_006838));
                holder.nameTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else  {
                holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.title_color));
                holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nameTextView.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
            }
           
        }

       

        // 监听item
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is bound again on each call so a recycled row reports its current
                // position, not the one it was created for.
                mListener.onItemSelect(position);
            }
        });

        return convertView;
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
     * 自定义{@link Listener}
     */
    public interface Listener {
        public void onItemSelect(int position);
    }

    private class ViewHolder {
        // left
        private LinearLayout linearLayout;

        private TextView nameTextView;
    }
}

/*
 * Fills a grid of categories, each cell showing a name and, when the category has an icon URL, an
 * image. The image is loaded through the context, which must implement IImageLoader. A tap on a
 * cell's layout hands its CategoryList1 to the Listener given to the constructor. setList replaces
 * the list without refreshing, so the caller calls notifyDataSetChanged.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryList1;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * 分类页面右边二级分类GridView的Adapter
 */
public class CustomGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryList1> mList;
    private Listener mListener;

    public CustomGridViewAdapter(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Guards both a null list and a position past the end, giving null instead of throwing.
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the root of
            // item_custom_grid are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_custom_grid, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The final local lets the click listener below capture this position's category.
        final CategoryList1 categoryList = (CategoryList1) getItem(position);
        if (categoryList != null) {
            holder.nameTextView.setText(categoryList.getCategory_name());
            // TextUtils.isEmpty covers both null and "", so no load is started without a URL.
            if (!TextUtils.isEmpty(categoryList.getIcon())) {
                ((IImageLoader) mContext).loadImageByUIL(categoryList.getIcon(), holder.iconImageView, R.drawable.bgnone);
            }
        }

        // The listener is set on every bind, not only when the cell is created, so a reused cell
        // reports the category at its current position. When getItem gave null, onItemSelect
        // receives null.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onItemSelect(categoryList);
            }
        });

        return convertView;
    }

    /**
     * 初始化Data
     */
    public void setList(List<CategoryList1> list) {
        this.mList = list;
    }

    public interface Listener {
        public void onItemSelect(CategoryList1 categoryList);
    }

    private class ViewHolder {
        private LinearLayout linearLayout;
        private ImageView iconImageView;
        private TextView nameTextView;
    }
}

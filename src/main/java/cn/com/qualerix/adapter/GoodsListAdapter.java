/*
 * Shows a plain list of GoodsInfo rows with picture, name, count and discounted price, each bound
 * from the list given to setData. The context must implement IImageLoader, which loads the
 * picture.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsInfo;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter
{
    Context mContext;
    List<GoodsInfo> mList;

    public GoodsListAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Refreshes the attached list right after swapping the data, so callers need no separate
     * notifyDataSetChanged.
     */
    public void setData(List<GoodsInfo> list)
    {
        mList = list;

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A null list gives null; otherwise the position goes straight to List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_goods_list, null);

            holder = new ViewHolder();

            holder.photo = (ImageView) convertView.findViewById(R.id.goods_photo_img);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.total = (TextView) convertView.findViewById(R.id.goods_total_tv);
            holder.discount_price = (TextView) convertView.findViewById(R.id.goods_discount_price_tv);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView only runs for positions below getCount, so mList is non-null here. Each field is
        // reset to a blank (bgnone picture, empty text) when its value is null.
        if (mList.get(position).getPhoto() != null)
        {
            ((IImageLoader) mContext).loadImageByUIL(mList.get(position).getPhoto().toString(), holder.photo, R.drawable.bgnone);
        }
        else
        {
            holder.photo.setImageResource(R.drawable.bgnone);
        }

        if (mList.get(position).getGoods_name() != null)
        {
            holder.goods_name.setText(mList.get(position).getGoods_name().toString());
        }
        else
        {
            holder.goods_name.setText("");
        }

        if (mList.get(position).getTotal() != null)
        {
            // A count of 3 becomes "x3"; a null count blanks the field so a recycled row does not
            // keep an old value.
            holder.total.setText("x" + mList.get(position).getTotal().toString());
        }
        else
        {
            holder.total.setText("");
        }

        if (mList.get(position).getDiscount_price() != null)
        {
            // The price gets the ￥ prefix, so 12.5 shows as ￥12.5.
            holder.discount_price.setText("￥" + mList.get(position).getDiscount_price().toString());
        }
        else
        {
            holder.discount_price.setText("");
        }

        return convertView;
    }

    /**
     * Child views cached in the row's tag, so lookups run only when a row is first inflated.
     */
    private class ViewHolder
    {
        ImageView photo;
        TextView goods_name;
        TextView total;
        TextView discount_price;
    }
}

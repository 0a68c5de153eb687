package cn.com.qualerix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * Search-result goods rows, bound like GoodsListAdapter2's. The context must implement
 * IImageLoader; the add button reports to the Listener.
 */
public class GoodsListAdapter3 extends BaseAdapter
{
    private Context mContext;
    private List<GoodsList> list;
    private Listener listener;

    public GoodsListAdapter3(Context context, Listener listener)
    {
        mContext = context;
        this.listener = listener;
    }

    public void setData(List<GoodsList> list)
    {
        this.list = list;
    }

    /**
     * Clears the same list object passed to setData, so the caller's list is emptied too.
     */
    public void clearData()
    {
        if (list != null)
        {
            list.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list == null ? null : (position < list.size() ? list.get(position) : null);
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
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_for_promotion_goods_list, null);
            convertView.setBackgroundColor(-1);

            holder.imageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
            holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
            holder.robTextView = (TextView) convertView.findViewById(R.id.tv_rob);
            holder.limitTextView = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.discountPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_discount_price);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.TextView_for_price);
            holder.priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_cart);
            holder.noGoodsTextView = (TextView) convertView.findViewById(R.id.TextView_for_no_goods);
            holder.product_description = (TextView) convertView.findViewById(R.id.product_description);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageButton.setVisibility(View.GONE);
        holder.robTextView.setVisibility(View.GONE);
        holder.limitTextView.setVisibility(View.INVISIBLE);
        holder.noGoodsTextView.setVisibility(View.GONE);
        holder.priceTextView.setVisibility(View.GONE);

        final GoodsList temGoodsList = (GoodsList) getItem(position);

        if (temGoodsList != null)
        {
            if (!TextUtils.isEmpty(temGoodsList.getGoods_image()))
            {
                ((IImageLoader) mContext).loadImageByUIL(temGoodsList.getGoods_image(), holder.imageView, R.drawable.bgnone);
            }

            holder.goodsNameTextView.setText(temGoodsList.getGoods_name());
            if (temGoodsList.getGoods_introduction() != null)
            {
                holder.product_description.setVisibility(View.VISIBLE);
                holder.product_description.setText(temGoodsList.getGoods_introduction());
            }
            else
            {
                holder.product_description.setVisibility(View.INVISIBLE);
            }

            // 1 自动下架不限购, 2 限购
            int limitType = temGoodsList.getLimit_the_purchase_type();
            if (limitType == 1 || limitType == 2)
            {
                holder.limitTextView.setVisibility(View.VISIBLE);
            }

            float discountPrice = 0;
            String discount_price = temGoodsList.getDiscount_price();
            if (!TextUtils.isEmpty(discount_price))
            {
                discountPrice = Float.parseFloat(discount_price);
            }

            float price = 0;
            String priceString = temGoodsList.getPrice();
            if (!TextUtils.isEmpty(priceString))
            {
                price = Float.parseFloat(priceString);
            }

            // 折扣价低于原价时才显示原价
            if (discountPrice < price)
            {
                holder.priceTextView.setVisibility(View.VISIBLE);
            }

            holder.discountPriceTextView.setText("￥" + discount_price);
            holder.priceTextView.setText("￥" + priceString);

            String out_of_stock = temGoodsList.getOut_of_stock();
            if ("1".equals(out_of_stock))
            {
                holder.noGoodsTextView.setVisibility(View.VISIBLE); // 缺货
            }
            else if ("0".equals(out_of_stock))
            {
                holder.imageButton.setVisibility(View.VISIBLE); // 有货
            }
        }

        if (holder.imageButton.getVisibility() == View.VISIBLE)
        {
            holder.imageButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onAddCart(temGoodsList);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder
    {
        private ImageView imageView;
        private TextView goodsNameTextView;
        private TextView discountPriceTextView;
        private TextView priceTextView;
        private ImageButton imageButton;
        private TextView noGoodsTextView;
        private TextView robTextView;
        private TextView limitTextView;
        private TextView product_description;
    }

    public interface Listener
    {
        public void onAddCart(GoodsList goodsList);
    }
}

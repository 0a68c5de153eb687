/*
 * Lists the user's collected goods. Each row shows a picture, the name, the discounted price, the
 * struck-through original price, the region, an optional description, and flags for flash sale,
 * purchase limit and stock. The context passed in must implement both IImageLoader, for pictures,
 * and OnAddToCartListener, which receives the GoodsList behind a row's add button. Callers hand
 * over the list with setData and refresh the view themselves.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class GoodsCollectListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<GoodsList> mGoodsCollectLists;
    /**
     * Currency prefix, read once from resources and placed before both prices.
     */
    private String mRmb;
    private OnAddToCartListener mOnAddToCartListener;

    public GoodsCollectListAdapter(Context mContext)
    {
        super();
        this.mContext = mContext;
        mRmb = mContext.getResources().getString(R.string.rmb);
        // Cast at construction, so a context lacking OnAddToCartListener fails here rather than at
        // click time.
        mOnAddToCartListener = (OnAddToCartListener) mContext;
    }

    public void setData(List<GoodsList> list)
    {
        mGoodsCollectLists = list;
    }

    @Override
    public int getCount()
    {
        return mGoodsCollectLists == null ? 0 : mGoodsCollectLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A null or empty list gives null; otherwise the position goes straight to List.get.
        return (mGoodsCollectLists == null || mGoodsCollectLists.size() <= 0) ? null : mGoodsCollectLists.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_for_goods_collect_list, null);

            holder = new ViewHolder();

            holder.goodsImageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
            holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
            holder.currentPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_current_price);
            holder.robTextView = (TextView) convertView.findViewById(R.id.tv_rob);
            holder.limitTextView = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.originalPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_original_price);
            holder.regionNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_region_name);
            holder.addGoodsImageButton = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_goods);
            holder.noGoodsTextView = (TextView) convertView.findViewById(R.id.TextView_for_no_goods);
            holder.product_description = (TextView) convertView.findViewById(R.id.product_description);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their old visibility, so every flag view is reset to hidden before
        // the item decides what to show; limitTextView uses INVISIBLE, which keeps its space.
        holder.addGoodsImageButton.setVisibility(View.GONE);
        holder.noGoodsTextView.setVisibility(View.GONE);
        holder.robTextView.setVisibility(View.GONE);
        holder.limitTextView.setVisibility(View.INVISIBLE);

        final GoodsList temGoodsList = (GoodsList) getItem(position);
        if (temGoodsList != null)
        {
            ((IImageLoader) mContext).loadImageByUIL(temGoodsList.getGoods_image(), holder.goodsImageView, R.drawable.bgnone);

            holder.goodsNameTextView.setText(temGoodsList.getGoods_name());

            holder.currentPriceTextView.setText(new StringBuilder(mRmb).append(temGoodsList.getDiscount_price()).toString());

            holder.originalPriceTextView.setText(new StringBuilder(mRmb).append(temGoodsList.getPrice()).toString());

            // Adds strike-through by OR-ing it into the paint's existing flags, which keeps the
            // others; repeating it on a reused row changes nothing.
            holder.originalPriceTextView.getPaint().setFlags(holder.originalPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.regionNameTextView.setText(temGoodsList.getRegion_name());

            // Only null hides the description; an empty string still leaves it VISIBLE with blank
            // text.
            if (temGoodsList.getGoods_introduction() != null)
            {
                holder.product_description.setVisibility(View.VISIBLE);
                holder.product_description.setText(temGoodsList.getGoods_introduction());
            }
            else
            {
                holder.product_description.setVisibility(View.INVISIBLE);
            }

            // 抢购
            String is_or_not_salse = temGoodsList.getIs_or_not_salse();
            // Only "1" shows the flash-sale label; "0" and any other value leave it hidden.
            if ("0".equals(is_or_not_salse))
            {
                holder.robTextView.setVisibility(View.GONE);
            }
            else if ("1".equals(is_or_not_salse))
            {
                holder.robTextView.setVisibility(View.VISIBLE);
            }

            // 限购
            switch (temGoodsList.getLimit_the_purchase_type())
            {
            // Types 1 and 2 both show the limit label; 0 and any unlisted value leave it
            // INVISIBLE.
            case 0: // 不限购
                holder.limitTextView.setVisibility(View.INVISIBLE);
                break;

            case 1: // 自动下架不限购
                holder.limitTextView.setVisibility(View.VISIBLE);
                break;

            case 2: // 限购（禁止订单可用次数）
                holder.limitTextView.setVisibility(View.VISIBLE);
                break;
            }

            // 缺货
            String out_of_stock = temGoodsList.getOut_of_stock();
            // "1" shows the out-of-stock text and "0" shows the add button; any other value shows
            // neither, so the item cannot be added.
            if ("1".equals(out_of_stock))
            {
                holder.noGoodsTextView.setVisibility(View.VISIBLE);
            }
            else if ("0".equals(out_of_stock))
            {
                holder.addGoodsImageButton.setVisibility(View.VISIBLE);
            }
        }

        // The listener is attached only when the button ended up visible; temGoodsList is final,
        // so the click passes this row's item.
        if (holder.addGoodsImageButton.getVisibility() == View.VISIBLE)
        {
            holder.addGoodsImageButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnAddToCartListener.onAddToCart(temGoodsList);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder
    {
        private ImageView goodsImageView;
        private TextView goodsNameTextView;
        private TextView currentPriceTextView;
        private TextView regionNameTextView;
        private TextView originalPriceTextView;
        private TextView robTextView;
        private TextView limitTextView;
        private ImageButton addGoodsImageButton;
        private TextView noGoodsTextView;
        private TextView product_description;
    }

    /**
     * Implemented by the hosting context and called with the row's item when its add button is
     * tapped.
     */
    public interface OnAddToCartListener
    {
        public void onAddToCart(GoodsList temGoodsList);
    }
}

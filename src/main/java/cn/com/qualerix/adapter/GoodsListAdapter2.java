/*
 * Binds promotion goods into list rows, checking each GoodsList field as it goes. A coded toast
 * with the bu_goods_id appended is raised through Methods.showToast whenever a field is missing or
 * unknown. Rows show the picture, name, description, purchase-limit label and discounted price,
 * plus the original price struck through only when it is higher. The add-cart button appears only
 * for in-stock goods and reports its item to a Listener, either passed in or taken from the
 * context, which must also implement IImageLoader.
 */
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

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.fragment.PromotionFragment;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class GoodsListAdapter2 extends BaseAdapter
{
    private Context mContext;
    private List<GoodsList> list;
    private Listener listener;

    public GoodsListAdapter2(Context context)
    {
        mContext = context;
        // The one-argument form casts the context, so that context must implement Listener.
        listener = (Listener) context;
    }

    public GoodsListAdapter2(Context context, Listener listener)
    {
        mContext = context;
        this.listener = listener;
    }

    public void setList(List<GoodsList> list)
    {
        this.list = list;
    }

    /**
     * Empties the list in place, and because setList keeps the caller's reference, the caller's
     * list is emptied too; the ListView is then refreshed.
     */
    public void clearData()
    {
        if (list != null)
        {
            list.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter holds, typed as Object.
     */
    public Object getData()
    {
        return list;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Null for a null list or a position at or past its size.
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
            // -1 is the ARGB int for opaque white.
            convertView.setBackgroundColor(-1);

            holder.imageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
            holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
            holder.robTextView = (TextView) convertView.findViewById(R.id.tv_rob);
            holder.limitTextView = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.discountPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_discount_price);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.TextView_for_price);
            // Strike-through is set only at creation; the flag stays on the paint when the row is
            // reused.
            holder.priceTextView.getPaint().setFlags(holder.priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_cart);
            holder.noGoodsTextView = (TextView) convertView.findViewById(R.id.TextView_for_no_goods);
            holder.product_description = (TextView) convertView.findViewById(R.id.product_description);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each recycled row is reset to the defaults before binding: no add button, no flash-sale
        // or no-stock label, limit label INVISIBLE and original price hidden.
        holder.imageButton.setVisibility(View.GONE);
        holder.robTextView.setVisibility(View.GONE); // 默认不抢购
        holder.limitTextView.setVisibility(View.INVISIBLE);
        holder.noGoodsTextView.setVisibility(View.GONE); // 默认有货
        holder.priceTextView.setVisibility(View.GONE); // 默认现价和原价相同

        final GoodsList temGoodsList = (GoodsList) getItem(position);

        if (temGoodsList != null)
        {
            if (!TextUtils.isEmpty(temGoodsList.getGoods_image()))
            {
                ((IImageLoader) mContext).loadImageByUIL(temGoodsList.getGoods_image(), holder.imageView, R.drawable.bgnone);
            }
            else
            {
                // A missing image is reported by toast only; the image view is not set on this
                // path.
                Methods.showToast(mContext, "A0001:商品图片地址为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }

            if (!TextUtils.isEmpty(temGoodsList.getGoods_name()))
            {
                holder.goodsNameTextView.setText(temGoodsList.getGoods_name());
            }
            else
            {
                Methods.showToast(mContext, "A0002:商品名字为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }
            if (temGoodsList.getGoods_introduction() != null)
            {
                holder.product_description.setVisibility(View.VISIBLE);
                holder.product_description.setText(temGoodsList.getGoods_introduction());
            }
            else
            {
                holder.product_description.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(String.valueOf(temGoodsList.getLimit_the_purchase_type())))
            {
                // 限购（禁止订单可用次数）
                switch (temGoodsList.getLimit_the_purchase_type())
                {
                // Types 1 and 2 show the limit label; any other value is reported as code A0007
                // and leaves the label INVISIBLE.
                case 0: // 不限购
                    holder.limitTextView.setVisibility(View.INVISIBLE);
                    break;

                case 1: // 自动下架不限购
                    holder.limitTextView.setVisibility(View.VISIBLE);
                    break;

                case 2: // 限购（禁止订单可用次数）
                    holder.limitTextView.setVisibility(View.VISIBLE);
                    break;

                default:
                    Methods.showToast(mContext, "A0007:商品限购标识不存在" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
                    break;
                }
            }
            else
            {
                Methods.showToast(mContext, "A0006:商品限购标识为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }

            float discountPrice = 0;
            String discount_price = temGoodsList.getDiscount_price();
            if (!TextUtils.isEmpty(discount_price))
            {
                // Float.parseFloat throws NumberFormatException on non-numeric text, and nothing
                // here catches it, so it leaves getView.
                discountPrice = Float.parseFloat(discount_price);
            }
            else
            {
                Methods.showToast(mContext, "A0008:商品现价为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }

            float price = 0;
            String priceString = temGoodsList.getPrice();
            if (!TextUtils.isEmpty(priceString))
            {
                price = Float.parseFloat(priceString);
            }
            else
            {
                Methods.showToast(mContext, "A0009:商品原价为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }

            // 折扣价低于原价时才显示原价
            if (discountPrice < price)
            {
                // With discount "8.5" and price "10", 8.5 < 10, so ￥10 shows struck through; equal
                // prices, or an empty price read as 0, keep it hidden.
                holder.priceTextView.setVisibility(View.VISIBLE);
            }

            // A null string leaves just the ￥ sign, the same result as an empty one.
            holder.discountPriceTextView.setText("￥" + (discount_price == null ? "" : discount_price));
            holder.priceTextView.setText("￥" + (priceString == null ? "" : priceString));

            String out_of_stock = temGoodsList.getOut_of_stock();
            // 缺货
            if (!TextUtils.isEmpty(out_of_stock))
            {
                // "1" shows the no-stock label and "0" the add button; any other non-empty value
                // raises toast A0005 and shows neither.
                if ("1".equals(out_of_stock))
                {
                    holder.noGoodsTextView.setVisibility(View.VISIBLE); // 缺货
                }
                else if ("0".equals(out_of_stock))
                {
                    holder.imageButton.setVisibility(View.VISIBLE); // 有货
                }
                else
                {
                    Methods.showToast(mContext, "A0005:商品抢购标识不存在" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
                }
            }
            else
            {
                Methods.showToast(mContext, "A0004:商品缺货标记为空" + (temGoodsList.getBu_goods_id() == null ? "" : temGoodsList.getBu_goods_id()));
            }
        }

        // 有货
        if (holder.imageButton.getVisibility() == View.VISIBLE)
        {
            // Set only when the button is visible; the final temGoodsList ties the click to this
            // row's item.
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

    /**
     * Receiver for add-cart taps, given the tapped row's GoodsList.
     */
    public interface Listener
    {
        public void onAddCart(GoodsList goodsList);
    }
}

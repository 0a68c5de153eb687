/*
 * Feeds a list widget with promotion goods in one of two layouts, chosen by a page-type string.
 * With "0" each row shows one goods; with "1" each row packs two goods side by side. The hosting
 * Context must implement this adapter's Listener, because the constructor casts it. It must also
 * implement IImageLoader, because getView casts it to load pictures. Callers set the colour, page
 * type and data before the list is drawn, and the page type decides both getCount and which layout
 * getView builds.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class PromotionGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * mColor goes to Color.parseColor whenever a row is inflated, so it must hold a parseable
     * colour before the first getView. mPageType "0" selects one goods per row and "1" two per
     * row; any other value makes getCount return 0, so nothing is drawn.
     */
    private String mColor, mPageType;
    private List<GoodsList> mGoodsLists;
    /**
     * Taken from the Context in the constructor, so a Context that does not implement Listener
     * fails with ClassCastException when the adapter is created.
     */
    private Listener mListener;

    public PromotionGoodsListAdapter(Context context) {
        mContext = context;
        mListener = (Listener) context;
    }

    public void setColor(String colorString) {
        mColor = colorString;
    }
    public void setPageType(String page_type) {
        mPageType = page_type;
    }
    /**
     * Stores the caller's list reference itself and does not call notifyDataSetChanged, so the
     * caller must notify afterwards. clearData later clears this same list object, emptying the
     * caller's copy too.
     */
    public void setData(List<GoodsList> goodsLists) {
        mGoodsLists = goodsLists;
    }
    public void clearData() {
        if (mGoodsLists != null)
            mGoodsLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // In list mode there is one row per goods.
        if ("0".equals(mPageType)) {//列表样式
            if (mGoodsLists != null)
                count = mGoodsLists.size();
        } else if ("1".equals(mPageType)) {//平铺样式
            if (mGoodsLists != null) {
                int size = mGoodsLists.size();
                // In tiled mode the row count is half the goods count, rounded up. For example, 4
                // goods give 2 rows, and 5 goods give 5/2 + 1 = 3 rows, the last holding a single
                // goods.
                if (size % 2 == 0) {
                    count = size / 2;
                } else {
                    count = size / 2 + 1;
                }
            }
        }
        return count;
    }
    /**
     * Returns the number of goods, unlike getCount, which in tiled mode returns rows.
     */
    public int getSize() {
        return mGoodsLists == null ? 0 : mGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; goods reach the host only through the Listener callbacks.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if ("0".equals(mPageType)) {//列表样式
            ViewHolder viewHolder;
            // A new view is inflated only when no recycled view is passed in. A recycled view
            // keeps the background colour it got at inflation, so changing mColor later affects
            // only newly inflated rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_for_promotion_goods_list, null);
                convertView.setBackgroundColor(Color.parseColor(mColor));

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
                viewHolder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
                viewHolder.discountPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_discount_price);
                viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.TextView_for_price);
                // Strike-through is OR-ed into the existing paint flags once per inflated view;
                // recycled views keep it, so it is not reapplied on rebinding.
                viewHolder.priceTextView.getPaint().setFlags(viewHolder.priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 为中划线
                viewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_cart);
                viewHolder.noGoodsTextView = (TextView) convertView.findViewById(R.id.TextView_for_no_goods);

                viewHolder.robTextView = (TextView) convertView.findViewById(R.id.tv_rob);//买赠标识
                viewHolder.limitTextView = (TextView) convertView.findViewById(R.id.tv_limit);//限购标识

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every toggled view is reset to its default before binding, because a recycled row
            // may still show a previous goods' state. The branches below only ever turn views on.
            viewHolder.imageButton.setVisibility(View.GONE);
            viewHolder.noGoodsTextView.setVisibility(View.GONE);
            viewHolder.priceTextView.setVisibility(View.INVISIBLE);
            viewHolder.robTextView.setVisibility(View.GONE);
            viewHolder.limitTextView.setVisibility(View.INVISIBLE);

            // A missing list or an out-of-range position leaves goodsList null, so the row stays
            // blank with every optional view hidden.
            final GoodsList goodsList = mGoodsLists == null ? null : (position < mGoodsLists.size() ? mGoodsLists.get(position) : null);
            // The picture is loaded through the Context cast to IImageLoader, with bgnone as the
            // placeholder.
            if (goodsList != null) {
                ((IImageLoader) mContext).loadImageByUIL(goodsList.getGoods_image(), viewHolder.imageView, R.drawable.bgnone);
                viewHolder.goodsNameTextView.setText(goodsList.getGoods_name());

                //买赠标识
                String is_or_not_salse = goodsList.getIs_or_not_salse();
                // Any value other than "0" or "1" keeps the buy-gift mark hidden from the reset
                // above.
                if ("0".equals(is_or_not_salse)) {
                    viewHolder.robTextView.setVisibility(View.GONE);
                } else if ("1".equals(is_or_not_salse)) {
                    viewHolder.robTextView.setVisibility(View.VISIBLE);
                }
                //限购标识
                int limit_the_purchase_type = goodsList.getLimit_the_purchase_type();
                // Types 1 and 2 both show the limit mark; any other value leaves it INVISIBLE,
                // which keeps its space in the layout.
                switch (limit_the_purchase_type) {
                    case 0:
                        viewHolder.limitTextView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewHolder.limitTextView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.limitTextView.setVisibility(View.VISIBLE);
                        break;
                }

                // Null or empty price strings count as 0, and Float.parseFloat throws
                // NumberFormatException on non-numeric text. The struck-through original price
                // shows only when the discount is lower. For example, discount "8.5" with price
                // "10" shows both, while equal values hide the original.
                String discount_price = goodsList.getDiscount_price();
                float valueA = 0;
                if(!TextUtils.isEmpty(discount_price))
                    valueA = Float.parseFloat(discount_price);
                String price = goodsList.getPrice();
                float valueB = 0;
                if(!TextUtils.isEmpty(price))
                    valueB = Float.parseFloat(price);
                if (valueA < valueB)
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);
                // A null price prints as a bare "￥".
                viewHolder.discountPriceTextView.setText("￥" + (discount_price == null ? "" : discount_price));
                viewHolder.priceTextView.setText("￥" + (price == null ? "" : price));
                String out_of_stock = goodsList.getOut_of_stock();
                // "1" shows the out-of-stock label and "0" shows the add-to-cart button; any other
                // value shows neither.
                if ("1".equals(out_of_stock))
                    viewHolder.noGoodsTextView.setVisibility(View.VISIBLE);
                else if ("0".equals(out_of_stock))
                    viewHolder.imageButton.setVisibility(View.VISIBLE);
            }
            final GoodsList temGoodsList = goodsList;
            // The cart listener is attached only while the button is visible; a GONE button cannot
            // be clicked, so a stale listener from recycling is never triggered.
            if (viewHolder.imageButton.getVisibility() == View.VISIBLE) {
                viewHolder.imageButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAddCart(temGoodsList);
                    }
                });
            }
            // The row click is attached in every case, so onItemClick can receive null for a blank
            // row.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(temGoodsList);
                }
            });
        } else if ("1".equals(mPageType)) {//平铺样式
            // In tiled mode each row holds two cells: the left takes goods 2*position and the
            // right takes goods 2*position+1.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_for_grid, null);
                convertView.setBackgroundColor(Color.parseColor(mColor));

                viewHolder.linearLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
                viewHolder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
                viewHolder.discountPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_discount_price);
                viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.TextView_for_price);
                viewHolder.priceTextView.getPaint().setFlags(viewHolder.priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 为中划线
                viewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_cart);
                viewHolder.noGoodsTextView = (TextView) convertView.findViewById(R.id.TextView_for_no_goods);

                viewHolder.linearLayout1 = (LinearLayout) convertView
                        .findViewById(R.id.ll1);
                viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.ImageView_for_goods1);
                viewHolder.goodsNameTextView1 = (TextView) convertView.findViewById(R.id.TextView_for_goods_name1);
                viewHolder.discountPriceTextView1 = (TextView) convertView.findViewById(R.id.TextView_for_discount_price1);
                viewHolder.priceTextView1 = (TextView) convertView.findViewById(R.id.TextView_for_price1);
                viewHolder.priceTextView1.getPaint().setFlags(viewHolder.priceTextView1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 为中划线
                viewHolder.imageButton1 = (ImageButton) convertView.findViewById(R.id.ImageButton_for_add_cart1);
                viewHolder.noGoodsTextView1 = (TextView) convertView.findViewById(R.id.TextView_for_no_goods1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The right cell starts INVISIBLE, not GONE, so it keeps its space in the layout when
            // the last row has only one goods.
            viewHolder.linearLayout1.setVisibility(View.INVISIBLE);
            viewHolder.imageButton.setVisibility(View.GONE);
            viewHolder.noGoodsTextView.setVisibility(View.GONE);
            viewHolder.imageButton1.setVisibility(View.GONE);
            viewHolder.noGoodsTextView1.setVisibility(View.GONE);
            viewHolder.priceTextView.setVisibility(View.INVISIBLE);
            viewHolder.priceTextView1.setVisibility(View.INVISIBLE);

            GoodsList goodsList = null;
            GoodsList goodsList1 = null;
            // For example, row 2 maps to goods 4 and 5; with 5 goods in total, index 5 is out of
            // range, so the right cell stays empty and invisible.
            int pos = 2 * position;
            int pos1 = 2 * position + 1;
            if (mGoodsLists != null) {
                goodsList = pos < mGoodsLists.size() ? mGoodsLists.get(pos) : null;
                goodsList1 = pos1 < mGoodsLists.size() ? mGoodsLists.get(pos1) : null;
            }
            // Tiled cells bind only image, name, prices and stock; the buy-gift and limit marks
            // are bound in list mode only.
            if (goodsList != null) {
                ((IImageLoader) mContext).loadImageByUIL(goodsList.getGoods_image(), viewHolder.imageView, R.drawable.bgnone);
                viewHolder.goodsNameTextView.setText(goodsList.getGoods_name());
                String discount_price = goodsList.getDiscount_price();
                float valueA = 0;
                if(!TextUtils.isEmpty(discount_price))
                    valueA = Float.parseFloat(discount_price);
                String price = goodsList.getPrice();
                float valueB = 0;
                if(!TextUtils.isEmpty(price))
                    valueB = Float.parseFloat(price);
                if (valueA < valueB)
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);
                viewHolder.discountPriceTextView.setText("￥" + (discount_price == null ? "" : discount_price));
                viewHolder.priceTextView.setText("￥" + (price == null ? "" : price));
                String out_of_stock = goodsList.getOut_of_stock();
                if ("1".equals(out_of_stock))
                    viewHolder.noGoodsTextView.setVisibility(View.VISIBLE);
                else if ("0".equals(out_of_stock))
                    viewHolder.imageButton.setVisibility(View.VISIBLE);
            }
            // The right cell becomes visible only when it has goods to show.
            if (goodsList1 != null) {
                viewHolder.linearLayout1.setVisibility(View.VISIBLE);
                ((IImageLoader) mContext).loadImageByUIL(goodsList1.getGoods_image(), viewHolder.imageView1, R.drawable.bgnone);
                viewHolder.goodsNameTextView1.setText(goodsList1.getGoods_name());
                String discount_price1 = goodsList1.getDiscount_price();
                float valueA1 = 0;
                if(!TextUtils.isEmpty(discount_price1))
                    valueA1 = Float.parseFloat(discount_price1);
                String price1 = goodsList1.getPrice();
                float valueB1 = 0;
                if(!TextUtils.isEmpty(price1))
                    valueB1 = Float.parseFloat(price1);
                if (valueA1 < valueB1)
                    viewHolder.priceTextView1.setVisibility(View.VISIBLE);
                viewHolder.discountPriceTextView1.setText("￥" + (discount_price1 == null ? "" : discount_price1));
                viewHolder.priceTextView1.setText("￥" + (price1 == null ? "" : price1));
                String out_of_stock1 = goodsList1.getOut_of_stock();
                if ("1".equals(out_of_stock1)) {
                    viewHolder.noGoodsTextView1.setVisibility(View.VISIBLE);
                } else if ("0".equals(out_of_stock1)) {
                    viewHolder.imageButton1.setVisibility(View.VISIBLE);
                }
            }
            final GoodsList temGoodsList = goodsList;
            final GoodsList temGoodsList1 = goodsList1;
            if (viewHolder.imageButton.getVisibility() == View.VISIBLE) {
                viewHolder.imageButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAddCart(temGoodsList);
                    }
                });
            }
            if (viewHolder.imageButton1.getVisibility() == View.VISIBLE) {
                viewHolder.imageButton1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAddCart(temGoodsList1);
                    }
                });
            }
            // Both cell clicks are attached in every case, so onItemClick may receive null for an
            // empty cell.
            viewHolder.linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(temGoodsList);
                }
            });
            viewHolder.linearLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(temGoodsList1);
                }
            });
        }
        return convertView;
    }

    /**
     * Implemented by the hosting Context. onItemClick fires for row or cell taps, and onAddCart
     * fires for taps on a visible cart button.
     */
    public interface Listener {
        public void onItemClick(GoodsList goodsList);
        public void onAddCart(GoodsList goodsList);
    }

    /**
     * Holds views for both layouts. List mode fills the unsuffixed fields plus robTextView and
     * limitTextView; tiled mode fills both column sets and both LinearLayouts. The fields of the
     * mode not in use stay null.
     */
    private class ViewHolder {
        private LinearLayout linearLayout;
        private LinearLayout linearLayout1;
        private ImageView imageView;
        private ImageView imageView1;
        private TextView goodsNameTextView;
        private TextView goodsNameTextView1;
        private TextView discountPriceTextView;
        private TextView discountPriceTextView1;
        private TextView priceTextView;
        private TextView priceTextView1;
        private ImageButton imageButton;
        private ImageButton imageButton1;
        private TextView noGoodsTextView;
        private TextView noGoodsTextView1;

        private TextView robTextView;//买赠标识
        private TextView limitTextView;//限购标识
    }
}

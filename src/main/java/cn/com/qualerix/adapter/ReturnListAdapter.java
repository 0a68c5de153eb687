/*
 * Shows records in one of two modes chosen by mCheckedId. When it equals the id
 * radiobutton_for_apply_return, rows show orders, with a button to apply for a return; any other
 * id shows return slips and their status. set() replaces the mode and data together and refreshes
 * the list. The Context must implement OnReturnListener, OnJumpListener and IImageLoader, since
 * the constructor and getView cast it. Taps report only the mode and row position, so the host
 * looks up the record in the list it passed to set.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class ReturnListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds a radio-button view id compared against R.id constants. It is 0 until set is called,
     * which falls into the return-slip mode.
     */
    private int mCheckedId;
    private List<ApplyList> mApplyLists;
    private OnReturnListener mOnReturnListener;
    private OnJumpListener mOnJumpListener;

    public ReturnListAdapter(Context context) {
        mContext = context;
        // Both casts run at construction, so a Context missing either interface fails with
        // ClassCastException at once.
        mOnReturnListener = (OnReturnListener) context;
        mOnJumpListener = (OnJumpListener) context;
    }

    public void set(final int checkedId, List<ApplyList> applyLists) {
        mCheckedId = checkedId;
        mApplyLists = applyLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApplyLists == null ? 0 : mApplyLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing list or an out-of-range position; getView then leaves the row
        // with only the reset state applied.
        return mApplyLists == null ? null : position < mApplyLists.size() ? mApplyLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_for_return_list, null);
            viewHolder = new ViewHolder();
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.textview_for_type);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textview1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textview2);
            viewHolder.goodsLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_for_goods);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageview1);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.imageview2);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.imageview3);
            viewHolder.ellipsisTextView = (TextView) convertView.findViewById(R.id.textview_for_ellipsis);
            viewHolder.goodsNameTextView = (TextView) convertView.findViewById(R.id.textview_for_goods_name);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.textview3);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.textview4);
            viewHolder.returnButton = (Button) convertView.findViewById(R.id.button_for_return);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These views are reset before binding because a recycled row may still show marks, extra
        // pictures or the button from a previous record.
        viewHolder.typeTextView.setVisibility(View.GONE);
        viewHolder.imageView2.setVisibility(View.GONE);
        viewHolder.imageView3.setVisibility(View.GONE);
        viewHolder.ellipsisTextView.setVisibility(View.GONE);
        viewHolder.returnButton.setVisibility(View.GONE);
        final ApplyList applyList = (ApplyList) getItem(position);
        if (applyList != null) {
            // In order mode, delivery_id "1" shows the "提" mark; any other value keeps it hidden.
            if (mCheckedId == R.id.radiobutton_for_apply_return) {
                String delivery_id = applyList.getDelivery_id();//配送标识
                if ("1".equals(delivery_id)) {
                    viewHolder.typeTextView.setText("提");
                    viewHolder.typeTextView.setVisibility(View.VISIBLE);
                }
                viewHolder.textView.setText("订单编号：" + applyList.getOrder_list_no());
                String pay_method_str = applyList.getPay_method_str();
                viewHolder.textView1.setText("订单金额：￥" + applyList.getTotal_amount() + "  " + pay_method_str);
                viewHolder.textView2.setText("下单时间：" + applyList.getCreate_date());
            } else {
                viewHolder.typeTextView.setVisibility(View.GONE);
                viewHolder.textView.setText("退货单号：" + applyList.getSales_return_no());
                viewHolder.textView1.setText("申请时间：" + applyList.getSdate());
                viewHolder.textView2.setText("退款金额：￥" + applyList.getRetamt() + "  " + applyList.getPay_method_str());
            }
            // Order mode shows the order's goods, and slip mode shows the goods being returned.
            List<Goods> goodsList;
            if (mCheckedId == R.id.radiobutton_for_apply_return) {
                goodsList = applyList.getGoods();
            } else {
                goodsList = applyList.getReturn_goods();
            }
            // With no goods, the name is cleared and an empty URL is loaded into the first
            // picture, so a recycled row does not keep the previous record's image.
            if (goodsList == null || goodsList.isEmpty()) {
                viewHolder.goodsNameTextView.setText("");
                ((IImageLoader) mContext).loadImageByUIL("", viewHolder.imageView1, R.drawable.bgnone);
            }
            if (goodsList != null) {
                int size = goodsList.size();
                String goodsName = "";
                // The name is filled only when there is exactly one goods, so rows with several
                // goods show an empty name. Null entries load an empty photo URL.
                for (Goods goods : goodsList) {
                    String photoUrl = "";
                    if (goods != null) {
                        photoUrl = goods.getPhoto();
                        if (size == 1)
                            goodsName = goods.getGoods_name();
                    }
                    // The slot is taken from indexOf: indexes 0 to 2 fill the three pictures, and
                    // later indexes are skipped.
                    switch (goodsList.indexOf(goods)) {
                        case 0:
                            ((IImageLoader) mContext).loadImageByUIL(photoUrl, viewHolder.imageView1, R.drawable.bgnone);
                            break;
                        case 1:
                            ((IImageLoader) mContext).loadImageByUIL(photoUrl, viewHolder.imageView2, R.drawable.bgnone);
                            viewHolder.imageView2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ((IImageLoader) mContext).loadImageByUIL(photoUrl, viewHolder.imageView3, R.drawable.bgnone);
                            viewHolder.imageView3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                viewHolder.goodsNameTextView.setText(goodsName);
                // For example, 5 goods show three pictures plus "···", while exactly 3 show no
                // ellipsis.
                if (size > 3) {
                    viewHolder.ellipsisTextView.setText("···");
                    viewHolder.ellipsisTextView.setVisibility(View.VISIBLE);
                }
            }
            String apply_type = applyList.getApply_type();//申请类型
            String total_state = applyList.getTotal_state();//申请状态
            // An empty status stays -1; otherwise Integer.parseInt runs on the trimmed text and
            // throws NumberFormatException if it is not an integer.
            int totalState = -1;
            if (!TextUtils.isEmpty(total_state))
                totalState = Integer.parseInt(total_state.trim());
            final int fTotalState = totalState;
            final String fApplyType = apply_type;
            switch (mCheckedId) {
                case R.id.radiobutton_for_apply_return:
                    viewHolder.textView3.setText("订单状态：");
                    viewHolder.textView4.setText(applyList.getTotal_state_name());
                    // Apply type "1" labels the button for an in-app return, and "2" for a phone
                    // return; any other value keeps the button hidden.
                    if ("1".equals(apply_type)) {
                        viewHolder.returnButton.setText("申请退货");
                        viewHolder.returnButton.setVisibility(View.VISIBLE);
                    } else if ("2".equals(apply_type)) {
                        viewHolder.returnButton.setText("电话退货");
                        viewHolder.returnButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    viewHolder.textView3.setText("退货单状态：");
                    viewHolder.textView4.setText(applyList.getTotal_state_str());
                    break;
            }
            // Listeners are reattached on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            viewHolder.goodsLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnJumpListener.onJump(mCheckedId, position);
                }
            });
            // This listener is set in both modes, but in slip mode the button stays GONE from the
            // reset, so it cannot fire.
            viewHolder.returnButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnReturnListener.onReturn(mCheckedId, position, fTotalState, fApplyType);
                }
            });
        }
        return convertView;
    }

    public interface OnJumpListener {
        public void onJump(int checkedId, int position);
    }
    public interface OnReturnListener {
        public void onReturn(int checkedId, int position, int fTotalState, String fApplyType);
    }

    /**
     * Inflated views found once per row and kept as the view's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {

        private LinearLayout goodsLinearLayout;
        private TextView typeTextView;
        private TextView textView;
        private TextView textView1;
        private TextView textView2;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView ellipsisTextView;
        private TextView goodsNameTextView;
        private TextView textView3;
        private TextView textView4;
        private Button returnButton;
    }
}

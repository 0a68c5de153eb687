/*
 * Shows the user's prize-draw records as a paged list loaded through the SHAKE_WIN_LIST request.
 * Page 1 is requested on create, and each later page is requested when the list is scrolled to its
 * last row and comes to rest. onSuccess appends each page to win_record, which the inner adapter
 * renders directly, and moves page forward by one. isScrollState counts bottom-of-list idle events
 * so that only one page request is sent until a response or error resets it. When the address form
 * opened from a row returns RESULT_OK, the list is cleared and reloaded from page 1.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.WinMessageAndAddress;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShakeRecordActivity extends BaseActivity implements IRequestCallback {

    /**
     * 常量
     */
    private static final int REQUEST_CODE_ADDRESS = 10;     // 填写地址
    /**
     * Counts idle-at-bottom scroll events since the last response. Only the event that raises it
     * to 1 sends a request, and onSuccess or onError sets it back to 0.
     */
    private int isScrollState = 0;      // 列表回滚的状态

    /**
     * UI
     */
    private ListView shark_listview;
    private TextView shark_timeTextView;

    /**
     * 变量
     */
    private List<WinMessageAndAddress> list;
    private MyBaseAdapter myBaseAdapter;
    /**
     * Holds every page loaded so far in order, and the adapter reads its rows straight from here.
     */
    private List<WinMessageAndAddress> win_record;
    /**
     * Holds the server's total record count, refreshed on each page. Loading stops once
     * win_record.size() equals it.
     */
    private int total;
    /**
     * Holds the next page number to request, as a string. It starts at "1" and advances only in
     * onSuccess, so a failed page is requested again on the next scroll.
     */
    private String page;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // Init must run first because Listener attaches to shark_listview, which Init looks up.
        Init();
        Listener();
    }

    private void Init() {
        setLeft();
        setTitle("摇奖记录");
        setContentView(R.layout.record_shark);
        shark_timeTextView = (TextView) findViewById(R.id.shark_timeTextView);
        shark_listview = (ListView) findViewById(R.id.shark_listview);
        win_record = new ArrayList<WinMessageAndAddress>();
        myBaseAdapter = new MyBaseAdapter();
        page = "1";
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        // Asks for the first page. Its rows arrive through onSuccess, which appends them to
        // win_record and refreshes the adapter set below.
        TaskMethod.SHAKE_WIN_LIST.newRequest(map, this, this).start();
        shark_listview.setAdapter(myBaseAdapter);
    }

    private void Listener() {
        //设置滚动监听
        shark_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // For an empty list this is -1, which matches getLastVisiblePosition, but the null
                // or empty check on list below still blocks a request.
                int itemsLastIndex = view.getCount() - 1;   //数据集最后一项的索引
                if (view.getLastVisiblePosition() == itemsLastIndex && scrollState == SCROLL_STATE_IDLE) {
                    //还有未加载的数据时才加载下一页
                    if (total != win_record.size()) {
                        //只在没有请求进行中时发起请求，防止重复加载
                        if (list != null && list.size() != 0) {
                            // For example, two idle events before a response raise this to 2, so
                            // the second event sends nothing.
                            isScrollState++;
                            if (isScrollState == 1) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("page", page);
                                TaskMethod.SHAKE_WIN_LIST.newRequest(map, ShakeRecordActivity.this, ShakeRecordActivity.this).start();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onSuccess(TaskMethod method, Object result) {
        switch (method) {
            case SHAKE_WIN_LIST:
                isScrollState = 0;
                // Advances the page before the result is checked, so "1" becomes "2" even if the
                // body is null.
                page = String.valueOf((Integer.parseInt(page) + 1));
                // The raw cast assumes the SHAKE_WIN_LIST result is a ListModel of
                // WinMessageAndAddress.
                ListModel<WinMessageAndAddress> listModel = (ListModel) result;
                if (null != listModel) {
                    list = listModel.getList();
                    if (null != list) {
                        win_record.addAll(list);
                        myBaseAdapter.notifyDataSetChanged();
                        // For example, a total of 25 with 20 rows loaded allows one more page, and
                        // after 25 rows are loaded no further request is made.
                        total = listModel.getTotal();            // 全部摇奖次数
                        shark_timeTextView.setText("共摇中奖励" + total + "次");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        switch (method) {
            case SHAKE_WIN_LIST:
                // Releases the scroll guard without advancing page, so the same page is retried on
                // the next scroll to the bottom.
                isScrollState = 0;
                break;
        }
        return false;
    }

    /**
     * Renders rows straight from win_record. The item id is simply the row position.
     */
    class MyBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return win_record.size();
        }

        @Override
        public Object getItem(int position) {
            return win_record.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disables clicks on whole rows. The write_address view inside a row keeps its own
            // click listener.
            return false;   // Item不能被点击
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;

            // 初始化ViewHolder
            if (convertView != null) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(ShakeRecordActivity.this, R.layout.sharklistview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.shark_record_productname = (TextView) view.findViewById(R.id.shark_record_productname);
                viewHolder.shark_record_kuaidi_address = (TextView) view.findViewById(R.id.shark_record_kuaidi_address);
                viewHolder.write_address = (TextView) view.findViewById(R.id.write_address);
                viewHolder.shark_record_name = (TextView) view.findViewById(R.id.shark_record_name);
                viewHolder.shark_record_callnumber = (TextView) view.findViewById(R.id.shark_record_callnumber);
                viewHolder.shark_record_xiangxi_address = (TextView) view.findViewById(R.id.shark_record_xiangxi_address);
                viewHolder.shark_record_time = (TextView) view.findViewById(R.id.shark_record_time);
                view.setTag(viewHolder);
            }

            // 先隐藏所有控件
            viewHolder.shark_record_productname.setVisibility(View.GONE);
            viewHolder.shark_record_kuaidi_address.setVisibility(View.GONE);
            viewHolder.write_address.setVisibility(View.GONE);
            viewHolder.shark_record_name.setVisibility(View.GONE);
            viewHolder.shark_record_callnumber.setVisibility(View.GONE);
            viewHolder.shark_record_xiangxi_address.setVisibility(View.GONE);
            viewHolder.shark_record_time.setVisibility(View.GONE);

            //获取Item数据并进行填充
            final WinMessageAndAddress winMessageAndAddress = win_record.get(position);
            // The title gets a prefix, so this text is never empty and the product name is always
            // shown, even as "奖励：null" when the title is null.
            setData(viewHolder, "奖励：" + winMessageAndAddress.getPrize_title()
                    , winMessageAndAddress.getPrize_type()
                    , winMessageAndAddress.getName()
                    , winMessageAndAddress.getMobile()
                    , winMessageAndAddress.getAddress()
                    , winMessageAndAddress.getAdd_time());

            // 点击填写快递
            viewHolder.write_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShakeRecordActivity.this, WriteReceiveAddressActivity.class);
                    // Only the record id goes to the address form. The result comes back in
                    // onActivityResult under REQUEST_CODE_ADDRESS.
                    intent.putExtra("id", winMessageAndAddress.getId());
                    startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                }
            });
            return view;
        }

        /**
         * ************************************************************************************
         * 往列表里填充数据每项数据
         * ************************************************************************************
         */
        public void setData(ViewHolder viewHolder, String shark_record_productname, String Prize_type,
                            String shark_record_name, String shark_record_callnumber,
                            String shark_record_xiangxi_address, String shark_record_time) {
            if (TextUtils.isEmpty(shark_record_productname)) {
                viewHolder.shark_record_productname.setVisibility(View.GONE);
            } else {
                viewHolder.shark_record_productname.setText(shark_record_productname);
                viewHolder.shark_record_productname.setVisibility(View.VISIBLE);
            }
            // Prize_type must be non-null because equals is called on it. Only type "3" shows the
            // delivery block.
            if (Prize_type.equals("3")) {
                viewHolder.shark_record_kuaidi_address.setVisibility(View.VISIBLE);
                // 已有任一收货信息时不再显示填写地址
                if (!TextUtils.isEmpty(shark_record_xiangxi_address) | !TextUtils.isEmpty(shark_record_callnumber)
                        | !TextUtils.isEmpty(shark_record_name)) {
                    viewHolder.write_address.setVisibility(View.GONE);
                } else {
                    viewHolder.write_address.setVisibility(View.VISIBLE);
                }

            } else {
                // write_address is not touched here, so it stays hidden from the reset in getView.
                viewHolder.shark_record_kuaidi_address.setVisibility(View.GONE);
            }
            // The name, phone and address fields each show a labelled value only when the value is
            // non-empty, and otherwise stay hidden.
            if (TextUtils.isEmpty(shark_record_name)) {
                viewHolder.shark_record_name.setVisibility(View.GONE);
            } else {
                viewHolder.shark_record_name.setText("姓名：" + shark_record_name);
                viewHolder.shark_record_name.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(shark_record_callnumber)) {
                viewHolder.shark_record_callnumber.setVisibility(View.GONE);
            } else {
                viewHolder.shark_record_callnumber.setText("电话：" + shark_record_callnumber);
                viewHolder.shark_record_callnumber.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(shark_record_xiangxi_address)) {
                viewHolder.shark_record_xiangxi_address.setVisibility(View.GONE);
            } else {
                viewHolder.shark_record_xiangxi_address.setText("详细地址：" + shark_record_xiangxi_address);
                viewHolder.shark_record_xiangxi_address.setVisibility(View.VISIBLE);
            }
            // The time is shown as received, with no label.
            if (TextUtils.isEmpty(shark_record_time)) {
                viewHolder.shark_record_time.setVisibility(View.GONE);
            } else {
                viewHolder.shark_record_time.setText(shark_record_time);
                viewHolder.shark_record_time.setVisibility(View.VISIBLE);
            }
        }

        /**
         * ************************************************************************************
         * ViewHolder
         * ************************************************************************************
         */
        class ViewHolder {
            /**
             * Holds the row's views once, so later binds of a recycled view skip findViewById.
             */
            TextView shark_record_productname;
            TextView shark_record_kuaidi_address;
            TextView write_address;
            TextView shark_record_name;
            TextView shark_record_callnumber;
            TextView shark_record_xiangxi_address;
            TextView shark_record_time;
        }
    }

    /**
     * ************************************************************************************
     * 回调
     * ************************************************************************************
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and any result other than RESULT_OK, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                switch (resultCode) {
                    case RESULT_OK:
                        // Restarts paging so the refreshed list shows the address that was just
                        // entered.
                        page = "1";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("page", "1");
                        TaskMethod.SHAKE_WIN_LIST.newRequest(map, this, this).start();
                        // Clearing the loaded rows keeps the rows from page 1 from being appended
                        // a second time after the old ones.
                        win_record.clear();
                        myBaseAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }
}

/*
 * Feeds a ListView of home-page category blocks built from HomeCategory entries, or a single
 * placeholder row when the none flag is set. The caller sets the list and the flag, then getView
 * binds each recycled row. A block has a left or right image chosen by show_type, a big title, and
 * a grid of small tag buttons that updataTagLL builds three per row. Every clickable part logs a
 * custom event through Methods and hands the entry's native value to FirstFragment.handleNative,
 * so clicks need the fragment given to the two-argument constructor. The context must implement
 * IImageLoader, because images are loaded by casting it.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.HomeCategory;
import cn.com.qualerix.data.MainModel;
import cn.com.qualerix.fragment.FirstFragment;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class GoodsCategoryAdapter extends BaseAdapter
{
    /**
     * Target of every click handler in this adapter; only the two-argument constructor sets it.
     */
    private FirstFragment mFragment;
    private Context context;
    private List<HomeCategory> list;

    /**
     * When true the adapter reports exactly one row of view type 0 whatever the list holds; a list
     * of 5 with none set still gives getCount 1.
     */
    private boolean none; // 是否显示 none

    public void setNone(boolean none)
    {
        this.none = none;
    }

    public GoodsCategoryAdapter(Context context)
    {
        this.context = context;
    }

    public GoodsCategoryAdapter(Context context, FirstFragment fragment)
    {
        this.context = context;
        mFragment = fragment;
    }

    /**
     * Only stores the reference; nothing is refreshed here, so callers must call
     * notifyDataSetChanged themselves after swapping lists.
     */
    public void setList(List<HomeCategory> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // The none flag takes priority over the list, and a null list counts as empty.
        return none ? 1 : (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null list or any position at or past its size, which covers the
        // placeholder row when none is set on an empty list.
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
        // Type 0 is the placeholder and type 1 the category block; with getViewTypeCount at 2, a
        // recycled convertView always carries the holder of its own type, so the tag casts below
        // match.
        switch (getItemViewType(position))
        {
        case 0:
        {
            ViewHolder holder;

            if (convertView == null)
            {
                // The placeholder carries no per-row data, so nothing is bound after inflating or
                // reusing it.
                convertView = View.inflate(context, R.layout.item_none, null);

                holder = new ViewHolder();

                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
        }
            break;
        case 1:
        {
            ViewHolder1 holder;

            if (convertView == null)
            {
                convertView = View.inflate(context, R.layout.tag_list_item, null);

                holder = new ViewHolder1();

                holder.leftIV = (ImageView) convertView.findViewById(R.id.iv_left);
                holder.rightIV = (ImageView) convertView.findViewById(R.id.iv_right);
                holder.bigTagLL = (LinearLayout) convertView.findViewById(R.id.ll_big_tag);
                holder.bigTagTV = (TextView) convertView.findViewById(R.id.tv_big_tag);
                holder.tagLL = (LinearLayout) convertView.findViewById(R.id.ll_tag);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder1) convertView.getTag();
            }

            // Rows are recycled, so both images are hidden and old listeners cleared before
            // binding; otherwise a block could keep another block's image or click target.
            holder.leftIV.setVisibility(View.GONE);
            holder.rightIV.setVisibility(View.GONE);
            holder.bigTagLL.setOnClickListener(null);
            holder.leftIV.setOnClickListener(null);
            holder.rightIV.setOnClickListener(null);

            HomeCategory hc = (HomeCategory) getItem(position);

            String show_type = null; // 图片显示样式--1-靠左；2-靠右
            List<MainModel> bigTagList = null; // 大标题
            List<MainModel> tagList = null; // 小标题
            List<MainModel> imageList = null; // 图片
            String imageUrl = null;
            String bigTitle = null;

            if (hc != null)
            {
                show_type = hc.getShow_type();

                bigTagList = hc.getBig_tag_list();
                tagList = hc.getTag_list();
                imageList = hc.getImage_info();

                if (bigTagList != null)
                {
                    // Each pass replaces the listener on the same view, so only the last entry's
                    // title and native value survive; with two big tags, the second one's title is
                    // shown and its target opens on click.
                    for (final MainModel mainModel : bigTagList)
                    {
                        bigTitle = mainModel.getTitle();

                        holder.bigTagLL.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Methods.trackCustomKVEvent("title_click", "title", "click", context);

                                mFragment.handleNative(mainModel.getNative_());
                            }
                        });
                    }
                }

                if (imageList != null)
                {
                    // As with the big tags, the last image wins: its URL is the one loaded and its
                    // model the one the listener opens, while show_type picks which side gets the
                    // listener.
                    for (final MainModel mainModel : imageList)
                    {
                        imageUrl = mainModel.getImage_url();

                        // 图片靠左
                        if ("1".equals(show_type))
                        {
                            holder.leftIV.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Methods.trackCustomKVEvent("image_click", "image", "click", context);

                                    mFragment.handleNative(mainModel.getNative_());
                                }
                            });
                        } // 图片靠右
                        else if ("2".equals(show_type))
                        {
                            holder.rightIV.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Methods.trackCustomKVEvent("image_click", "image", "click", context);

                                    mFragment.handleNative(mainModel.getNative_());
                                }
                            });
                        }
                    }
                }
            }

            // show_type "1" shows the left image and "2" the right; any other value, or a null
            // entry, leaves both hidden as reset above. An empty URL shows the bgnone drawable
            // instead of loading anything.
            if ("1".equals(show_type))
            {
                if (!TextUtils.isEmpty(imageUrl))
                {
                    ((IImageLoader) context).loadImageByUIL(imageUrl, holder.leftIV, R.drawable.bgnone);
                }
                else
                {
                    holder.leftIV.setImageResource(R.drawable.bgnone);
                }
                holder.leftIV.setVisibility(View.VISIBLE);
            }
            else if ("2".equals(show_type))
            {
                if (!TextUtils.isEmpty(imageUrl))
                {
                    ((IImageLoader) context).loadImageByUIL(imageUrl, holder.rightIV, R.drawable.bgnone);
                }
                else
                {
                    holder.rightIV.setImageResource(R.drawable.bgnone);
                }
                holder.rightIV.setVisibility(View.VISIBLE);
            }

            // 大标题
            holder.bigTagTV.setText(bigTitle);

            // 小标题
            if (tagList != null)
            {
                updataTagLL(holder.tagLL, tagList);
            }
            else
            {
                // Cleared so a recycled row does not keep the previous block's tag buttons.
                holder.tagLL.removeAllViews();
            }
        }
            break;
        }

        return convertView;
    }

    /**
     * Rebuilds the tag grid from scratch as horizontal LinearLayout rows with a 10dp top margin,
     * each holding up to three buttons. For seven tags, indexes 0, 3 and 6 start rows, giving rows
     * of 3, 3 and 1.
     */
    private void updataTagLL(LinearLayout ll, List<MainModel> list)
    {
        ll.removeAllViews();

        LinearLayout layout = null;

        for (final MainModel mainModel : list)
        {
            // 每3个创建一个 LinearLayout
            if (list.indexOf(mainModel) % 3 == 0)
            {
                layout = new LinearLayout(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, Methods.dp2px(context, 10), 0, 0);
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                ll.addView(layout);
            }

            Button btn = new Button(context);

            LayoutParams params;

            // 3个为一行
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            // 如果为第3个则 不设置 margins
            if (list.indexOf(mainModel) % 3 != 2)
            {
                // Weight 1 splits each row's width evenly; indexes with a remainder of 0 or 1
                // after dividing by 3 get a 5dp right gap, and the third button in a row gets
                // none, so the row ends flush.
                params.setMargins(0, 0, Methods.dp2px(context, 5), 0);
            }

            btn.setLayoutParams(params);

            btn.setPadding(0, Methods.dp2px(context, 10), 0, Methods.dp2px(context, 10));

            btn.setGravity(Gravity.CENTER);

            btn.setTextColor(context.getResources().getColor(R.color.light_black));

            btn.setBackgroundResource(R.drawable.tag_sel);

            if (null != layout)
            {
                layout.addView(btn);
            }

            String title = null;

            // A null tag entry still yields a button, and setText(null) leaves it blank.
            if (mainModel != null)
            {
                title = mainModel.getTitle();
            }

            btn.setText(title);

            // Each button logs a text_click event, then opens its own tag's native target.
            btn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Methods.trackCustomKVEvent("text_click", "text", "click", context);

                    mFragment.handleNative(mainModel.getNative_());
                }
            });
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types, placeholder and category block, so the ListView keeps a separate recycle pool
        // for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return none ? 0 : 1;
    }

    private class ViewHolder
    {
        private LinearLayout linearLayout;
    }

    /**
     * Cached child views of one inflated block, kept in the row's tag so findViewById runs only on
     * first inflate.
     */
    private class ViewHolder1
    {
        private ImageView leftIV, rightIV;
        private LinearLayout bigTagLL; // 大标题
        private TextView bigTagTV;
        private LinearLayout tagLL;
    }
}

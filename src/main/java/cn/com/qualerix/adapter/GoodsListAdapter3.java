package cn.com.qualerix.adapter;

import android.content.Context;

import cn.com.qualerix.data.GoodsList;

import java.util.List;

/**
 * Search-result goods rows: GoodsListAdapter2's rows, with add-to-cart reported to the given Listener.
 */
public class GoodsListAdapter3 extends GoodsListAdapter2
{
    public GoodsListAdapter3(Context context, Listener listener)
    {
        super(context, listener);
    }

    public void setData(List<GoodsList> list)
    {
        setList(list);
    }

    public interface Listener extends GoodsListAdapter2.Listener
    {
    }
}

/*
 * Shows a classify page whose child container swaps between a category list and a brand list,
 * driven by a radio group. initPage sets the header and layout, creates both child fragments once
 * and puts the category one in the container. Each radio check recolours every button and then
 * replaces the container's content where needed. The right header button logs an event and opens
 * search, and onResume and onPause bracket page tracking under one page name.
 */
package cn.com.qualerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.SearchActivity;

import com.tencent.stat.StatService;

// 分类Fragment
public class ClassifyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Both children are built once in initPage and reused by every swap, so switching tabs reuses
     * the same instances instead of creating new ones.
     */
    private CategoryFragment categoryFragment;
    private BrandFragment brandFragment;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        initPage();
    }

    private void initPage() {
        setTitle("商品分类");
        setRight(R.drawable.category_head_search_sel);
        setContentView(R.layout.fragment_classify);
        ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);


        // The category list is shown first without any check event firing, so no button is
        // recoloured at this point.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        categoryFragment = new CategoryFragment();
        brandFragment = new BrandFragment();
        transaction.replace(R.id.fl, categoryFragment);
        transaction.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to trackEndPage in onPause, which pairs the two calls.
        StatService.trackBeginPage(getActivity(), "分类频道页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(), "分类频道页面");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        refreshRadioGroup(group, checkedId);
    }

    /**
     * 更新 RadioButton 文字的颜色
     */

    private void refreshRadioGroup(RadioGroup group, int id) {
        // Every child of the group is cast to RadioButton, so the group may hold only
        // RadioButtons. The checked one turns green and all others get the unchecked colour.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (id == rb.getId()) {
                rb.setTextColor(getResources().getColor(R.color.green_006838));
            } else {
                rb.setTextColor(getResources().getColor(R.color.text_color_for_unchecked_radio_button));
            }
        }

        // The fragment currently in the container decides the swap. Category is put back only when
        // brand is showing, so checking category again changes nothing.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl);
        FragmentTransaction transaction;
        switch (id) {
            case R.id.rb_category:
                if (fragment instanceof BrandFragment) {
                    transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl, categoryFragment);
                    transaction.commit();
                }
                break;
            case R.id.rb_brand:
                // Both branches replace the container with brandFragment, so choosing brand
                // replaces it whatever is showing.
                if (fragment instanceof CategoryFragment) {
                    transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl, brandFragment);
                    transaction.commit();
                } else {
                    transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl, brandFragment);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // The event is logged before search starts, so it is recorded even if the activity does
        // not open.
        Methods.trackCustomKVEvent("search_button", "search", "button", getActivity());
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

}

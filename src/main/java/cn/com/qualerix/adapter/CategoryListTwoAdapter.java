/*
 * Lays out categories as a grid with three per list row and expands a panel of subcategories
 * beneath the selected cell. The caller gives data with setData and marks the selected cell with
 * setRow and setColumn, where -1 means none. getView reads these to place the arrow and fill the
 * panel, so the caller must notify the adapter after changing them. Cell clicks go to the
 * Listener, which is the CategoryTwoFragment, while clicks on subcategory labels start an activity
 * directly from here. List rows themselves are disabled, so all interaction comes from these inner
 * listeners.
 */
package cn.com.qualerix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.CategoryChildActivity;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.data.CategoryInfo;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.fragment.CategoryTwoFragment;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * 分类Adapter
 */
public class CategoryListTwoAdapter extends BaseAdapter{
	
	private List<CategoryInfoList> mList;
	private Context mContext;
	private Listener mListener;
	/**
	 * Selected list row and column; -1 means nothing is selected.
	 */
	private int row = -1;
	private int column = -1;
	
    /**
     * Column indexes within a row; they are also the values passed to onSubItemClick and compared
     * against column.
     */
    private static final int LEFT = 0;
	
	private static final int CENTER = 1;
	
	private static final int RIGHT = 2;
	
	/**
	 * Cells per row, used both to count rows and to map a row and column to a list index.
	 */
	private static final int COLUMN = 3;
		
	/**
	 * The context must implement IImageLoader, because getView casts it to load icons.
	 */
	public CategoryListTwoAdapter(Context context, CategoryTwoFragment fragment) {
		mContext = context;
		mListener = fragment;
	}
	

	public interface Listener {
		/**
		 * 类目点击
		 * @param position 位置
		 * @param column 列
		 */
		public void onSubItemClick(int position , int column, CategoryInfoList bean);
	}
	
	/**
	 * Stores the reference without copying or notifying.
	 */
	public void setData(List<CategoryInfoList> list){
		mList = list;
	}
	
	public Object getData(){
		return mList;
	}
	
	public void clearData() {
		if(mList != null)
			mList.clear();
		notifyDataSetChanged();
	}
	
	public int getRow() {
		return row;
	}
	
	public void setRow(int row) {
		this.row = row;
	}


	public int getColumn() {
		return column;
	}


	public void setColumn(int column) {
		this.column = column;
	}


	/**
	 * 获得该row、column的实体
	 * @param position
	 * @param column
	 * @return
	 */
	public CategoryInfoList getCategoryInfoList(int position , int column){
		// Maps a grid cell to a flat index: row 2, column 1 gives 2*3+1 = 7. An index below zero
		// (column -1 when nothing is selected) or past the end returns null, so the empty cells of
		// a short last row yield null.
		int row = position * COLUMN + column;
		return mList != null && row < mList.size() && row >=0 ? mList.get(row) : null;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList != null) {
			int size = mList.size();
			// Rounds up so a partial last row still counts: 7 items give 7/3 = 2 plus one for the
			// remainder, so 3 rows; 6 items give exactly 2.
			count = size % COLUMN == 0 ? size / COLUMN : size / COLUMN + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, because one row holds up to three beans;
		// getCategoryInfoList gives the bean for a single cell.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_category_list, null);
			viewHolder.leftRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			viewHolder.leftImageView = (ImageView) convertView.findViewById(R.id.iv_left);
			viewHolder.leftTextView = (TextView) convertView.findViewById(R.id.tv_left);
			viewHolder.leftArrowImageView = (ImageView) convertView.findViewById(R.id.iv_arrow_left);
			viewHolder.centerRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_center);
			viewHolder.centerImageView = (ImageView) convertView.findViewById(R.id.iv_center);
			viewHolder.centerTextView = (TextView) convertView.findViewById(R.id.tv_center);
			viewHolder.centerArrowImageView = (ImageView) convertView.findViewById(R.id.iv_arrow_center);
			viewHolder.rightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			viewHolder.rightImageView = (ImageView) convertView.findViewById(R.id.iv_right);
			viewHolder.rightTextView = (TextView) convertView.findViewById(R.id.tv_right);
			viewHolder.rightArrowImageView = (ImageView) convertView.findViewById(R.id.iv_arrow_right);		
			viewHolder.categoryLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_category);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every cell, arrow and the panel are hidden first so a recycled row carries nothing over;
		// cells that have data are shown again below.
		viewHolder.categoryLinearLayout.setVisibility(View.GONE);
		viewHolder.leftArrowImageView.setVisibility(View.INVISIBLE);
		viewHolder.leftRelativeLayout.setVisibility(View.INVISIBLE);
		viewHolder.centerArrowImageView.setVisibility(View.INVISIBLE);
		viewHolder.rightArrowImageView.setVisibility(View.INVISIBLE);
		viewHolder.centerRelativeLayout.setVisibility(View.INVISIBLE);
		viewHolder.rightRelativeLayout.setVisibility(View.INVISIBLE);	
		for (int i = 0; i < COLUMN; i++) {
			final CategoryInfoList categoryInfoList = getCategoryInfoList(position, i);
			switch (i) {
			case LEFT:
				// The cell's listener is set even when the cell has no item, in which case it
				// passes a null bean.
				if(categoryInfoList != null){
					((IImageLoader)mContext).loadImageByUIL(categoryInfoList.getIcon(), viewHolder.leftImageView, R.drawable.bgnone);
					viewHolder.leftTextView.setText(categoryInfoList.getCategory_name());	
					viewHolder.leftRelativeLayout.setVisibility(View.VISIBLE);
				}	
				viewHolder.leftRelativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mListener.onSubItemClick(position, LEFT, categoryInfoList);
					}
				});
				break;
			case CENTER:
				if(categoryInfoList != null){
					((IImageLoader)mContext).loadImageByUIL(categoryInfoList.getIcon(), viewHolder.centerImageView, R.drawable.bgnone);
					viewHolder.centerTextView.setText(categoryInfoList.getCategory_name());	
					viewHolder.centerRelativeLayout.setVisibility(View.VISIBLE);
				}
				viewHolder.centerRelativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mListener.onSubItemClick(position, CENTER, categoryInfoList);
					}
				});
				break;
			case RIGHT:
				if(categoryInfoList != null){
					((IImageLoader)mContext).loadImageByUIL(categoryInfoList.getIcon(), viewHolder.rightImageView, R.drawable.bgnone);
					viewHolder.rightTextView.setText(categoryInfoList.getCategory_name());
					viewHolder.rightRelativeLayout.setVisibility(View.VISIBLE);
				}
				viewHolder.rightRelativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mListener.onSubItemClick(position, RIGHT, categoryInfoList);
					}
				});
				break;			
			default:
				break;
			}
		}
		
		// Only the row equal to row gets an arrow under the selected column and the expanded
		// panel; other rows keep the panel hidden from the reset above.
		final CategoryInfoList categoryInfoList = getCategoryInfoList(position, getColumn());
		int row = getRow();
		if(row != -1 && row == position){
			switch (getColumn()) {
			case LEFT:				
				viewHolder.leftArrowImageView.setVisibility(View.VISIBLE);
				break;
			case CENTER:
				viewHolder.centerArrowImageView.setVisibility(View.VISIBLE);
				break;
			case RIGHT:
				viewHolder.rightArrowImageView.setVisibility(View.VISIBLE);
				break;			
			default:
				break;
			}
			
			// A null bean means the selected cell has no item, and the panel stays hidden.
			if(categoryInfoList != null)
				refreshCategory(viewHolder.categoryLinearLayout, categoryInfoList.getNext_cate());		
		} 		
		return convertView;
	}
	
	/**
	 * 刷新分类
	 * @param categoryLinearLayout
	 * @param list
	 */
	private void refreshCategory(LinearLayout categoryLinearLayout, List<CategoryInfo> list) {	
		// Old labels are cleared first because the panel may be reused and filled again.
		categoryLinearLayout.removeAllViews();		
		if (null != list) {			
			// 补齐到整行
			switch (list.size() % COLUMN) {
			case 1:
				CategoryInfo category = new CategoryInfo();
				list.add(category);
				list.add(category);
				break;
			case 2:
				category = new CategoryInfo();
				list.add(category);			
				break;		
			}
		
			int size = list.size();		
			LinearLayout linearLayout = null;
			// Width 0 with weight 1 splits each row evenly among its three labels; all labels
			// share this one params object.
			LayoutParams paramsCategory = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1); //weight属性
			for (int i = 0; i < size; i++) {
				// Starts a new horizontal row at every third label. The first row starts at i = 0,
				// so linearLayout is set before the first addView. Rows after the first get a 10
				// dp top margin.
				if (i % COLUMN == 0) {
					linearLayout = new LinearLayout(mContext);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					LayoutParams paramsRow = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					if(i != 0)
						paramsRow.setMargins(0, Methods.dp2px(mContext, 10), 0, 0);
					linearLayout.setLayoutParams(paramsRow);	
					categoryLinearLayout.addView(linearLayout);
				}
				
				TextView textView = new TextView(mContext);
				textView.setPadding(Methods.dp2px(mContext, 15), Methods.dp2px(mContext, 5), 0, Methods.dp2px(mContext, 5));
				textView.setTextColor(mContext.getResources().getColor(R.color.light_black));
				textView.setLayoutParams(paramsCategory);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setBackgroundResource(R.drawable.bg_category_second);
				
				final CategoryInfo category = list.get(i);
				if(category != null){
					final String category_name = category.getCategory_name();
					final String has_son = category.getHas_son();
					final String bu_category_id = category.getBu_category_id();
					// A label whose name is empty gets no text and no click listener, but it still
					// takes its slot in the row.
					if(!TextUtils.isEmpty(category_name)){
						textView.setText(category_name);
						textView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {	
								
								//是否有二级类目
								if("1".equals(has_son)){
									Intent intent = new Intent(mContext,
											CategoryChildActivity.class);
									Methods.addCategoryName(intent, category_name);
									Methods.addCategoryId(intent, bu_category_id);
									mContext.startActivity(intent);								
								} else if("0".equals(has_son)) { //类目跳转
									Intent intent = new Intent(mContext,
											GoodsListActivity1.class);
								    intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
								    intent.putExtra("title", category_name);
								    intent.putExtra("bu_category_id", bu_category_id);
								    mContext.startActivity(intent);
								}
								
							}
						});
					}
				}
				
				linearLayout.addView(textView);						
			}
			// The panel becomes visible only when a list was given; with a null list it is cleared
			// and stays hidden.
			categoryLinearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Holds each row's three cells, their arrows and the expandable panel.
	 */
	private class ViewHolder{
		private RelativeLayout leftRelativeLayout;
		private ImageView leftImageView;
		private TextView leftTextView;
		private ImageView leftArrowImageView;
		private RelativeLayout centerRelativeLayout;
		private ImageView centerImageView;
		private TextView centerTextView;
		private ImageView centerArrowImageView;
		private RelativeLayout rightRelativeLayout;
		private ImageView rightImageView;
		private TextView rightTextView;
		private ImageView rightArrowImageView;	
		private LinearLayout categoryLinearLayout;
	}
		

	@Override
	public boolean isEnabled(int position) {		
		// Disabling every row stops the list from handling row clicks or selection, leaving only
		// the listeners on cells and labels.
		return false;
	}
}

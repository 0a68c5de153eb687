package com.summerxia.dateselector.wheelview;

/** Stand-in for the wheel library's WheelAdapter: the items a WheelView shows. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}

package com.summerxia.dateselector.wheelview;

/** Stand-in for the wheel library's OnWheelChangedListener: told when a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

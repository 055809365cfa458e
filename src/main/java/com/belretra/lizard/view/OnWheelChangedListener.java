/*
 * Reports a WheelView's current item index changing from oldValue to newValue.
 */
package com.belretra.lizard.view;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

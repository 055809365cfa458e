package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Advert gallery that moves one slide per fling. The adapter reports Integer.MAX_VALUE items, so
 * setSize gives the real number of slides; with one slide or none the gallery does not move.
 */
@SuppressWarnings("deprecation")
public class BuilderGallery extends Gallery {

	private int size;

	public BuilderGallery(Context context) {
		super(context);
	}

	public BuilderGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (size > 1) {
			// A fling to the right shows the previous slide, to the left the next one.
			onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// The fling is always consumed, so Gallery's own velocity fling never runs and one fling
		// moves at most one slide.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// With one slide or none, the drag is consumed without moving; otherwise the Gallery drags
		// as usual.
		return size <= 1 || super.onScroll(e1, e2, distanceX, distanceY);
	}
}

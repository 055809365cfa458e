/*
 * Measures and places two children, a handle and a content panel, for one of four edges. The
 * constructor reads every setting from XML once into final fields. onFinishInflate finds the two
 * children and hides the content. Each handle tap flips expanded and requests layout, which
 * onMeasure and onLayout turn into sizes and positions. Only the handle and the content are
 * measured and laid out here.
 */
package com.belretra.lizard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.belretra.lizard.R;

/**
 * Drawer that opens from any edge: a handle child and a content child named in XML
 * (app:handle, app:content). Closed, only the handle shows at the starting edge; a tap on the
 * handle (allowSingleTap) opens the content and moves the handle to the far edge, another tap
 * closes it. topOffset is the gap left at the far edge when open, bottomOffset moves the closed
 * handle past the starting edge.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup implements View.OnClickListener {

	/** Values of the direction attribute (res/values/attrs_views.xml). */
	private static final int TOP_TO_BOTTOM = 0;
	private static final int BOTTOM_TO_TOP = 1;
	private static final int LEFT_TO_RIGHT = 2;
	private static final int RIGHT_TO_LEFT = 3;

	private final int direction;
	private final int handleId, contentId;
	private final int topOffset, bottomOffset;
	private final boolean allowSingleTap, animateOnClick;
	private View handle, content;
	private boolean expanded = false;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		// An absent direction attribute means BOTTOM_TO_TOP, which onLayout handles in its default
		// branch.
		direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, BOTTOM_TO_TOP);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		animateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		a.recycle();
		// A missing handle or content attribute fails at inflation rather than later in measuring
		// or layout.
		if (handleId == 0 || contentId == 0) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs the handle and content attributes");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer: handle or content child not found");
		}
		content.setVisibility(View.GONE);
		// With allowSingleTap false the handle gets no listener and nothing here changes expanded,
		// so the drawer stays closed.
		if (allowSingleTap) {
			handle.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		content.setVisibility(expanded ? View.VISIBLE : View.GONE);
		// Only opening is animated; closing hides the content at once.
		if (expanded && animateOnClick) {
			content.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
		requestLayout();
	}

	private boolean isVertical() {
		return direction == TOP_TO_BOTTOM || direction == BOTTOM_TO_TOP;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The handle is measured with the drawer's own specs, and the content gets exact sizes so
		// it fills the rest. For example, height 800, handle height 60 and topOffset 40 give a
		// content height of 700.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		// The content fills what the handle and the open offset leave.
		if (isVertical()) {
			int contentHeight = Math.max(0, height - handle.getMeasuredHeight() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		} else {
			int contentWidth = Math.max(0, width - handle.getMeasuredWidth() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		int hw = handle.getMeasuredWidth(), hh = handle.getMeasuredHeight();
		int cw = content.getMeasuredWidth(), ch = content.getMeasuredHeight();
		int hx, hy;
		switch (direction) {
		case TOP_TO_BOTTOM:
			hx = (w - hw) / 2;
			// Closed, the handle sits at -bottomOffset, so part of it lies above the top edge;
			// open, it sits just below the content.
			hy = expanded ? ch : -bottomOffset;
			content.layout(0, 0, cw, ch);
			break;
		case LEFT_TO_RIGHT:
			hx = expanded ? cw : -bottomOffset;
			hy = (h - hh) / 2;
			content.layout(0, 0, cw, ch);
			break;
		case RIGHT_TO_LEFT:
			// The content starts after topOffset plus the handle width, and the open handle sits
			// at topOffset, just left of it. For example, width 400, handle 50 and bottomOffset 10
			// put the closed handle at x 360, so 10px of it lie past the right edge.
			hx = expanded ? topOffset : w - hw + bottomOffset;
			hy = (h - hh) / 2;
			content.layout(topOffset + hw, 0, topOffset + hw + cw, ch);
			break;
		default:
			hx = (w - hw) / 2;
			// For example, h 800, handle 60, topOffset 40 and bottomOffset 0 put the open handle
			// at y 40 with the content from 100 to 800, and the closed handle at y 740, on the
			// bottom edge.
			hy = expanded ? topOffset : h - hh + bottomOffset;
			content.layout(0, topOffset + hh, cw, topOffset + hh + ch);
			break;
		}
		handle.layout(hx, hy, hx + hw, hy + hh);
	}
}

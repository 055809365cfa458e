package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;

/**
 * List with pull-to-refresh above its first row and load-more below its last row. Pulling the
 * header further than its own height and letting go calls onRefresh; pulling the footer up or
 * tapping it calls onLoadMore. Header and footer are not selectable, so they never reach the
 * OnItemClickListener.
 */
public class XListView extends ListView implements View.OnClickListener {

	/** A pull moves the header or footer by the finger distance divided by this. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Footer pull in dp past which letting go loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listener;
	/**
	 * -1 means no gesture is tracked yet. A MOVE that arrives without a DOWN starts from its own
	 * position.
	 */
	private float lastY = -1;

	private View headerContainer;
	private View headerProgress;
	private TextView headerArrow, headerHint, headerTime;
	private int headerHeight;
	private boolean refreshing = false;

	private View footer, footerContent, footerProgress;
	private TextView footerHint;
	private boolean pullLoadEnable = false, loadingMore = false, footerAdded = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header layout sits in a zero-high slot of a wrapper; its height is what a pull
		// changes (a list row with height 0 would otherwise be measured unbounded).
		LinearLayout headerWrapper = new LinearLayout(context);
		headerContainer = inflater.inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the header hidden until a pull.
		headerWrapper.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		View headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerArrow = (TextView) headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerProgress = headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		// headerHeight is the fixed height from the header layout, so that layout must give a
		// pixel height and not wrap_content.
		headerHeight = headerContent.getLayoutParams().height;
		// false makes the header unselectable, so item clicks never see it.
		addHeaderView(headerWrapper, null, false);

		footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer shows nothing until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Callers set the adapter again after every reload; the footer goes in only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows or hides the footer; while it is hidden nothing loads more.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			footer.setOnClickListener(this);
		} else {
			footerContent.setVisibility(View.GONE);
			footer.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(false);
			// Collapses the header that the refresh kept open.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setVisibility(View.VISIBLE);
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header is pulled only at the top and never during a refresh. Once it is open,
			// upward moves shrink it again.
			if (getFirstVisiblePosition() == 0 && !refreshing
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Example: deltaY 36 adds 20 px.
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > headerHeight);
				// Keeps the list pinned to its top while the header grows.
				setSelection(0);
			} else if (pullLoadEnable && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (footerContent.getPaddingBottom() > 0 || deltaY < 0)) {
				// The footer pull is its bottom padding, and it grows as the finger moves up.
				// Example: deltaY -36 adds 20 px.
				int pull = Math.max(0, footerContent.getPaddingBottom() - (int) (deltaY / OFFSET_RADIO));
				footerContent.setPadding(0, 0, 0, pull);
				// At density 2 the threshold is 100 px.
				setFooterState(pull > dp(PULL_LOAD_MORE_DELTA));
			}
			break;
		default:
			// UP, CANCEL and any other action end the pull. A cancelled pull past the threshold
			// still starts a refresh or a load.
			lastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				if (!refreshing && getHeaderVisibleHeight() > headerHeight) {
					refreshing = true;
					headerArrow.setVisibility(View.INVISIBLE);
					headerProgress.setVisibility(View.VISIBLE);
					headerHint.setText(R.string.xlistview_header_hint_loading);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// A refresh keeps the header open at its own height until stopRefresh.
				setHeaderVisibleHeight(refreshing ? headerHeight : 0);
			}
			if (footerContent.getPaddingBottom() > 0) {
				if (footerContent.getPaddingBottom() > dp(PULL_LOAD_MORE_DELTA)) {
					startLoadMore();
				}
				// The padding resets whether or not a load started.
				footerContent.setPadding(0, 0, 0, 0);
			}
			break;
		}
		// The list still gets every event, so normal scrolling and flings keep working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// A footer tap and a footer pull both land here. This check keeps a load from starting
		// twice.
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footerHint.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// Clamped so an upward pull never gives a negative height.
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	/**
	 * @param ready true once the pull is far enough that letting go refreshes
	 */
	private void setHeaderState(boolean ready) {
		// While refreshing, the header keeps its loading look.
		if (refreshing) {
			return;
		}
		headerProgress.setVisibility(View.INVISIBLE);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setText(ready ? "↑" : "↓");
		headerHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(boolean ready) {
		footerHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int dp(int value) {
		// Truncates: 50dp at density 1.5 is 75 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}

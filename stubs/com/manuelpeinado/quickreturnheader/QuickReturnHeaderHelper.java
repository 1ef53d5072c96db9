/*
 * Stand-in for the quick-return header library, which no registry serves: the members that
 * MainActivity calls. The header lies over the list, scrolls away with it and comes back as soon
 * as the list scrolls back, and the list's scroll events are handed on to a scrolllistview.
 */
package com.manuelpeinado.quickreturnheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class QuickReturnHeaderHelper implements AbsListView.OnScrollListener {

	public interface OnSnappedChangeListener {
		void onSnappedChange(boolean snapped);
	}

	public interface scrolllistview {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	private final Context context;
	private final int contentResId;
	private final int headerResId;
	private scrolllistview scrll;
	private OnSnappedChangeListener onSnappedChangeListener;
	private View header;
	private int headerHeight;
	private int headerTop;
	private int lastFirst;
	private int lastTop;

	public QuickReturnHeaderHelper(Context context, int contentResId, int headerResId) {
		this.context = context;
		this.contentResId = contentResId;
		this.headerResId = headerResId;
	}

	public void setScrll(scrolllistview scrll) {
		this.scrll = scrll;
	}

	public void setOnSnappedChangeListener(OnSnappedChangeListener onSnappedChangeListener) {
		this.onSnappedChangeListener = onSnappedChangeListener;
	}

	/**
	 * The content layout with the header over it. The list gets one header view of the header's
	 * height, so its first row starts below the header.
	 */
	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup container = (ViewGroup) inflater.inflate(R.layout.qrh__listview_container, null);
		View content = inflater.inflate(contentResId, container, false);
		header = inflater.inflate(headerResId, container, false);
		container.addView(content);
		container.addView(header);

		header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		headerHeight = header.getMeasuredHeight();
		View margin = new View(context);
		margin.setId(R.id.rqh__content_top_margin);
		margin.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		ListView list = (ListView) content.findViewById(android.R.id.list);
		list.addHeaderView(margin, null, false);
		list.setOnScrollListener(this);
		return container;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		View first = view.getChildAt(0);
		if (first != null) {
			// Within one first row the header moves as far as the list did; a new first row
			// means a whole row went by, which hides or shows the header at once.
			int delta = firstVisibleItem == lastFirst ? first.getTop() - lastTop
					: (firstVisibleItem < lastFirst ? headerHeight : -headerHeight);
			int top = Math.max(-headerHeight, Math.min(0, headerTop + delta));
			if ((top == 0) != (headerTop == 0) && onSnappedChangeListener != null) {
				onSnappedChangeListener.onSnappedChange(top == 0);
			}
			headerTop = top;
			header.setTranslationY(top);
			lastFirst = firstVisibleItem;
			lastTop = first.getTop();
		}
		if (scrll != null) {
			scrll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrll != null) {
			scrll.onScrollStateChanged(view, scrollState);
		}
	}
}

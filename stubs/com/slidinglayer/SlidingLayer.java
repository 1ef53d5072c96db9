/*
 * Stand-in for the SlidingLayer widget, which no registry serves: a plain layout with the members
 * MainActivity calls. It neither slides nor draws a shadow; it is hidden while closed, and
 * closeLayer clears its opened state.
 */
package com.slidinglayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
	private boolean opened;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickTo(int stickTo) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowWidth(int shadowWidth) {
	}

	public void setShadowDrawable(Drawable drawable) {
	}

	public void setOffsetWidth(int offsetWidth) {
	}

	public boolean isOpened() {
		return opened;
	}

	public void closeLayer(boolean smoothAnim) {
		opened = false;
		setVisibility(GONE);
	}
}

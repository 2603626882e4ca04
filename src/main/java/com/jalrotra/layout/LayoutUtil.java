/*
 * Converts lengths given in the designed layout space into pixels using Screen's scale factors,
 * and places views inside a RelativeLayout through left and top margins.
 */
package com.jalrotra.layout;

import android.view.View;
import android.widget.RelativeLayout;

public class LayoutUtil {
	// utility class
	private LayoutUtil() {
	}

	/**
	 * Uses the smaller of the uniform and dialog scales and truncates the result. For example,
	 * with both at 1.5, a length of 200 gives 300.
	 */
	public static int getWidth(float designedLength) {
        return (int) (Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleX()) * designedLength);
	}

	public static int getHeight(float designedLength) {
        return (int) (Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleY()) * designedLength);
	}

	public static void setViewSize(View v, int dw, int dh) {
		int sw = getWidth(dw);
		int sh = getHeight(dh);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sw, sh);
		v.setLayoutParams(lp);
	}

	/**
	 * Needs the view to already carry RelativeLayout.LayoutParams, for example from setViewSize;
	 * the right and bottom margins are zeroed.
	 */
	public static void setLeftTopMargin(View v, int dx, int dy) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int sx = getWidth(dx);
		int sy = getHeight(dy);

		lp.setMargins(sx, sy, 0, 0);
	}

	/**
	 * Both views need explicit pixel sizes in their layout params. For example, a parent of 600
	 * and a child of 400 give a margin of 100.
	 */
	public static void layoutParentCenter(View v, View parent) {
		int vw = v.getLayoutParams().width;
		int vh = v.getLayoutParams().height;
		int pw = parent.getLayoutParams().width;
		int ph = parent.getLayoutParams().height;
		int x = (int) ((pw - vw) / 2d);
		int y = (int) ((ph - vh) / 2d);

		((RelativeLayout.LayoutParams) v.getLayoutParams()).setMargins(x, y, 0, 0);
	}
}

/*
 * Runs on the UI thread to shrink a TextView's text so it fits on one line. If the text measured
 * with the view's paint is wider than the view, the paint size is stepped down one pixel at a
 * time, starting at the current size plus one, until the text measures narrower. The view is then
 * set half a pixel below that size. For example, at 54px the trial sizes run 55, 54, 53 and so on;
 * if 41px is the first that fits, the view gets 40.5px.
 */
package com.dralavia.gasbuddy.backup;

import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

final class FitTextRunnable implements Runnable {
	
	final PostToViewRunnable outer;
	private final TextView textView;
	private final String text;

	FitTextRunnable(PostToViewRunnable outer, TextView textView, String text) {
		this.outer = outer;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public final void run() {
		float defaultSize = textView.getTextSize();
		Log.e("defaultSize", defaultSize + "..." + text);

		// getWidth is 0 before layout, which is why this runs from a View.post queued after the
		// text was set.
		float viewWidthPixle = textView.getWidth();
		Paint textViewPaint = textView.getPaint();
		float textVidth = textViewPaint.measureText(text);
		Log.e("viewWidthPixle...textWidth", viewWidthPixle + "..." + textVidth);

		// If the text already fits, nothing changes and the caller's size stays in place.
		if (textVidth > viewWidthPixle) {

			// 从当前字号开始逐步减小，直到文本宽度小于控件宽度
			int tempSize = (int) textViewPaint.getTextSize() + 1;
			for (int i = 0; i < tempSize; i++) {

				// Sizing the view's own paint lets measureText report the width the text would
				// have at that trial size.
				textViewPaint.setTextSize(tempSize - i);// 以可以显示在一行内的前提下，直接计算出该方法对该文本的大小尺寸
				textVidth = textViewPaint.measureText(text);
				if (textVidth < viewWidthPixle) {// 小于控件宽度
					Log.e("fontSize...viewWidthPixle...textVidth", (tempSize - i) + "..." + viewWidthPixle + "..."
							+ textVidth);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize - i - 0.5f);

					return;
				}
			}
		}
	}
}

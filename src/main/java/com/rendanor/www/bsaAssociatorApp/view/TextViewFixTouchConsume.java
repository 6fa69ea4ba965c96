/*
 * Consumes a touch only when it lands on a ClickableSpan, and fires the first such span's click on
 * ACTION_UP. Other touches, and text that is not Spannable or not yet laid out, return false so
 * the parent, such as a list row, can take them.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含链接的文字：点在链接上才处理，其余的触摸交给所在的列表行
 */
public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!(getText() instanceof Spannable) || getLayout() == null) {
			return false;
		}
		// Converts the touch to text-layout coordinates by removing the padding and adding the
		// scroll.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = getLayout().getLineForVertical(y);
		int offset = getLayout().getOffsetForHorizontal(line, x);
		ClickableSpan[] links = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			links[0].onClick(this);
		}
		// Down and move events on a link are consumed too, so the matching up event arrives here.
		return true;
	}
}

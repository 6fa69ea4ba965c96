/*
 * Reads a UTF-8 text file, splits it into pages of lines that fit a w×h canvas at 48-pixel text,
 * draws one page with a page counter, and moves a page index back and forth. openbook must run
 * before paging or drawing, because it fills pages and resets the index to 0. prePage and nextPage
 * record whether a move hit either end, and isfirstPage and islastPage report that.
 */
package com.rendanor.www.bsaAssociatorApp.readbook;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把文本书排成 w×h 的页，画出当前页，向前向后翻页
 */
public class BookPageFactory {
	private final int width, height;
	/**
	 * Blank space in pixels kept on every side of the page. The footer also sits on it.
	 */
	private final int margin = 45;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<List<String>> pages = new ArrayList<List<String>>();
	/**
	 * Index into pages of the page that onDraw shows.
	 */
	private int current;
	private boolean firstPage, lastPage;

	public BookPageFactory(int w, int h) {
		width = w;
		height = h;
		paint.setTextSize(48);
		paint.setColor(Color.BLACK);
	}

	public void openbook(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The whole file is decoded at once, so the full book is held in memory.
		paginate(bytes.toString("UTF-8"));
		current = 0;
	}

	/** 按行宽断行，按页高分页 */
	private void paginate(String text) {
		// With 48-pixel text each line is 72 pixels high, so a height of 1920 gives (1920 - 90) /
		// 72 = 25 lines per page.
		int lineHeight = (int) (paint.getTextSize() * 1.5f);
		int linesPerPage = (height - 2 * margin) / lineHeight;
		List<String> page = new ArrayList<String>();
		// A limit of -1 keeps trailing empty strings, so blank lines at the end of the text still
		// take a line.
		for (String paragraph : text.split("\n", -1)) {
			do {
				// breakText returns how many characters fit in the inner width. Forcing at least 1
				// keeps the loop moving even if a single glyph is wider than that. An empty
				// paragraph yields one empty line and ends the loop.
				int count = paragraph.isEmpty() ? 0 : Math.max(1, paint.breakText(paragraph, true, width - 2 * margin, null));
				page.add(paragraph.substring(0, count));
				paragraph = paragraph.substring(count);
				if (page.size() == linesPerPage) {
					pages.add(page);
					page = new ArrayList<String>();
				}
			} while (paragraph.length() > 0);
		}
		// Keeps the last, partly filled page, and gives an empty file exactly one empty page.
		if (!page.isEmpty() || pages.isEmpty()) {
			pages.add(page);
		}
	}

	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF5, 0xEC, 0xD5));
		if (pages.isEmpty()) {
			return;
		}
		// The first baseline is one text height below the top margin, at 93 pixels. Each following
		// line is 72 pixels lower.
		float y = margin + paint.getTextSize();
		for (String line : pages.get(current)) {
			canvas.drawText(line, margin, y, paint);
			y += paint.getTextSize() * 1.5f;
		}
		String footer = (current + 1) + "/" + pages.size();
		// A footer such as "3/25" is right-aligned by its measured width and drawn on the bottom
		// margin.
		canvas.drawText(footer, width - margin - paint.measureText(footer), height - margin, paint);
	}

	/** 已在第一页时不动，isfirstPage 为 true */
	public void prePage() throws IOException {
		// Both flags are recomputed on every move. The opposite flag is cleared, because a step in
		// one direction leaves the other end.
		firstPage = current <= 0;
		lastPage = false;
		if (!firstPage) {
			current--;
		}
	}

	/** 已在最后一页时不动，islastPage 为 true */
	public void nextPage() throws IOException {
		// For example, with 25 pages and the index at 24, lastPage becomes true and the index
		// stays at 24.
		lastPage = current >= pages.size() - 1;
		firstPage = false;
		if (!lastPage) {
			current++;
		}
	}

	public boolean isfirstPage() {
		return firstPage;
	}

	public boolean islastPage() {
		return lastPage;
	}
}

/*
 * Adds a line break after a closing li or section tag unless the text is empty or already ends
 * with one; other unknown tags add nothing.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签：段落类标签换行，其余保留文字
 */
public class MxgsaTagHandler implements Html.TagHandler {
	public MxgsaTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!opening && ("li".equalsIgnoreCase(tag) || "section".equalsIgnoreCase(tag))
				&& output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append('\n');
		}
	}
}

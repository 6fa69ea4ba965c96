/*
 * Keeps the array it is given and returns each item's String.valueOf text in array order, so a
 * null item becomes "null".
 */
package com.rendanor.www.bsaAssociatorApp.view.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的各项文字
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public List<String> getItemTexts() {
		List<String> texts = new ArrayList<String>();
		for (T item : items) {
			texts.add(String.valueOf(item));
		}
		return texts;
	}
}

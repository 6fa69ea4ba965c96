/*
 * Serves as a placeholder tab page: on view creation it reads its position from the arguments,
 * marks itself prepared and calls lazyLoad, which only shows that position in a short toast.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;

public class ShequSecondLayerFragment extends LazyFragmentm {
	View view;
	public static final String INTENT_INT_POSITION = "intent_int_position";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	private int position;
	private boolean isPrepared;
	private TextView textView;
	private ProgressBar progressBar;
	private String tabName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_shequ_item, null);
		// getArguments() must be non-null here; Bundle.getInt returns 0 when the key is missing.
		position = getArguments().getInt(INTENT_INT_POSITION);
		initView();
		isPrepared = true;
		lazyLoad();
		return view;
	}
	private void initView() {
	}

	@Override
	protected void lazyLoad() {
		Toast.makeText(getActivity(), ""+position, Toast.LENGTH_SHORT).show();
	}

}

package com.rendanor.www.bsaAssociatorApp.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

public class BoundPhoneActivity$$ViewBinder<T extends BoundPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.chexBox, "field 'chexBox'");
        target.chexBox = (LinearLayout) finder.castView(view, R.id.chexBox, "field 'chexBox'");
    }

    @Override
    public void unbind(T target) {
        target.chexBox = null;
    }
}

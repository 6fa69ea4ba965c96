/*
 * Looks up chexBox in the inflated layout, casts it into the BoundPhoneActivity field on bind, and
 * clears the field on unbind; findRequiredView fails if that id is missing from the layout.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

public class BoundPhoneActivity$$ViewBinder<T extends BoundPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chexBox, "field 'chexBox'");
        target.chexBox = finder.castView(view, R.id.chexBox, "field 'chexBox'");
    }

    @Override
    public void unbind(T target) {
        target.chexBox = null;
    }
}

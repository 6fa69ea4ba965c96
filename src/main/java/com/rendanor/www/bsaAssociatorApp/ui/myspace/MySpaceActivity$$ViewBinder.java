/*
 * Binds the four MySpaceActivity fields marked with @Bind. bind looks up each id as a required
 * view in the given source and casts it to the field's type, and unbind sets the same fields back
 * to null. The quoted field names appear only in the messages of failed lookups.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.view.View;

import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

public class MySpaceActivity$$ViewBinder<T extends MySpaceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_space_work, "field 'textSpaceWork'");
        target.textSpaceWork = finder.castView(view, R.id.text_space_work, "field 'textSpaceWork'");
        view = finder.findRequiredView(source, R.id.lin_work_img1, "field 'lin_work_img1'");
        target.lin_work_img1 = finder.castView(view, R.id.lin_work_img1, "field 'lin_work_img1'");
        view = finder.findRequiredView(source, R.id.lin_work_img2, "field 'lin_work_img2'");
        target.lin_work_img2 = finder.castView(view, R.id.lin_work_img2, "field 'lin_work_img2'");
        view = finder.findRequiredView(source, R.id.lin_work_img3, "field 'lin_work_img3'");
        target.lin_work_img3 = finder.castView(view, R.id.lin_work_img3, "field 'lin_work_img3'");
    }

    /**
     * Clears every bound field, so the target no longer holds the views.
     */
    @Override
    public void unbind(T target) {
        target.textSpaceWork = null;
        target.lin_work_img1 = null;
        target.lin_work_img2 = null;
        target.lin_work_img3 = null;
    }
}

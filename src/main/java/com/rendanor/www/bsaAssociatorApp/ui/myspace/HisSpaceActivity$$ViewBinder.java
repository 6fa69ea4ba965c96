/*
 * Binds the four annotated fields of a HisSpaceActivity to views in its layout, and clears them
 * again. bind finds each view by id and casts it to the field's type. unbind sets the same four
 * fields to null, so it pairs with an earlier bind.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

public class HisSpaceActivity$$ViewBinder<T extends HisSpaceActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.textSpaceWork = finder.castView(finder.findRequiredView(source, R.id.text_space_work, "field 'textSpaceWork'"), R.id.text_space_work, "field 'textSpaceWork'");
        target.lin_work_img1 = finder.castView(finder.findRequiredView(source, R.id.lin_work_img1, "field 'lin_work_img1'"), R.id.lin_work_img1, "field 'lin_work_img1'");
        target.lin_work_img2 = finder.castView(finder.findRequiredView(source, R.id.lin_work_img2, "field 'lin_work_img2'"), R.id.lin_work_img2, "field 'lin_work_img2'");
        target.lin_work_img3 = finder.castView(finder.findRequiredView(source, R.id.lin_work_img3, "field 'lin_work_img3'"), R.id.lin_work_img3, "field 'lin_work_img3'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared; the views themselves are left as they are.
        target.textSpaceWork=null;
        target.lin_work_img1=null;
        target.lin_work_img2=null;
        target.lin_work_img3=null;
    }
}

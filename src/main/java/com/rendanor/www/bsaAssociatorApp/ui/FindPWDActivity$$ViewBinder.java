/*
 * Connects FindPWDActivity's annotated fields to views found in source, and sends clicks on the
 * code view and the confirm view to its onViewClicked. bind must run after the layout exists,
 * because findRequiredView fails for an id it cannot find and names the field in its message.
 * unbind nulls every field that bind set.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rendanor.www.bsaAssociatorApp.R;

public class FindPWDActivity$$ViewBinder<T extends com.rendanor.www.bsaAssociatorApp.ui.FindPWDActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up, cast to the field's type and assigned directly, which is why the
     * activity's fields cannot be private.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = finder.findRequiredView(source, R.id.getPW_et_username, "field 'getPWEtUsername'");
        target.getPWEtUsername = finder.castView(view, R.id.getPW_et_username, "field 'getPWEtUsername'");
        view = finder.findRequiredView(source, R.id.getPW_get_yzm, "field 'getPWGetYzm' and method 'onViewClicked'");
        target.getPWGetYzm = finder.castView(view, R.id.getPW_get_yzm, "field 'getPWGetYzm'");
        // DebouncingOnClickListener suppresses repeat clicks that land before the main thread
        // re-enables it. It then passes the clicked view to onViewClicked, so the activity can
        // tell the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.getPW_yzm, "field 'getPWYzm'");
        target.getPWYzm = finder.castView(view, R.id.getPW_yzm, "field 'getPWYzm'");
        view = finder.findRequiredView(source, R.id.getPW_et_password, "field 'getPWEtPassword'");
        target.getPWEtPassword = finder.castView(view, R.id.getPW_et_password, "field 'getPWEtPassword'");
        view = finder.findRequiredView(source, R.id.getPW_btn_confirm, "field 'getPWBtnConfirm' and method 'onViewClicked'");
        target.getPWBtnConfirm = finder.castView(view, R.id.getPW_btn_confirm, "field 'getPWBtnConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Only the references are cleared; the click listeners stay set on the views.
     */
    @Override public void unbind(T target) {
        target.topTitle = null;
        target.getPWEtUsername = null;
        target.getPWGetYzm = null;
        target.getPWYzm = null;
        target.getPWEtPassword = null;
        target.getPWBtnConfirm = null;
    }
}

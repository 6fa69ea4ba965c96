/*
 * Wires the identity-verification screen's views for ButterKnife: bind looks up five required
 * views by id, casts each into the matching field of the target, and attaches a click handler to
 * the submit view that calls onViewClicked. unbind sets those five fields back to null.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rendanor.www.bsaAssociatorApp.R;

public class ShenfenActivity$$ViewBinder<T extends ShenfenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shenFen_name, "field 'shenFenName'");
    target.shenFenName = finder.castView(view, R.id.shenFen_name, "field 'shenFenName'");
    view = finder.findRequiredView(source, R.id.shenFen_number, "field 'shenFenNumber'");
    target.shenFenNumber = finder.castView(view, R.id.shenFen_number, "field 'shenFenNumber'");
    view = finder.findRequiredView(source, R.id.face, "field 'face'");
    target.face = finder.castView(view, R.id.face, "field 'face'");
    view = finder.findRequiredView(source, R.id.negative, "field 'negative'");
    target.negative = finder.castView(view, R.id.negative, "field 'negative'");
    view = finder.findRequiredView(source, R.id.hands, "field 'hands'");
    target.hands = finder.castView(view, R.id.hands, "field 'hands'");
    // The submit view only gets a listener and is not kept in a field, so unbind has nothing to
    // clear for it. The debouncing listener drops repeat taps that arrive before the previous
    // click has been handled.
    view = finder.findRequiredView(source, R.id.comit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.shenFenName = null;
    target.shenFenNumber = null;
    target.face = null;
    target.negative = null;
    target.hands = null;
  }
}

/*
 * Binds LoginActivity's three social-login views for ButterKnife. bind looks up each view by id,
 * stores it in the matching field and routes its clicks to onViewClicked, and unbind clears those
 * fields again.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rendanor.www.bsaAssociatorApp.R;

public class LoginActivity$$ViewBinder<T extends com.rendanor.www.bsaAssociatorApp.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the bound layout has no view with this
    // id, so all three ids must exist in activity_login.
    view = finder.findRequiredView(source, R.id.weixin, "field 'myweixin' and method 'onViewClicked'");
    target.myweixin = finder.castView(view, R.id.weixin, "field 'myweixin'");
    // DebouncingOnClickListener drops clicks that come straight after one it has just handled, so
    // a quick double tap starts only one authorization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "field 'myweibo' and method 'onViewClicked'");
    target.myweibo = finder.castView(view, R.id.weibo, "field 'myweibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'myqq' and method 'onViewClicked'");
    target.myqq = finder.castView(view, R.id.qq, "field 'myqq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.myweixin = null;
    target.myweibo = null;
    target.myqq = null;
  }
}

/*
 * Binds the six view fields of HotUserAdapter_bad.MyViewHolder to views found by id in a row, and
 * clears them again on unbind. MyViewHolder's constructor reaches this class through
 * ButterKnife.bind.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

public class HotUserAdapter_bad$MyViewHolder$$ViewBinder<T extends com.rendanor.www.bsaAssociatorApp.adapter.HotUserAdapter_bad.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses findRequiredView, which fails with the quoted field name if the id is missing,
   * then castView to the field's declared type. The row layout must therefore contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_user_touxiang, "field 'hotUserTouxiang'");
    target.hotUserTouxiang = finder.castView(view, R.id.hot_user_touxiang, "field 'hotUserTouxiang'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.guanzhu_count, "field 'guanzhuCount'");
    target.guanzhuCount = finder.castView(view, R.id.guanzhu_count, "field 'guanzhuCount'");
    view = finder.findRequiredView(source, R.id.content_count, "field 'contentCount'");
    target.contentCount = finder.castView(view, R.id.content_count, "field 'contentCount'");
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
    target.guanzhu = finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
    view = finder.findRequiredView(source, R.id.rel, "field 'rel'");
    target.rel = finder.castView(view, R.id.rel, "field 'rel'");
  }

  /**
   * Nulls every field so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.hotUserTouxiang = null;
    target.name = null;
    target.guanzhuCount = null;
    target.contentCount = null;
    target.guanzhu = null;
    target.rel = null;
  }
}

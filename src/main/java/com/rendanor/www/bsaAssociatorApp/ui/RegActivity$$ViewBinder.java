/*
 * Connects RegActivity's two ButterKnife-bound layouts to their views. bind looks up each required
 * id in the source and casts it into the target field, naming the field when the view is missing.
 * unbind clears both fields.
 */
package com.rendanor.www.bsaAssociatorApp.ui;


import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;

/**
 * ButterKnife 绑定
 */
public class RegActivity$$ViewBinder<T extends RegActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.chexBox = finder.castView(finder.findRequiredView(source, R.id.chexBox, "field 'chexBox'"),
                R.id.chexBox, "field 'chexBox'");
        target.passwordThirdLogin = finder.castView(finder.findRequiredView(source, R.id
                .password_third_login, "field 'passwordThirdLogin'"), R.id.password_third_login, "field " +
                "'passwordThirdLogin'");
    }

    @Override
    public void unbind(T target) {
        target.chexBox = null;
        target.passwordThirdLogin = null;
    }
}

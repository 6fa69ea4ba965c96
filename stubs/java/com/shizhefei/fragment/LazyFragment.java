/*
 * Stand-in for shizhefei's LazyFragment (no registry serves it): a support Fragment whose content
 * is created only when it is first shown to the user, with callbacks as it shows and hides.
 */
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private FrameLayout root;
    private View contentView;
    private LayoutInflater inflater;
    private Bundle savedState;
    private boolean created;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        // Content always waits for onResume in this stub, whereas shizhefei's LazyFragment builds
        // it at once in onCreateView when the fragment is already visible, or whenever lazy
        // loading is turned off.
        root = new FrameLayout(inflater.getContext());
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (root != null && isResumed()) {
            showOrHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
            onResumeLazy();
        }
        showOrHide();
    }

    /** Creates the content the first time the user sees it, then reports each show and hide. */
    private void showOrHide() {
        boolean visible = getUserVisibleHint();
        if (visible && !created) {
            created = true;
            onCreateViewLazy(savedState);
            onResumeLazy();
        }
        if (created && visible != started) {
            started = visible;
            if (started) {
                onFragmentStartLazy();
            } else {
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (started) {
            started = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
        root = null;
        contentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, root, false));
    }

    public void setContentView(View view) {
        root.removeAllViews();
        root.addView(view);
        contentView = view;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}

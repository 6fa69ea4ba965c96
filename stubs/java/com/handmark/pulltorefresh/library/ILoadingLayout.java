/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (no registry serves the library).
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}

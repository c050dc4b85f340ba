/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: the states the layout passes
 * to its header and footer so they can show the matching text.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullToUpLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}

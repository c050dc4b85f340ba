/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: the refresh listener that a
 * pull at the top (or autoRefresh) calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

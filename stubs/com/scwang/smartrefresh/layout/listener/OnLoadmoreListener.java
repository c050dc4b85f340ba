/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: the load-more listener that
 * a pull at the bottom (or reaching the end with auto load-more on) calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

package com.alibaba.wireless.anchor.base.mvp

/**
 * The view side of an anchor screen's view-presenter contract.
 */
interface BaseView

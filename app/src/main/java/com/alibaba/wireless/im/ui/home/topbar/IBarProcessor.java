/*
 * One check in the yellow-bar chain; returning true ends the chain at that link.
 */
package com.alibaba.wireless.im.ui.home.topbar;

public interface IBarProcessor {

    boolean intercept();
}

/*
 * Contract for objects that supply a TBPublicMenu and a Bundle from pageUserInfo.
 */
package com.alibaba.wireless.container.miniapp.title.actionbar;

import android.os.Bundle;

public interface ITBPublicMenu {

    TBPublicMenu getPublicMenu();

    public Bundle pageUserInfo();
}

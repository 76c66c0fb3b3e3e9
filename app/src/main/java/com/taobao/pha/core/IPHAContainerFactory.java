/*
 * Declares how a container host builds its page container and its tab container for a given
 * activity.
 */
package com.taobao.pha.core;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public interface IPHAContainerFactory {

    IPHAContainer createPHAContainer(AppCompatActivity activity);

    ITabContainer createTabContainer(AppCompatActivity activity);

}

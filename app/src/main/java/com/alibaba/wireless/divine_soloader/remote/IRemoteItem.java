/*
 * Contract for a remote native-library module. It collects library names, reports them raw or as
 * file names, builds an SoModule and is pruned through onRegister when registered.
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.android.nativelib.updater.SoModule;

import java.util.List;

public interface IRemoteItem {
    boolean enable();
    void soCollect(List<String> libs);
    List<String> getLibsName();
    List<String> getSoList();
    boolean autoLoad(boolean isFlutter);
    int getPriority();
    String modeName();
    SoModule getSoModule();
    void onRegister(SoLoaderManager manager);
}

/*
 * Stands in for the page frequency control in processes other than the main one. checkPageFreq and
 * updatePageFreq are passed unchanged to PopAidlInfoManager. Setup, clearing and rule updates do
 * nothing, and getFilePath returns an empty string.
 */
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.concurrent.CopyOnWriteArrayList;

public class PopPageControlSubAdapter implements IPopPageControl{

    public static IPopPageControl instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PopPageControlSubAdapter instance = new PopPageControlSubAdapter();
    }


    @Override
    public boolean checkPageFreq(BaseConfigItem baseConfigItem, Event event) {
        return PopAidlInfoManager.instance()
                .checkPageFreq(baseConfigItem, event);
    }

    @Override
    public void updatePageFreq(BaseConfigItem baseConfigItem, Event event) {
        PopAidlInfoManager.instance()
                .updatePageFreq(baseConfigItem, event);
    }

    /**
     * Rule lists and stored display times are kept only by PopPageControlManager, so these calls
     * have nothing to act on.
     */
    @Override
    public void readAndSetup() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void updatePageControlInfoList(CopyOnWriteArrayList<PopPageControlManager.PageControlInfo> uriPageInstanceList) {

    }

    @Override
    public String getFilePath() {
        return "";
    }
}

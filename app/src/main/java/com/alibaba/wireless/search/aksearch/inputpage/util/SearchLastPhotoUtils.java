/*
 * Keeps one lazily created registry of OnToShowSearchLastPhotoListener callbacks and broadcasts
 * app visibility changes to them. backgroundToForeground asks every registered listener to show
 * the last photo. ForegroundToBackground tells every listener that a new session began, then
 * clears the isShowLastPhoto and requestPermission flags in SearchInputLastPhotoConfig. Listeners
 * stay referenced by the singleton until their owners remove them.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

/**
 * 在进入搜索输入框之后，如果搜索输入框页面从背景切换到前台，需要进行图片的展示
 */
public class SearchLastPhotoUtils {

    /**
     * This is an ordered list despite its name; addToShowSearchLastPhotoListener keeps entries
     * unique, so each listener is notified once per broadcast.
     */
    private final ArrayList<OnToShowSearchLastPhotoListener> callbackMap = new ArrayList<>();
    private static transient ISurgeon $surgeonFlag;
    private SearchLastPhotoUtils(){

    }
    private static SearchLastPhotoUtils searchLastPhotoUtils;
    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads from each creating one.
     */
    public static SearchLastPhotoUtils getInstance(){
        if(InstrumentAPI.support($surgeonFlag, "1")){
            return ((SearchLastPhotoUtils) $surgeonFlag.surgeon$dispatch("1",new Object[0]));
        }
        if(searchLastPhotoUtils==null){
            synchronized (SearchLastPhotoUtils.class){
                if(searchLastPhotoUtils==null){
                    searchLastPhotoUtils=new SearchLastPhotoUtils();
                }
            }
        }
        return searchLastPhotoUtils;
    }


    public void addToShowSearchLastPhotoListener(OnToShowSearchLastPhotoListener onToShowSearchLastPhotoListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, onToShowSearchLastPhotoListener});
            return;
        }
        // contains compares with equals, so adding the same listener again changes nothing.
        if (callbackMap.contains(onToShowSearchLastPhotoListener)) {
            return;
        }
        callbackMap.add(onToShowSearchLastPhotoListener);
    }

    public void removeToShowSearchLastPhotoListener(OnToShowSearchLastPhotoListener onToShowSearchLastPhotoListener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, onToShowSearchLastPhotoListener});
            return;
        }
        // Removes the first equal entry; removing a listener that was never added does nothing.
        callbackMap.remove(onToShowSearchLastPhotoListener);
    }

    public void backgroundToForeground() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Listeners must not add or remove listeners from inside toShowLastPhoto, because changing
        // an ArrayList while it is iterated throws ConcurrentModificationException.
        for (OnToShowSearchLastPhotoListener backgroundToForeground : callbackMap) {
            backgroundToForeground.toShowLastPhoto();
        }
    }
    /**
     *app切到后台时通知监听者有新会话，并重置保存的标志
     */
    public void ForegroundToBackground() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        for (OnToShowSearchLastPhotoListener backgroundToForeground : callbackMap) {
            backgroundToForeground.haveNewSession();
        }
        //重置保存的标志
        SearchInputLastPhotoConfig.isShowLastPhoto=false;
        SearchInputLastPhotoConfig.requestPermission=false;
    }
}

/*
 * Lazily created singleton that keeps a list of attached live types, used like a reference count.
 * attachActivity adds an entry and detachActivity removes matching ones. canRelease reports
 * whether the list is empty and, if so, discards the singleton. There is no synchronisation around
 * the instance or the list.
 */
package com.alibaba.wireless.live.util;

import android.text.TextUtils;

import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理 engine 在 activity 里面的
 * 工作像是引用计数
 *
 */
public class TBLiveVideoEngineManager {
    /**
     * Created on the first attach. Duplicates are kept, one entry per attach call.
     */
    private List<String> attachedActivity;

    private static TBLiveVideoEngineManager manager;
    public static TBLiveVideoEngineManager getInstance(){
        if(manager == null){
            manager = new TBLiveVideoEngineManager();
        }
        return manager;
    }

    public void attachActivity(String liveType){
        if(attachedActivity == null){
            attachedActivity = new ArrayList<>();
        }
        attachedActivity.add(liveType);
    }

    /**
     * Removes every entry equal to liveType, not just one. An empty or null liveType removes
     * nothing.
     */
    public void detachActivity(String liveType){
        if(attachedActivity == null){
            return;
        }
        Iterator<String> iterator = attachedActivity.iterator();
        while (iterator.hasNext()){
            String type = iterator.next();
            if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(liveType)){
                if(type.equals(liveType)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * When empty, this also clears the singleton, so the next getInstance returns a fresh manager
     * with no list.
     */
    public boolean canRelease(){
        boolean isEmpty = CollectionUtil.isEmpty(this.attachedActivity);
        if(isEmpty){
            manager = null;
        }
        return isEmpty;
    }

}

/*
 * A single process-wide store that keeps string lists by key, a second map of arbitrary temporary
 * objects, and an is-original flag, each read back later through the same instance. Instance
 * methods are synchronized on that instance, so reads and writes from different threads do not
 * interleave. clearData drops a key from both maps, while clearAllData empties only the list map.
 */
package com.alibaba.wireless.photopicker.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.List;

public class PhotoPickStorageManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the instance created when the class was initialized; nothing is created lazily here.
     */
    public static synchronized PhotoPickStorageManager getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (PhotoPickStorageManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        return INSTANCE;
    }

    private PhotoPickStorageManager(){

    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up through
     * getData, and a repeated key replaces the earlier list.
     */
    public synchronized void setData(String activityclassname, List<String> data){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, activityclassname, data});
            return;
        }

        mData.put(activityclassname, data);
    }

    /**
     * Returns null for a key that was never set or has been cleared.
     */
    public synchronized List<String> getData(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (List<String>) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }

        return mData.get(key);
    }
    public synchronized void setTempData(String keyName, Object data){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this, keyName, data});
            return;
        }

        mTempData.put(keyName, data);
    }

    public synchronized Object getTempData(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return surgeon.surgeon$dispatch("5", new Object[]{this, key});
        }
        return mTempData.get(key);
    }

    /**
     * Removes the key from the list map and then from the temporary map.
     */
    public synchronized void clearData(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6", new Object[]{this, key});
            return;
        }

        if(mData == null){
            return;
        }
        mData.remove(key);
        if(mTempData == null){
            return;
        }
        mTempData.remove(key);
    }

    /**
     * Empties only the list map; temporary objects and the original flag keep their values.
     */
    public synchronized void clearAllData(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        if(mData == null){
            return;
        }
        mData.clear();
    }



    /**
     * False until setIsOriginal is called, and clearAllData does not reset it.
     */
    public synchronized boolean getIsOriginal(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }

        return mIsOriginal;
    }

    public synchronized void setIsOriginal(boolean isoriginal){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9", new Object[]{this, isoriginal});
            return;
        }

        mIsOriginal = isoriginal;
    }


    /**
     * The instance fields below are set during this constructor call, so the maps exist before
     * INSTANCE is assigned even though they are declared after it.
     */
    private static PhotoPickStorageManager INSTANCE = new PhotoPickStorageManager();
    private boolean mIsOriginal = false;
    private HashMap<String, List<String>> mData = new HashMap<>();
    private HashMap<String, Object> mTempData = new HashMap<>();

}

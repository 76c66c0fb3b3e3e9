/*
 * Keeps a process-wide map from id to EgoAccount behind a lazily created singleton.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 用来管理ego对象的单例,每个ego对象都对应了客户用账号相关的接口
 *
 */
public class EgoAccountHolder {
    /**
     * Double-checked locking: volatile makes the instance created inside the synchronized block
     * visible to threads that skip the lock.
     */
    public volatile static EgoAccountHolder mInstance = null;
    private static HashMap<String, EgoAccount> mEgoAccountMap = new HashMap<String, EgoAccount>();

    static {
        ReportUtil.addClassCallTime(1122754176);
    }

    public static EgoAccountHolder getInstance(){
        if(mInstance == null){
            synchronized (EgoAccountHolder.class){
                if(mInstance == null){
                    mInstance = new EgoAccountHolder();
                }
            }
        }
        return  mInstance;
    }

    public EgoAccount getEgoAccount(String id){
        // Returns null for an unknown id. The map is static, so every instance shares the same
        // entries.
        EgoAccount account = mEgoAccountMap.get(id);
        return account != null ? account : null;
    }
    public void putEgoAccount(String id,EgoAccount account){
        // A second put with the same id replaces the earlier account.
        mEgoAccountMap.put(id,account);
    }
}

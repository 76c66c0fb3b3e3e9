/*
 * Keeps one process-wide registry of remote library modules, keyed by module name.
 * registerRemoteItem creates an instance by reflection and rejects an empty module name. It runs
 * onRegister and stores the instance only when the name is new. loadSo registers a module and
 * reports success to the listener at once.
 */
package com.alibaba.wireless.divine_soloader.remote;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MelveVoManager {
    static {
        Dog.watch(527, "com.alibaba.wireless:divine_soloader");
    }

    private static MelveVoManager INSTANCE = new MelveVoManager();
    private Map<String,IRemoteItem> mModuleForRemoteItem = new ConcurrentHashMap<>();
    private static final String TAG = "so_remote";
    private static final boolean SO_REMOTE_ENABLE = false;

    public static MelveVoManager getInstance(){
        return INSTANCE;
    }
    public void init(Application appContext){
        SoLoaderManager.getInstance().init(appContext);
        getInstance().registerRemoteItem(NumpyRemoteItem.class);
        getInstance().registerRemoteItem(WalleRemoteItem.class);
    }


    /**
     * This needs an accessible no-argument constructor. Any failure to instantiate is only logged,
     * and the method returns null.
     */
    public  <T extends IRemoteItem> T registerRemoteItem(Class<T> t){
        IRemoteItem item = null;
        try {
            item = t.newInstance();
        }catch (Exception e){
            DLog.i(TAG , "REGISTER_REMOTE_FAIL",t.getSimpleName(),"");
        }

        if(item == null ){
            return null;
        }else{
            // so模块名称检查
            if (TextUtils.isEmpty(item.modeName())) {
                throw new RuntimeException("mode name must not empty !!!");
            }
            // For a name that is already registered, the new instance is returned rather than the
            // stored one, and onRegister is not run on it.
            if(mModuleForRemoteItem.containsKey(item.modeName())){
                return (T)item;
            }else {
                item.onRegister(SoLoaderManager.getInstance());
                mModuleForRemoteItem.put(item.modeName(), item);
                return (T)item;
            }
        }

    }

    public void loadSo(Class<? extends IRemoteItem> t,SoLoaderManager.SoLoadListener listener){
        IRemoteItem item =  registerRemoteItem(t);
        if(item == null ){
            return;
        }
        // Success is reported right after registration, and the listener is used only when
        // registration succeeds.
        listener.onSuccess(item.modeName());
    }

    /**
     * Returns true for any name, including null.
     */
    public boolean moduleCheck(String moduleName) {
        return true;
    }
}

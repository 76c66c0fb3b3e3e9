/*
 * Reports which of the app's own classes have been loaded, as hashed names sent in batches through
 * DataTrack, and only when the AB switch is on. On its first run, a background task scans every
 * dex file of the application class loader for top-level class names that contain the package
 * name. Each run then checks which of those names the loader has loaded, sends them, and drops
 * them from mClassList. The shared list shrinks over time, so later calls send only classes newly
 * loaded since the last report.
 */
package com.alibaba.wireless.launch.codecoverage;

import android.content.Context;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.launch.AliBridgeApplication;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.process.interaction.utils.ReflectUtils;
import com.taobao.tao.log.TLog;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class CodeCoverageManager {
    private static final String TAG = "CodeCoverageManager";
    private static final String DT_PAGE_NAME = "CodeCoverage";
    /**
     * Stays null until a scan succeeds. It is read and shrunk only inside background tasks.
     */
    private ArrayList<String> mClassList = null;
    private static  CodeCoverageManager sInstance;

    private CodeCoverageManager(){
    }

    /**
     * Lazily creates the single instance, and locks only when it has not yet been created.
     */
    public static CodeCoverageManager getInstance(){
        if(sInstance == null){
            synchronized (CodeCoverageManager.class){
                if (sInstance == null){
                    sInstance = new CodeCoverageManager();
                }
            }
        }
        return sInstance;
    }

    public void loadedClasses(Context context){
        if(!CodeCoverageAB.isOpen()){
            return;
        }
        if(context == null){
            TLog.loge(TAG,"loadedClass: context is null");
            return;
        }
        // The dex scan and the loaded-class checks run off the calling thread.
        AliThreadPool.instance().runTaskInBackground(() -> {
            BaseDexClassLoader baseDexClassLoader = getBaseDexClassLoader();
            if(baseDexClassLoader == null){
                TLog.loge(TAG,"loadedClass: baseDexClassLoader is null");
                return;
            }
            // A failed scan leaves the list null, so getLoadedClasses returns null and nothing is
            // sent. The next call tries the scan again.
            if(mClassList == null){
                try {
                    mClassList = getClassesFromClassLoader(context,baseDexClassLoader);
                } catch (Exception e) {
                    TLog.loge(TAG,"loadedClass: ", e);
                }
            }

            ArrayList<String> list = getLoadedClasses(mClassList,baseDexClassLoader);
            if(list != null && !list.isEmpty()){
                sendClasses(list);
                // For example, if the scan finds 5000 names and 1200 are loaded, two events are
                // sent (1000 and 200 hashes) and 3800 names remain for later calls.
                mClassList.removeAll(list);
            }

            TLog.logd(TAG,"loadedClasses");
        });
    }

    private ArrayList<String> getClassesFromClassLoader(Context context, BaseDexClassLoader baseDexClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        // The package name is matched as a substring anywhere in the class name, not only as a
        // prefix.
        String packageName=context.getPackageName();
        ArrayList<String> entryClassees=new ArrayList<>(256);
        //在BaseDexClassLoader或者PathClassLoader中，通过pathList对象，查找到dexfile在dexPathList中的路径
        Object pathList = ReflectUtils.getField(BaseDexClassLoader.class,"pathList",baseDexClassLoader);

        // Walks from the loader's pathList field to its dexElements array, then reads each
        // element's dexFile field.
        Object[] dexArrays = (Object[]) ReflectUtils.getField(Class.forName("dalvik.system.DexPathList"),"dexElements",pathList);
        Field dexFileField = Class.forName("dalvik.system.DexPathList$Element").getDeclaredField("dexFile");
        dexFileField.setAccessible(true);

        for(Object dex : dexArrays){
            DexFile tmpDexFile = (DexFile) dexFileField.get(dex);

            if(tmpDexFile == null){
                TLog.loge(TAG,"getClassesFromClassLoader: dexFile is null, contine");
                continue;
            }
            // The dex entries are copied into a list before being enumerated.
            Enumeration<String> enumeration = Collections.enumeration(Collections.list(tmpDexFile.entries()));
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // Names containing '$' are nested or anonymous classes, so only top-level classes
                // are kept.
                boolean isInternal =  className.contains("$");
                if(className.contains(packageName) && !isInternal){
                    entryClassees.add(className);
                }
            }
        }
        return  entryClassees;
    }

    private BaseDexClassLoader getBaseDexClassLoader(){
        // The loader that loaded AliBridgeApplication is taken as the app's class loader.
        ClassLoader classLoader = AliBridgeApplication.class.getClassLoader();

        if(classLoader instanceof BaseDexClassLoader){
            return (BaseDexClassLoader) classLoader;
        }else{
            TLog.loge(TAG,"getClassesFromClassLoader: is not BaseDexClassLoader");
        }
        return null;
    }

    /**
     * 已加載的類列表
     */
    private ArrayList<String> getLoadedClasses(ArrayList<String> classList, ClassLoader classLoader){
        if(classList == null || classList.isEmpty()){
            TLog.loge(TAG,"getLoadedClasses: class list is null or empty");
            return null;
        }

        // A new wrapper is attached on every call, so each check reads the loader's class table as
        // it is at that moment.
        ClassLoaderWrapped findClass = new ClassLoaderWrapped();
        if(!findClass.attach(classLoader)){
            TLog.loge(TAG,"getLoadedClasses classTable attach fail");
            return null;
        }
        ArrayList<String> loadedList = new ArrayList<>(64);
        for(String className : classList){
            if(findClass.isClassLoaded(className)){
                loadedList.add(className);
            }
        }
        return loadedList;
    }

    private void sendClasses(ArrayList<String> classNameList){
        final int stepShowCount = 1000;
        StringBuilder builder = new StringBuilder();
        HashMap<String, String> map = new HashMap<>();

        // 按每组1000个类名的hash分批上报
        for(int i = 0; i < classNameList.size(); i += stepShowCount){
            builder.setLength(0);
            map.clear();
            // The value starts with a space, and every hash is followed by one, so the names "a"
            // and "b" produce " 97 98 ".
            builder.append(" ");
            List<String> classNameSubList = classNameList.subList(i, Math.min(i + stepShowCount, classNameList.size()));
            for(String className : classNameSubList){
                // Only String.hashCode values are sent, never the class names themselves.
                builder.append(className.hashCode());
                builder.append(" ");
            }

            map.put("value", builder.toString());
            DataTrack.getInstance().customEvent(DT_PAGE_NAME, "loadedClasses", map);
        }
    }
}

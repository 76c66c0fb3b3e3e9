/*
 * Rebuilds the class lookups needed to restore fragments whose classes live in separately loaded
 * bundles. forBundleFragmentReBuild reads the support fragment manager state from a saved Bundle.
 * getChild walks that state and every nested child state, collecting fragments whose saved state
 * carries BUNDLE_KEY. injectClass then loads each such class through the record bundle's class
 * loader for that location and stores it in Fragment's static sClassMap.
 */
package androidx.fragment.app;

import android.os.Bundle;
import androidx.collection.SimpleArrayMap;
import android.text.TextUtils;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 提供bundle级别restore之后重建fragment类的能力
 */
public class FragmentHelper {

    /**
     * Key in a fragment's own saved state whose value names the bundle location to load its class
     * from; a missing or empty value leaves the fragment alone.
     */
    public static final String BUNDLE_KEY="ali_BundleFragmentState";

    public static void forBundleFragmentReBuild(Bundle savedInstanceState){
        if(savedInstanceState!=null){

            // Reads the state saved under the support fragments key; if it is absent the cast
            // yields null, getChild returns an empty list and nothing is registered.
            FragmentManagerState state=(FragmentManagerState) savedInstanceState.getParcelable("android:support:fragments");
            ArrayList<FragmentInfo> resultlist=getChild(state);
            injectClass(resultlist);
        }
    }

    //反射获取指定类的field
    public static Object fieldGet(Class<?> dataClass, Object dataInstance, String fieldName) {

        try {
            Field field = dataClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null instance reads a static field, as injectClass does.
            return field.get(dataInstance);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        } catch (NoSuchFieldException noSuchFieldException) {
            noSuchFieldException.printStackTrace();
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
        // Each of the four caught failures is printed and reported as null.
        return null;
    }

    private static void injectClass(ArrayList<FragmentInfo> resultlist){
        if(resultlist!=null && resultlist.size()>0){
            for(int i=0;i<resultlist.size();i++){
                FragmentInfo info=resultlist.get(i);
                // The map is read on every pass, and put replaces any class already stored under
                // the same name.
                SimpleArrayMap<String,Class<?>> classmaps=(SimpleArrayMap<String,Class<?>>) fieldGet(Fragment.class,null,"sClassMap");
                // Skips only this entry when the record bundle or this fragment's class loader
                // is missing. Fragments after it in the list are still registered.
                if(ApplicationBundleContext.getInstance().getRecordBundle()==null || ApplicationBundleContext.getInstance().getRecordBundle().getClassLoader(info.locationname)==null){
                    continue;
                }
                ClassLoader bundleclassloader=ApplicationBundleContext.getInstance().getRecordBundle().getClassLoader(info.locationname);
                try {
                    // A class not found here skips only this entry.
                    Class clazz=bundleclassloader.loadClass(info.classname);
                    classmaps.put(info.classname,clazz);
                }catch (ClassNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
    }


    private static class FragmentInfo{
        String classname;
        String locationname;
    }

    // 递归收集保存状态中带有bundle标记的fragment信息
    private static ArrayList<FragmentInfo> getChild(FragmentManagerState state){

        ArrayList<FragmentInfo> result=new ArrayList<FragmentInfo>();
        if(state!=null){
            for(int i=0;i<state.mActive.size();i++){
                try {
                    FragmentState fragmentState=state.mActive.get(i);
                    // Sets the loader the Bundle uses to unmarshal the nested FragmentManagerState
                    // read below.
                    fragmentState.mSavedFragmentState.setClassLoader(FragmentManagerState.class.getClassLoader());
                    fragmentState.mSavedFragmentState.getSparseParcelableArray("android:view_state");
                    String value=fragmentState.mSavedFragmentState.getString(BUNDLE_KEY);
                    // Example: a saved state mapping BUNDLE_KEY to "a.b" yields an entry with the
                    // fragment's class name and location "a.b".
                    if(!TextUtils.isEmpty(value)){
                        FragmentInfo info=new FragmentInfo();
                        info.classname=fragmentState.mClassName;
                        info.locationname=value;
                        result.add(info);
                    }
                    FragmentManagerState childstate=fragmentState.mSavedFragmentState.getParcelable("android:support:fragments");
                    if(childstate!=null){
                        // Children are appended after their parent, so the list is in depth-first
                        // order.
                        result.addAll(getChild(childstate));
                    }
                }catch (Exception e){
                    String s="fragmentState exception classname "+state.mActive.get(i).mClassName+" tag "+state.mActive.get(i).mTag;
                    e.printStackTrace();
                }

            }
        }
        return result;
    }
}

/*
 * Sets the fragment manager's static DEBUG flag to true through reflection, but only when app
 * settings report a debug build.
 */
package androidx.fragment.app;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.util.AliSettings;

public class FragmentUtil{
    public static void setDebugAble(){
        if(AliSettings.isDebug()){
            AliReflect.fieldSet(FragmentManagerImpl.class, null, "DEBUG", true);
        }
    }
}

/*
 * On Android Q and later, supplies the app class loader through AppComponentFactory. The platform
 * loader is wrapped by SplitDelegateClassLoaderFactory, and the first wrapper is cached in a field
 * and returned on every later call. When the ISurgeon hook supports key "1", the call is
 * dispatched there instead.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature;

import android.app.AppComponentFactory;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.splitload.SplitDelegateClassLoaderFactory;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class SampleSplitAppComponentFactory extends AppComponentFactory {
    private static transient ISurgeon $surgeonFlag;
    private ClassLoader classLoader;

    @Override
    public @NonNull ClassLoader instantiateClassLoader(@NonNull ClassLoader cl, @NonNull ApplicationInfo aInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            return (ClassLoader) surgeon.surgeon$dispatch("1",new Object[]{this,cl,aInfo});
        }
        ClassLoader classLoader = super.instantiateClassLoader(cl, aInfo);
        if (null == this.classLoader) {
            this.classLoader = SplitDelegateClassLoaderFactory.instantiateClassLoader(classLoader);
        }
        return this.classLoader;
    }
}

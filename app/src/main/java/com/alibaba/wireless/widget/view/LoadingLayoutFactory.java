/*
 * Produces the ILoadingLayout for a Context. Each step can instead be handed to $surgeonFlag
 * through surgeon$dispatch under ids "3", "4" and "5", and a new Loading1688Layout is built when
 * none of them yields a layout.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

public final class LoadingLayoutFactory {
    public static ILoadingLayout createLoadingLayout(Context context) {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (ILoadingLayout) $surgeonFlag.surgeon$dispatch("3",new Object[]{context});
        }
        // If "4" is unsupported or its dispatch returns null, the layout stays null and the
        // fallback below runs.
        ILoadingLayout loadingLayout = null;
        if(InstrumentAPI.support($surgeonFlag,"4")){
            loadingLayout = (ILoadingLayout) $surgeonFlag.surgeon$dispatch("4",new Object[]{context});
        }
        if (loadingLayout == null) {
            if(InstrumentAPI.support($surgeonFlag,"5")){
                return (ILoadingLayout) $surgeonFlag.surgeon$dispatch("5",new Object[]{context});
            }
            return new Loading1688Layout(context);
        }
        return loadingLayout;
    }
    private static  transient ISurgeon $surgeonFlag;
}

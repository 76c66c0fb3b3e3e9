/*
 * Holds one CBUDWVideoPlayer for reuse. A caller stores it with saveDWPlayer, and a later
 * getDWPlayer returns it after detaching its view from any current parent, ready for setContainer
 * on a new layout.
 */
package com.taobao.taolive.sdk.ui.component.dw;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.avplayer.TBDWInstance;

public class DWMultiplexManager {
    /**
     * Created lazily on the first getInstance call, with a class-level lock around the second null
     * check.
     */
    private static  DWMultiplexManager mInstance;

    private CBUDWVideoPlayer mMultiplexPlayer;
    public static DWMultiplexManager getInstance() {

        if (mInstance == null) {
            synchronized (DWMultiplexManager.class) {
                if (mInstance == null) {
                    mInstance = new DWMultiplexManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * Detaching is needed because ViewGroup.addView throws when the child already has a parent.
     * Returns null if nothing was saved; the stored player stays in place and is not cleared.
     */
    public  CBUDWVideoPlayer getDWPlayer(){

        if(mMultiplexPlayer!=null){
            TBDWInstance dwInstance =mMultiplexPlayer.getDWInstance();
            if(dwInstance!=null){
                ViewGroup child=dwInstance.getView();
                if(child!=null){
                    if(child.getParent()!=null){
                        ViewParent parent =child.getParent();
                        if(parent instanceof  ViewGroup){
                            ViewGroup vg =(ViewGroup)parent;
                            vg.removeView(child);
                        }

                    }
                }
            }
        }
        return mMultiplexPlayer;
    }
    /**
     * Replaces any earlier player without destroying it.
     */
    public void  saveDWPlayer(CBUDWVideoPlayer dwPlayer){
        this.mMultiplexPlayer =dwPlayer;
    }
}

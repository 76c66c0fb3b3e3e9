/*
 * Contract for a paged item that exposes its data and position and controls appearance, tracking
 * and video playback. Implementers must supply getData, getCurrentPosition, outerAppear,
 * setNeedBaseTrack and refreshVidePlayInner. The other hooks default to doing nothing.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw;

import android.view.View;

import com.alibaba.wireless.livecore.event.HomeTabVideoController;

public interface IPageItemFragmentContract<T> extends HomeTabVideoController {
    T getData();
    int getCurrentPosition();
    void outerAppear(boolean show);
    void setNeedBaseTrack(boolean value);

    default void changeHalfScreenPeakState(int state){

    }

    default void changeHalfScreenVisibleState(boolean v){

    }

    void refreshVidePlayInner();

    default void hideCoverLayerView(){

    }

    default void showCoverLayerView(){

    }

    default void pausePlaying(){

    }

    default void resumePlaying(){

    }

    /**
     * The default returns null, so callers must handle a missing player container.
     */
    default View getPlayerContainerView(){
        return null;
    }
}

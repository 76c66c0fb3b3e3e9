/*
 * Turns stick-scroll callbacks from AnimationManagerV2 into state changes on the shared
 * V10BarStateManager singleton. Each change targets the bar whose index was fixed when the
 * listener was constructed.
 */
package app.home.stick;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;

public final class StickScrollListener implements AnimationManagerV2.OnStickScrollListener{
    private static transient ISurgeon $surgeonFlag;
    public final int barIndex;
    public StickScrollListener(int barIndex) {
        this.barIndex = barIndex;
    }

    @Override
    public void onScrolled(int scrollState) {
        // A supported id "1" routes the call to surgeon$dispatch with this and scrollState, and
        // the mapping below is skipped.
        if(InstrumentAPI.support($surgeonFlag,"1")) {
             $surgeonFlag.surgeon$dispatch("1", new Object[]{this, scrollState});
            return;
        }

        // Only states 0 and 1 have an effect: 0 sets REFRESH and 1 sets BACK_TO_TOP, while any
        // other value leaves the bar state unchanged.
        if (scrollState == 0){
            V10BarStateManager.getInstance().setState(this.barIndex, V10BarStateManager.V10BarState.REFRESH);
        }else if (scrollState == 1){
            V10BarStateManager.getInstance().setState(this.barIndex, V10BarStateManager.V10BarState.BACK_TO_TOP);
        }
    }
}

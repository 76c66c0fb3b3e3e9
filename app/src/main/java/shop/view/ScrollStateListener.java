/*
 * Restarts the owner's timer when a scroll comes to rest and the owner is not auto playing.
 */
package shop.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valdenor.view.plusviptopview.PlusVipTopComponent;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;
    public final PlusVipTopComponent owner;

    public ScrollStateListener(PlusVipTopComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(newState)});
        } else if (newState == 0 && !this.owner.autoPlaying) {
            this.owner.startTimer();
        }
    }
}

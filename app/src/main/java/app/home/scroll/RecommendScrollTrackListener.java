/*
 * Scroll-tracking listener that passes the strings "Page_Home" and "recommendScrollow" to its
 * superclass constructor and overrides one check. That check returns true for any RecyclerView
 * that is not a NestedRecyclerView.
 */
package app.home.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

public final class RecommendScrollTrackListener extends BaseRvScrollTrackListener {
     private static transient ISurgeon $surgeonFlag;

    public RecommendScrollTrackListener() {
        super("Page_Home", "recommendScrollow");
    }

    @Override
    public boolean customLogic(RecyclerView recyclerView) {
        // When InstrumentAPI reports support for id "1", the Boolean returned by surgeon$dispatch
        // replaces the instanceof check below.
        if(InstrumentAPI.support($surgeonFlag,"1")) {
           return   (java.lang.Boolean)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView});

        }

        return !(recyclerView instanceof NestedRecyclerView);
    }
}

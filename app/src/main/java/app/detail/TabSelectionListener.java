/*
 * Keeps the tab styling, nested scroll position and float buttons of an OdBottomFloatController in
 * step with a tab layout's events. Each callback first checks InstrumentAPI for a handler under
 * its key and defers to it when one is present. Otherwise it reads the owner's tab layout and
 * nested view manager on each call and skips whichever is null.
 */
package app.detail;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.nestedview.NestedViewManager;
import com.alibaba.wireless.detail_ng.components.tab.ODTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;

import org.jetbrains.annotations.Nullable;

public final class TabSelectionListener implements OnTabSelectedListener {
    private static transient ISurgeon $surgeonFlag;
    public final OdBottomFloatController owner;

    public TabSelectionListener(OdBottomFloatController owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabClicked(@Nullable Tab tab) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, tab});
            return;
        }
        // The tab text is updated even when the tab is null; the position-based steps below run
        // only for a non-null tab.
        ODTabLayout tabLayout = owner.getTabLayout();
        if (tabLayout != null) {
            tabLayout.updateTabTextView(tab, true);
        }
        if (tab != null) {
            int position = tab.getPosition();
            NestedViewManager nestedViewManager = owner.getNestedViewManager();
            if (nestedViewManager != null) {
                nestedViewManager.scrollToChild(position);
            }
            // Float buttons are shown from the second tab onward: position 0 passes false and
            // position 2 passes true.
            owner.updateFloatButtons(position >= 1);
        }
    }

    @Override
    public final void onTabSelected(@Nullable Tab tab) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, tab});
            return;
        }
        ODTabLayout tabLayout = owner.getTabLayout();
        if (tabLayout != null) {
            tabLayout.updateTabTextView(tab, true);
        }
    }

    /**
     * Passes false so the deselected tab's text gets the unselected look, mirroring the true
     * passed in onTabSelected.
     */
    @Override
    public final void onTabUnselected(@Nullable Tab tab) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, tab});
            return;
        }
        ODTabLayout tabLayout = owner.getTabLayout();
        if (tabLayout != null) {
            tabLayout.updateTabTextView(tab, false);
        }
    }

    @Override
    public final void onTabReselected(@Nullable Tab tab) {
        // Reselecting has no local effect; only a registered handler can act on it.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, tab});
        }
    }
}

/*
 * Connects a tab bar to a classic ViewPager so that a selected tab brings up the page with the
 * same index. Of the four tab events, only selection has a body of its own. The other three only
 * forward the tab to the instrumentation hook when it claims their key, and otherwise have no
 * effect. The pager is set once in the constructor and is dereferenced unchecked on every
 * selection.
 */
package app.tabpager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;

public final class ViewPagerTabSelectedListener implements OnTabSelectedListener {
    private static transient ISurgeon $surgeonFlag;
    public final ViewPager viewPager;

    public ViewPagerTabSelectedListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
    public final void onTabClicked(Tab dPLTab) {
        // If the hook does not claim key "4", a click changes nothing here.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dPLTab});
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
    public final void onTabReselected(Tab dPLTab) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dPLTab});
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
    public final void onTabSelected(Tab dPLTab) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dPLTab});
        } else {
            // Tab index and page index are treated as the same number, so the adapter must list
            // pages in tab order for the right page to appear.
            this.viewPager.setCurrentItem(dPLTab.getPosition());
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
    public final void onTabUnselected(Tab dPLTab) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dPLTab});
        }
    }
}

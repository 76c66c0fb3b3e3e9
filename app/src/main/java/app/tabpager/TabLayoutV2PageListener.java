/*
 * Mirrors pager movement onto a DPLTabLayoutV2 for a ViewPager2. The last two scroll states are
 * tracked so that scroll and selection callbacks can tell user drags from settles that start
 * without one. The tab layout is referenced weakly, and all work stops once it is gone. Before
 * doing anything, every callback checks whether the instrumentation hook claims its key. If the
 * hook does, the call is handed over and the body here is skipped.
 */
package app.tabpager;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;

import java.lang.ref.WeakReference;

public final class TabLayoutV2PageListener extends ViewPager2.OnPageChangeCallback {
    private static transient ISurgeon $surgeonFlag;
    public final WeakReference<DPLTabLayoutV2> layoutRef;
    /**
     * The state that scrollState held before its last change. It lets onPageScrolled recognise the
     * settling phase that ends a drag.
     */
    public int previousState;
    public int scrollState;

    public TabLayoutV2PageListener(DPLTabLayoutV2 dPLTabLayoutV2) {
        this.layoutRef = new WeakReference<>(dPLTabLayoutV2);
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrollStateChanged(int i) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // The two assignments stay in this order; swapping them would make both fields hold the
        // new state.
        this.previousState = this.scrollState;
        this.scrollState = i;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrolled(int i, float f, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
            return;
        }
        DPLTabLayoutV2 dPLTabLayoutV2 = this.layoutRef.get();
        if (dPLTabLayoutV2 != null) {
            int i3 = this.scrollState;
            // The third argument is true for state 1, and for state 2 only when the previous state
            // was 1. A drag then release (1, 2) passes true, while a jump that starts from idle
            // (0, 2) passes false.
            dPLTabLayoutV2.setScrollPosition(i, f, i3 == 1 || (i3 == 2 && this.previousState == 1));
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        DPLTabLayoutV2 dPLTabLayoutV2 = this.layoutRef.get();
        // Nothing happens when the page already matches the selected tab, or when the index is not
        // below getTabCount(). With 4 tabs, for example, index 4 is dropped.
        if (dPLTabLayoutV2 != null && dPLTabLayoutV2.getSelectedTabPosition() != i && i < dPLTabLayoutV2.getTabCount()) {
            // Passes true only when the pager reports state 0 (idle), and false while it is
            // dragging or settling.
            dPLTabLayoutV2.selectTab(dPLTabLayoutV2.getTabAt(i), this.scrollState == 0);
        }
    }
}

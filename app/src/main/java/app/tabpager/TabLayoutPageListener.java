/*
 * Keeps a DPLTabLayout in step with the ViewPager it listens to. Scroll-state changes are recorded
 * in two fields, and onPageScrolled and onPageSelected read them to decide how the indicator moves
 * and how a tab is selected. The tab layout is held only weakly, so once it has been collected
 * every callback does nothing. Each callback first asks InstrumentAPI whether $surgeonFlag handles
 * its key; if it does, the arguments go to the hook and the normal body is skipped.
 */
package app.tabpager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

import java.lang.ref.WeakReference;

public final class TabLayoutPageListener implements ViewPager.OnPageChangeListener {
    private static transient ISurgeon $surgeonFlag;
    public final WeakReference<DPLTabLayout> layoutRef;
    /**
     * The scroll state before the latest change. Together with scrollState it tells a settle that
     * follows a drag apart from a settle that starts from idle.
     */
    public int previousState;
    public int scrollState;

    public TabLayoutPageListener(DPLTabLayout dPLTabLayout) {
        this.layoutRef = new WeakReference<>(dPLTabLayout);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // The old state is saved before it is overwritten, so previousState always trails
        // scrollState by exactly one change.
        this.previousState = this.scrollState;
        this.scrollState = i;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
            return;
        }
        DPLTabLayout dPLTabLayout = this.layoutRef.get();
        if (dPLTabLayout != null) {
            int i3 = this.scrollState;
            // The flag is true while the user drags (state 1) or while the pager settles after a
            // drag (2 after 1). A settle that starts from idle, such as 0 then 2 after
            // setCurrentItem, passes false.
            dPLTabLayout.setScrollPosition(i, f, i3 == 1 || (i3 == 2 && this.previousState == 1));
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        DPLTabLayout dPLTabLayout = this.layoutRef.get();
        // Skips the page that is already the selected tab, and any index past the last tab. For
        // example, page 3 with 3 tabs is ignored.
        if (dPLTabLayout != null && dPLTabLayout.getSelectedTabPosition() != i && i < dPLTabLayout.getTabCount()) {
            // The second argument is true only while the pager is idle, so a selection made during
            // a swipe passes false.
            dPLTabLayout.selectTab(dPLTabLayout.getTabAt(i), this.scrollState == 0);
        }
    }
}

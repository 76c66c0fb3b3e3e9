/*
 * Turns tab selections on a tab bar into page changes on a ViewPager2: selecting a tab shows the
 * page at that tab's position. Click, reselect and unselect events do nothing unless the
 * instrumentation hook claims their key, in which case the tab is passed to the hook. The pager is
 * fixed at construction and used without a null check, so it must be non-null before any tab is
 * selected.
 */
package app.tabpager;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2;

public class ViewPager2TabSelectedListener implements OnTabSelectedListenerV2 {
    private static transient ISurgeon $surgeonFlag;
    private final ViewPager2 mViewPager;

    public ViewPager2TabSelectedListener(ViewPager2 viewPager2) {
        this.mViewPager = viewPager2;
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2
    public void onTabClicked(DPLTab2 dPLTab2) {
        // Without a hook for this key the click is ignored; page changes come only from
        // onTabSelected.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dPLTab2});
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2
    public void onTabReselected(DPLTab2 dPLTab2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dPLTab2});
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2
    public void onTabSelected(DPLTab2 dPLTab2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dPLTab2});
        } else {
            // The tab position is used directly as the page index, so tabs and pages must share
            // the same order and count. Within the range the page listeners check, they skip a tab
            // that is already selected.
            this.mViewPager.setCurrentItem(dPLTab2.getPosition());
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2
    public void onTabUnselected(DPLTab2 dPLTab2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dPLTab2});
        }
    }
}

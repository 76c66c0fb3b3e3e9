/*
 * Handles a pick from the tab bottom dialog. When the picked item is a tab object, it looks for
 * the first tab in the component's list with an equal title, selects that position in the tab
 * layout, then dismisses the dialog; other items leave the dialog open.
 */
package com.alibaba.wireless.valdenor.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;

public final class MemberTabItemClickListener implements MemberTabBottomDialog.ItemClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final PlusVipTabComponent component;
    public final MemberTabBottomDialog dialog;

    @Override
    public final void onItemClick(Object item) {
        // When the hook supports id "1", the call goes to it and the local logic is skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, item});
            return;
        }
        if (item instanceof CTTabDO) {
            String tabTitle = ((CTTabDO) item).title;
            int i = 0;
            while (true) {
                // Only the first title match is selected; with no match, nothing is selected but
                // the dialog still closes.
                if (i < ((CTTabListDO) PlusVipTabComponent.getTabListData(this.component)).tabs.size()) {
                    if (((CTTabListDO) PlusVipTabComponent.getTabListDataForClick(this.component)).tabs.get(i).title.equals(tabTitle)) {
                        PlusVipTabComponent.getTabLayout(this.component).selectTab(i);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            this.dialog.dismiss();
        }
    }

    public MemberTabItemClickListener(PlusVipTabComponent component, MemberTabBottomDialog popupView) {
        this.component = component;
        this.dialog = popupView;
    }
}

package com.alibaba.wireless.cbumessage.widget.chat.voice;

import android.view.View;

import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.LocationFilterPopWindow;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainScopeChoicePanel;
import com.alibaba.wireless.search.aksearch.inputpage.view.HistoryDeleteDialog;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveViewV2;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

/* Shared click listener: the index selects which target's handler runs. */
public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Chooses the handler in onClick; the target must be an instance of the type that case casts
     * to, or the cast throws ClassCastException.
     */
    public final int index;
    public final Object target;

    public IndexedClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object obj = this.target;
        // Each case calls onPrimaryClick on a different class. Indexes 2 and 3 name two different
        // LocationFilterPopWindow classes in separate packages.
        switch (i) {
            case 0:
                AudioWithTextFloatWidget.onPrimaryClick((AudioWithTextFloatWidget) obj, view);
                return;
            case 1:
                CyberDevInfoActivity.onPrimaryClick((CyberDevInfoActivity) obj, view);
                return;
            case 2:
                LocationFilterPopWindow.onPrimaryClick((LocationFilterPopWindow) obj, view);
                return;
            case 3:
                com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow.onPrimaryClick((com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow) obj, view);
                return;
            case 4:
                PrivateDomainScopeChoicePanel.onPrimaryClick((PrivateDomainScopeChoicePanel) obj, view);
                return;
            case 5:
                HistoryDeleteDialog.onPrimaryClick((HistoryDeleteDialog) obj, view);
                return;
            case 6:
                UserComprehensiveViewV2.onPrimaryClick((UserComprehensiveViewV2) obj, view);
                return;
            case 7:
                MelviTroBottomBarViewV2.onPrimaryClick((MelviTroBottomBarViewV2) obj, view);
                return;
            // Any index above 7 goes to the com.taobao AudioWithTextFloatWidget, which is a
            // different class from the one in case 0.
            default:
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.onPrimaryClick((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) obj, view);
                return;
        }
    }
}

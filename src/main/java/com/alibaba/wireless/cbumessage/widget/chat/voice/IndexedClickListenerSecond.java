package com.alibaba.wireless.cbumessage.widget.chat.voice;

import android.view.View;

import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.LocationFilterPopWindow;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.orderlistV2.pop.DeleteConfirmPopWindow;
import com.alibaba.wireless.privatedomain.publish.components.PublishRulesDialog;
import com.alibaba.wireless.search.aksearch.inputpage.view.HistoryDeleteDialog;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

/* Shared click listener: the index selects which target's handler runs. */
public final class IndexedClickListenerSecond implements View.OnClickListener {
    /**
     * Chooses the handler in onClick; the target must be an instance of the type that case casts
     * to, or the cast throws ClassCastException.
     */
    public final int index;
    public final Object target;

    public IndexedClickListenerSecond(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object obj = this.target;
        // Same scheme as IndexedClickListener but calls onSecondaryClick, and the index-to-class
        // mapping is different, so the two are not interchangeable.
        switch (i) {
            case 0:
                AudioWithTextFloatWidget.onSecondaryClick((AudioWithTextFloatWidget) obj, view);
                return;
            case 1:
                CyberDevInfoActivity.onSecondaryClick((CyberDevInfoActivity) obj, view);
                return;
            case 2:
                LocationFilterPopWindow.onSecondaryClick((LocationFilterPopWindow) obj, view);
                return;
            case 3:
                V11HaoHuoFragment.onSecondaryClick((V11HaoHuoFragment) obj, view);
                return;
            case 4:
                DeleteConfirmPopWindow.onSecondaryClick((DeleteConfirmPopWindow) obj, view);
                return;
            case 5:
                PublishRulesDialog.onSecondaryClick((PublishRulesDialog) obj, view);
                return;
            case 6:
                HistoryDeleteDialog.onSecondaryClick((HistoryDeleteDialog) obj, view);
                return;
            case 7:
                MelviTroBottomBarViewV2.onSecondaryClick((MelviTroBottomBarViewV2) obj, view);
                return;
            // Any index above 7 goes to the com.taobao AudioWithTextFloatWidget, which is a
            // different class from the one in case 0.
            default:
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.onSecondaryClick((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) obj, view);
                return;
        }
    }
}

package app.dispatch;

import android.view.View;

import com.alibaba.wireless.buyerorder.popup.OrderPaymentPopUpWindow;
import com.alibaba.wireless.cbumessage.widget.chat.voice.AudioWithTextFloatWidget;
import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.LocationFilterPopWindow;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainScopeChoicePanel;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveViewV2;
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchFragmentV3;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;
import com.amap.agenui.render.component.impl.AudioPlayerComponent;

/**
 * 按索引把点击事件转发给对应类的静态处理方法
 */
public final class ViewClickRouterV2 implements View.OnClickListener {
    /**
     * Selects the handler; values outside 0 to 9 reach the default branch.
     */
    public final int index;
    /**
     * Its runtime type must match the cast for its index, or the click throws ClassCastException.
     */
    public final java.lang.Object target;

    public ViewClickRouterV2(int index, java.lang.Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Index numbers are shared with the code building these listeners; keep each case number
        // fixed.
        switch (index) {
            case 0:
                OrderPaymentPopUpWindow.onPayClick((OrderPaymentPopUpWindow) target, view);
                return;

            case 1:
                AudioWithTextFloatWidget.onVoiceSendClick((AudioWithTextFloatWidget) target, view);
                return;

            case 2:
                CyberDevInfoActivity.showWidgetRegistry((CyberDevInfoActivity) target, view);
                return;

            case 3:
                // This LocationFilterPopWindow is the imported one, not the fully qualified class
                // used in case 4.
                LocationFilterPopWindow.onOutsideClick((LocationFilterPopWindow) target, view);
                return;

            case 4:
                // Same simple name as case 3 but another class, so it is written out in full.
                com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow.onResetClick((com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow) target, view);
                return;

            case 5:
                PrivateDomainScopeChoicePanel.onConfirmClick((PrivateDomainScopeChoicePanel) target, view);
                return;

            case 6:
                UserComprehensiveViewV2.onTitleClick((UserComprehensiveViewV2) target, view);
                return;

            case 7:
                WorkbenchFragmentV3.onErrorViewRetry((WorkbenchFragmentV3) target, view);
                return;

            case 8:
                MelviTroBottomBarViewV2.onSpeechClick((MelviTroBottomBarViewV2) target, view);
                return;

            case 9:
                AudioPlayerComponent.onPlayClick((AudioPlayerComponent) target, view);
                return;

            // Any unlisted index lands here; this AudioWithTextFloatWidget is not the imported one
            // used in case 1.
            default:
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.clearEditFocus((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) target, view);
                return;
        }
    }
}

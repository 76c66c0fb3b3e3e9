package app.dispatch;

import android.view.View;

import com.alibaba.wireless.buyerorder.popup.OrderMoreOperatePopupWindow;
import com.alibaba.wireless.cbumessage.widget.chat.voice.AudioWithTextFloatWidget;
import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityRightComplexViewHolder;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainScopeChoicePanel;
import com.alibaba.wireless.scan.view.CameraCaptureView;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveView;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

/**
 * 按索引把点击事件转发给对应类的静态处理方法
 */
public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Selects which handler runs; any value outside 0 to 8 falls to the default branch.
     */
    public final int index;
    /**
     * Must be the exact type its index expects, otherwise the cast throws ClassCastException on
     * click.
     */
    public final java.lang.Object target;

    public ViewClickRouter(int index, java.lang.Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Index numbers are part of the contract with whoever constructs this listener;
        // renumbering a case changes which handler runs.
        switch (index) {
            case 0:
                OrderMoreOperatePopupWindow.dismissOnClick((OrderMoreOperatePopupWindow) target, view);
                return;

            case 1:
                AudioWithTextFloatWidget.onVoiceMaskClick((AudioWithTextFloatWidget) target, view);
                return;

            case 2:
                CyberDevInfoActivity.showDataParserRegistry((CyberDevInfoActivity) target, view);
                return;

            case 3:
                // Here the target is a String passed after the view, unlike the other cases.
                CityRightComplexViewHolder.onCityItemClick(view, (String) target);
                return;

            case 4:
                ContactActivity.navigateBack((ContactActivity) target, view);
                return;

            case 5:
                LocationFilterPopWindow.onBackgroundClick((LocationFilterPopWindow) target, view);
                return;

            case 6:
                PrivateDomainScopeChoicePanel.onCloseClick((PrivateDomainScopeChoicePanel) target, view);
                return;

            case 7:
                CameraCaptureView.openSearchRouter((CameraCaptureView) target, view);
                return;

            case 8:
                UserComprehensiveView.onSubTitleClick((UserComprehensiveView) target, view);
                return;

            // Every unlisted index lands here, so a wrong index shows up as a cast error on this
            // line.
            default:
                MelviTroBottomBarViewV2.onToolBoxClick((MelviTroBottomBarViewV2) target, view);
                return;
        }
    }
}

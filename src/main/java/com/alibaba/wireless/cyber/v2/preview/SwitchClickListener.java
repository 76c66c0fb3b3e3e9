package com.alibaba.wireless.cyber.v2.preview;

import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.newsearch.result.view.filter.right.CityRightComplexViewHolder;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainScopeChoicePanel;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveView;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class SwitchClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public void onClick(android.view.View view) {
        // Case 2 casts the target to String, not a view or activity, so the same field carries a
        // city value there.
        switch (type) {
            case 0:
                CyberDevInfoActivity.showEventHandlerRegistry((CyberDevInfoActivity) this.target, view);
                break;
            case 1:
                ContactActivity.openGroupManage((ContactActivity) this.target, view);
                break;
            case 2:
                CityRightComplexViewHolder.onCityClick(view, (String) this.target);
                break;
            case 3:
                PrivateDomainScopeChoicePanel.onScopeClick((PrivateDomainScopeChoicePanel) this.target, view);
                break;
            case 4:
                ((com.alibaba.wireless.splash.SplashDisplayCallback) this.target).presenter.handleClick();
                break;
            // Any type outside 0 to 4 lands here and casts the target to UserComprehensiveView.
            default:
                UserComprehensiveView.onTitleClick((UserComprehensiveView) this.target, view);
                break;
        }
    }

    /**
     * The id chooses the switch case and the target must match that case's cast type.
     */
    public SwitchClickListener(int id, Object target) {
        this.type = id;
        this.target = target;
    }
}

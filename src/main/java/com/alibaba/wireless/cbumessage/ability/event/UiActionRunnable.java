package com.alibaba.wireless.cbumessage.ability.event;

import com.alibaba.wireless.divine_imagesearch.halfsimilar.HalfSimilarFragment;
import com.alibaba.wireless.divine_imagesearch.halfsimilar.HalfSimilarFragment$onViewCreated$3;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.home.widget.hscrollviewiconv11.HScrollViewIconsV11;
import com.alibaba.wireless.newsearch.result.view.HeaderSpaceLayout;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.lorvodex.xhssharesdk.b.s_2;

import app.span3.TagSpan2;

import kotlin.jvm.functions.Function0;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AddExpressionAbility.showToast((String) this.target);
                return;
            case 1:
                TagSpan2.ImageListener.refreshView((TagSpan2) this.target);
                return;
            case 2:
                HalfSimilarFragment$onViewCreated$3.addHeaderLayoutListener((HalfSimilarFragment) this.target);
                return;
            case 3:
                V11HaoHuoFragment.scrollBackTopAndNotifyRefresh((V11HaoHuoFragment) this.target);
                return;
            case 4:
                HScrollViewIconsV11.scrollToStart((HScrollViewIconsV11) this.target);
                return;
            case 5:
                HeaderSpaceLayout.invokeAction((Function0) this.target);
                return;
            case 6:
                BaseShopCartTabFragment.handleFeedbackClick((BaseShopCartTabFragment) this.target);
                return;
            default:
                s_2.a((s_2) this.target);
                return;
        }
    }
}

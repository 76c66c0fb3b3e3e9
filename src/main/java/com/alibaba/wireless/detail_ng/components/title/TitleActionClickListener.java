/*
 * One click listener class routes each click to one of seven static handlers. The kind passed at
 * construction picks the handler, and the target is cast to the type that handler expects.
 */
package com.alibaba.wireless.detail_ng.components.title;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment;
import com.alibaba.wireless.home.newb.newDetail.NavBarBinding;
import com.alibaba.wireless.valdenor.v2.tab.MemberTabBottomDialogV2;
import com.alibaba.wireless.splash.SplashView;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;
import com.amap.agenui.render.component.impl.ChoicePickerComponent;

import kotlin.jvm.functions.Function0;

public final class TitleActionClickListener implements View.OnClickListener {
    // selects which target handler onClick forwards to
    public final int kind;
    /**
     * The runtime type of target must match the kind, or onClick throws ClassCastException.
     */
    public final Object target;

    public TitleActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FoldableODTitleView.onTitleClicked((FoldableODTitleView) target, view);
                break;
            case 1:
                ISBottomFragment.scrollToTopClick((ISBottomFragment) target, view);
                break;
            case 2:
                NavBarBinding.onBackClick((NavBarBinding) target, view);
                break;
            case 3:
                // For kind 3 the target is a Function0, passed after the clicked view.
                MemberTabBottomDialogV2.TabAdapter.TabViewHolder.onTabClick(view, (Function0) target);
                break;
            case 4:
                SplashView.onSkipClick((SplashView) target, view);
                break;
            case 5:
                MelviTroBottomBarViewV2.onVoiceInputClick((MelviTroBottomBarViewV2) target, view);
                break;
            // Any kind outside 0 to 5 lands here, and the target is cast to ChoicePickerComponent.
            default:
                ChoicePickerComponent.e((ChoicePickerComponent) target, view);
                break;
        }
    }
}

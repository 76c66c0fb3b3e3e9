/*
 * Applies a fetched banner theme to the member home screen. It builds a PlusVipAtmosphereConfig
 * from the theme color and uses it to restyle the search marquee, the share and rule icons and the
 * tab titles. It then stores the two image URLs on the fragment and calls initRootConfigure to
 * rebind the background. The fragment is reached through parseTask.listener.fragment, the
 * BannerDataListener that started the request. Because run touches views, it has to run on the UI
 * thread, after initView has found those views.
 */
package com.alibaba.wireless.valdenor.home;

import android.graphics.Color;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valdenor.data.PlusVipAtmosphereConfig;

public final class AtmosphereApplyTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final BannerParseTask parseTask;
    public final String themeColor;
    public final String topImageUrl;
    public final String backgroundImageUrl;

    public AtmosphereApplyTask(BannerParseTask bannerParseTask, String themeColor, String topImageUrl, String backgroundImageUrl) {
        this.parseTask = bannerParseTask;
        this.themeColor = themeColor;
        this.topImageUrl = topImageUrl;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If the static hook reports support for id "1", the call goes to the hook and none of the
        // styling below happens; the same guard opens every method in these files.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The new config is stored on the fragment first because each following line reads its
        // values back from that field.
        PlusVipHomeFragment plusVipHomeFragment = this.parseTask.listener.fragment;
        plusVipHomeFragment.plusVipAtmosphereConfig = new PlusVipAtmosphereConfig(this.themeColor);
        plusVipHomeFragment.searchMarquee.setBackgroundResource(plusVipHomeFragment.plusVipAtmosphereConfig.getSearchAreaBg());
        plusVipHomeFragment.searchMarquee.setSearchIconForResource(plusVipHomeFragment.plusVipAtmosphereConfig.getSearchIcon());
        plusVipHomeFragment.searchMarquee.setSearchItemTextColor(plusVipHomeFragment.plusVipAtmosphereConfig.getSearchTextColor());
        plusVipHomeFragment.mShareView.setImageResource(plusVipHomeFragment.plusVipAtmosphereConfig.getShareIcon());
        plusVipHomeFragment.mRuleView.setImageResource(plusVipHomeFragment.plusVipAtmosphereConfig.getRuleIcon());
        // Both the normal and the selected color come from getTitleTextColor, so the selected tab
        // is no longer told apart by color; Color.parseColor throws IllegalArgumentException on a
        // malformed string.
        plusVipHomeFragment.tabLayout.setTabTextColors(Color.parseColor(plusVipHomeFragment.plusVipAtmosphereConfig.getTitleTextColor()), Color.parseColor(plusVipHomeFragment.plusVipAtmosphereConfig.getTitleTextColor()));
        // The URLs are only stored here; initRootConfigure picks one by mCeiling, so with ceiling
        // true the topImageUrl is shown.
        plusVipHomeFragment.mCellingBackgroundUrl = this.topImageUrl;
        plusVipHomeFragment.mBackgroundUrl = this.backgroundImageUrl;
        plusVipHomeFragment.initRootConfigure();
    }
}

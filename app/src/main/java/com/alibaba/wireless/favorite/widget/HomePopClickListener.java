/*
 * Handler for the home menu entry. It records the press at once and posts a HomeExitRunnable to
 * Handler_ to run 300 ms later.
 */
package com.alibaba.wireless.favorite.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;

public final class HomePopClickListener implements PopItem.PopClickListener {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Read only by HomeExitRunnable, which reaches the title view's context through it to get the
     * package name and send the broadcast.
     */
    public final FavTitleView titleView;

    public HomePopClickListener(FavTitleView titleView){
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1",new Object[]{this,v,Integer.valueOf(id)});
            return;
        }
        PopManager.trackButtonClick(id, "首页", "");
        Handler_.get().postDelayed(new HomeExitRunnable(this), 300);
    }

}

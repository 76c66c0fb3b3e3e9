/*
 * When TouchEventManager reports a pending IM list page event, it starts loading the resource bar
 * and stops the chain. Otherwise it defers to the next link.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.im.service.rehoboam.TouchEventManager;

public class ResourceBarProcessor extends BaseBarProcessor {


    public ResourceBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {

       if(TouchEventManager.getInstance().isHasIMListPageEvent()){
           yellowView.showResourceBar();
           return true;
       }

        return subProcessor.intercept();
    }
}

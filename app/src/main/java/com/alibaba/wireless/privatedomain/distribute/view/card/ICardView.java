/*
 * Contract for a share card: init with a name and a shared ShareContext, expose its view and name,
 * and react to selection and channel clicks.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.view.View;

import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;

public interface ICardView {
    
    void init(String name, ShareContext shareContext);
    
    View getCardView();
    
    String getCardViewName();
    
    void onStateChanged(boolean isSelect);
    
    void onChannelClick(String channelName);
    
}

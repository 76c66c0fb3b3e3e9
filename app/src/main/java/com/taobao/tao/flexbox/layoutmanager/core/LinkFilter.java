/*
 * Handles messages of type "link" by opening the url found in args through the navigator from
 * AdapterFactory, in the receiver's context.
 */
package com.taobao.tao.flexbox.layoutmanager.core;

import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.INavigator;
import com.taobao.tao.flexbox.layoutmanager.event.EventHandlerCallback;

import java.util.Map;

public class LinkFilter implements MessageHandler {

    @Override
    public boolean onHandleTNodeMessage(TNode tnode, TNode receiver, String type, String event, Map args,
            EventHandlerCallback callback) {
        if (type.equals("link")) {
            INavigator navigator = AdapterFactory.instance().getNavigation();
            if (navigator != null) {
                navigator.openURL(receiver.getContext(), (String) args.get("url"), null);
            }
            // The message counts as handled even when no navigator is available.
            return true;
        }
        return false;
    }

}

package com.alibaba.wireless.im.widget;

import com.alibaba.wireless.im.ui.home.custom.DefaultConversationTitleView;

/**
 * Title of the buyer's message home: the page name, centred in the title bar, as the default
 * title view shows it. The factory makes it by its no-argument constructor.
 */
public class BuyerConversationTitleView extends DefaultConversationTitleView {
}

/*
 * Lets CardFactory ask whether a ShareContext holds enough data for one card.
 */
package com.alibaba.wireless.privatedomain.distribute.view.factory;

import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;

public interface ICardFilter {

    boolean isCardValid(ShareContext context);
}

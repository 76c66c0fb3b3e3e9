/*
 * Callback pair that subscribes or unsubscribes an entity by id.
 */
package com.alibaba.wireless.v5.home.tradecustome;

interface ITradeAction {
    public void focus(Object entityId);

    public void unFocus(Object entityId);

}

/*
 * Lets an object expose the ITabActivity it holds.
 */
package com.taobao.pha.core.tabcontainer;

public interface ITabActivityProxy {
    ITabActivity getTabActivity();
}

/*
 * Fieldless type; DealListData declares its headers field with it.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

public class DealListHeaders {
}

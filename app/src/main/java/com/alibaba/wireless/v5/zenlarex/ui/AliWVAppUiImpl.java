/*
 * Empty class with no members, holding no state or behaviour.
 */
package com.alibaba.wireless.v5.zenlarex.ui;

public class AliWVAppUiImpl {
}

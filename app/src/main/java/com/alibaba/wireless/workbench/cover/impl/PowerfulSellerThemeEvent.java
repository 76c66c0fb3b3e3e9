/*
 * Empty class with no fields or methods, so its instances carry only their type.
 */
package com.alibaba.wireless.workbench.cover.impl;

public class PowerfulSellerThemeEvent {
}

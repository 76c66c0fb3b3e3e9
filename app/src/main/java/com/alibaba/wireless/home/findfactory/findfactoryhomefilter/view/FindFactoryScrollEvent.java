/*
 * Plain event holder with a single public field for scroll distance.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view;

public class FindFactoryScrollEvent {
    public int scrollDis;//向上是负数,向下是正数
}

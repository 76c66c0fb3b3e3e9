/*
 * Plain fields only: skeleton defaults to false and jsBundleSize to zero.
 */
package com.alibaba.wireless.launch.weex.huichang;

public class HCPerformance {

    public String page;

    public String url;

    public boolean skeleton;

    public double jsBundleSize;

}

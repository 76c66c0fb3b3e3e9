/*
 * A named config holding two integer page ids, both zero until assigned.
 */
package com.alibaba.wireless.launch.weex.huichang;

public class HCPageConfig {

    public String name;

    public int startPageId;

    public int endPageId;
}

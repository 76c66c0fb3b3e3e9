/*
 * Plain holder for one simple URL string and an ignore array that starts empty, not null.
 */
package com.alibaba.wireless.weex.data.preload;

public class AirUrlMappdingSettings {
    public String simpleurl;
    public String[] ignorearr = new String[]{};
}

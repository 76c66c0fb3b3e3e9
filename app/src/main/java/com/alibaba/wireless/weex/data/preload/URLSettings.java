/*
 * Groups a URL with two ChildURLSettings lists, childs and nexturls, each starting empty rather
 * than null.
 */
package com.alibaba.wireless.weex.data.preload;

import java.util.ArrayList;
import java.util.List;

public class URLSettings {
    public String url;
    public List<ChildURLSettings> childs=new ArrayList<>();
    public List<ChildURLSettings> nexturls = new ArrayList<>();
}

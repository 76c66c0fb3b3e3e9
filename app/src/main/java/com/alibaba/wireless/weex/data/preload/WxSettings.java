/*
 * Top-level holder for a list of URLSettings entries, empty until filled.
 */
package com.alibaba.wireless.weex.data.preload;

import java.util.ArrayList;
import java.util.List;

public class WxSettings {
    public List<URLSettings> settings = new ArrayList<>();
}

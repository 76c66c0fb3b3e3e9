/*
 * Holds one static, non-final, mutable list of picture URL strings that every caller shares.
 */
package com.alibaba.wireless.share.micro.share.marketing.constant;

import java.util.ArrayList;
import java.util.List;

public class TemplateUrlConstants {
    public static List<String> picUrls = new ArrayList<String>();
}

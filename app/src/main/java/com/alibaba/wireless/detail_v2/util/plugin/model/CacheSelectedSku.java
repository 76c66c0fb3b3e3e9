/*
 * Serializable holder that pairs an offer id with a params string.
 */
package com.alibaba.wireless.detail_v2.util.plugin.model;

import java.io.Serializable;

public class CacheSelectedSku implements Serializable{
    public String offerId;
    public String params;
}

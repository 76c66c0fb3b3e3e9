/*
 * Serializable holder for an offerId and a params string, both public.
 */
package com.alibaba.wireless.plugin.model;

import java.io.Serializable;

public class CacheSelectedSku implements Serializable {

    public String offerId;

    public String params;
}

/*
 * Integer channel codes for the asset catalog, where zero means no channel is specified.
 */
package com.taobao.taopai.business.request;

public class AssetCatalog {

    public static final int CHANNEL_UNSPECIFIED = 0;

    public static final int CHANNEL_TAOBAO = 1;

    public static final int CHANNEL_GOHI = 8;

    public static final int CHANNEL_ONION = 131;

    public static final int CHANNEL_DINGTALK = 134;

}

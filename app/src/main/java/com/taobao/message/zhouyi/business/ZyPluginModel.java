/*
 * Public-field data holder for one plugin, an element of ZyPluginResponseData.model. It nests one
 * ZyPluginClientBundleItem and a list of ZyPluginDataProxyUrls, while proxyData and proxyParam
 * stay untyped.
 */
package com.taobao.message.zhouyi.business;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZyPluginModel implements IMTOPDataObject {

  public boolean auth;

  public String cacheExpired;

  public ZyPluginClientBundleItem clientBundleItem;

  public List<ZyPluginDataProxyUrls> dataProxyUrls;

  public String dataType;

  public String pluginCode;

  public String pluginId;

  public Object proxyData;

  public Object proxyParam;

  public String version;

  static {
    Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
  }

}

/*
 * Payload of ZyPluginResponse: a list of ZyPluginModel entries, one per plugin, left null until
 * set.
 */
package com.taobao.message.zhouyi.business;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZyPluginResponseData implements IMTOPDataObject {

  public List<ZyPluginModel> model;

  static {
    Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
  }
}

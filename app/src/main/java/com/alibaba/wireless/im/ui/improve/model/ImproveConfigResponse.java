/*
 * MTOP response wrapper whose getData override returns the typed ImproveConfigResponseData held in
 * its private field.
 */
package com.alibaba.wireless.im.ui.improve.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ImproveConfigResponse extends BaseOutDo {

  private ImproveConfigResponseData data;

  @Override
  public ImproveConfigResponseData getData() {
    return data;
  }

  public void setData(ImproveConfigResponseData data) {
    this.data = data;
  }
}

/*
 * Wraps a RootData payload in an mtop BaseOutDo response object.
 */
package com.alibaba.wireless.shop.entity;

import mtopsdk.mtop.domain.BaseOutDo;

public class AsyncRawResponseData extends BaseOutDo {
  public AsyncRawResponseData() {

  }


  private RootData data;

  public AsyncRawResponseData(RootData data) {
    this.data = data;
  }

  /**
   * Narrows the return type to RootData; it stays null after the no-argument constructor until
   * setData runs.
   */
  @Override
  public RootData getData() {
    return data;
  }

  public void setData(RootData data) {
    this.data = data;
  }
}

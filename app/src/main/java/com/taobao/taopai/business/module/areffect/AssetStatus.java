/*
 * Integer codes for whether an asset is still to be downloaded or already downloaded.
 */
package com.taobao.taopai.business.module.areffect;

public interface AssetStatus {
  int UN_DOWNLOAD =0;
  int DOWNLOADED = 1;
}

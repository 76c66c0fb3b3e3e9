/*
 * Groups three Strings, albumType, albumId and coverPic. They are filled either through the
 * three-argument constructor or through setters after the empty one, which leaves them null.
 */
package com.alibaba.wireless.shop.entity;

public class FactoryOfferImageBean {

  private String albumType;
  private String albumId;
  private String coverPic;

  public FactoryOfferImageBean() {
  }

  /**
   * Parameter order is type, id, then cover; all are Strings, so a swap compiles silently.
   */
  public FactoryOfferImageBean(String albumType, String albumId, String coverPic) {
    this.albumType = albumType;
    this.albumId = albumId;
    this.coverPic = coverPic;
  }

  public String getAlbumId() {
    return albumId;
  }

  public String getAlbumType() {
    return albumType;
  }

  public String getCoverPic() {
    return coverPic;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public void setAlbumType(String albumType) {
    this.albumType = albumType;
  }

  public void setCoverPic(String coverPic) {
    this.coverPic = coverPic;
  }
}

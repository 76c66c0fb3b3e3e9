/*
 * Keeps one shared pair of home-tab page controllers, the current one and a prepared next one
 * tagged with an id, plus an enter-video flag. Callers set the next page and its id, then resolve
 * a controller by id: a matching id yields the next page, and any other id yields the current
 * page.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.wireless.livecore.event.HomeTabVideoController;

public class HomeCurrentPageManager {

  private HomeTabVideoController currentPage;
  private String nextPageId;
  private HomeTabVideoController nextPage;

  private Boolean isEnterVideo = false;

  public static HomeCurrentPageManager getInstance(){
    return HomeTabFeedsDataManagerHolder.INSTANCE;
  }

  public void setCurrentPage(HomeTabVideoController currentPage) {
    this.currentPage = currentPage;
  }

  public HomeTabVideoController getCurrentPage() {
    return currentPage;
  }

  public void setEnterVideo(Boolean enterVideo) {
    isEnterVideo = enterVideo;
  }

  public Boolean getEnterVideo() {
    return isEnterVideo;
  }

  /**
   * TextUtils.equals treats two nulls as equal, so a null skuId with no next id set returns
   * nextPage rather than currentPage.
   */
  public HomeTabVideoController getHomeTabVideoControllerById(String skuId){
    if(TextUtils.equals(skuId, nextPageId)){
      return nextPage;
    }else{
      return currentPage;
    }
  }

  public void setNextPage(HomeTabVideoController nextPage) {
    this.nextPage = nextPage;
  }

  public void setNextPageId(String nextPageId) {
    this.nextPageId = nextPageId;
  }

  /**
   * The holder class is initialised on the first getInstance call, and JVM class initialisation
   * ensures a single instance.
   */
  static class HomeTabFeedsDataManagerHolder{
    public static HomeCurrentPageManager INSTANCE = new HomeCurrentPageManager();
  }

}

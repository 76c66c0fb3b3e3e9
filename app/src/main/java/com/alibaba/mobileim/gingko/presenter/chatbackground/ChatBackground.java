/*
 * Holds a chat background image URL with the time it was last updated and how long it stays valid.
 * isValid compares the server time from SelfHelpMenuCache against those two values. equals and
 * hashCode both use all three fields.
 */
package com.alibaba.mobileim.gingko.presenter.chatbackground;

import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.SelfHelpMenuCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatBackground {

    private String imageUrl;
    private long lastUpdateTime;
    /**
	 * 有效间隔时间
	 */
	private long intervalTime;

    static {
        ReportUtil.addClassCallTime(374715552);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    
    public long getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}
	
	/**
	 * 
	 * @return 该 chatBackground 是否仍在有效间隔内
	 */
    public boolean isValid() {
    	long serverTime = SelfHelpMenuCache.getInstance().getServerTime();
		// The value is fresh while the elapsed time is at most the interval: with lastUpdateTime
		// 1000 and intervalTime 500, server time 1500 is valid and 1501 is not.
		return serverTime - lastUpdateTime <= intervalTime;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
        result = prime
                * result
                + (int) (intervalTime ^ (intervalTime >>> 32));
        result = prime
                * result
                + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
      // instanceof also rejects null, so null never equals this object.
      if(!(obj instanceof ChatBackground)) return false;
      if(obj == this) return true;

      final ChatBackground chatBackground = (ChatBackground)obj;

      // Two distinct objects with a null URL are never equal, but an object is still equal to
      // itself because of the check above.
      if(null == chatBackground.imageUrl || null == imageUrl) {
      		return false;
      }

      return chatBackground.imageUrl.equals(imageUrl)
              && chatBackground.lastUpdateTime == lastUpdateTime
              && chatBackground.intervalTime == intervalTime;
    }
}

/*
 * Mutable result of one blank-page check, holding the pixel similarity ratio, the snapshot image
 * reference, the page URL and whether the ratio crossed the threshold. toString prints all four
 * fields for logging.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

public class WVWhitePageInfo {
    /**
     * 相似度
     */
    public float samePixelRatio;
    /**
     * 快照
     */
    public String snapshotImg;
    /**
     * 页面地址
     */
    public String pageUrl;
    /**
     * 是否是疑似白屏
     */
    public boolean isWhitePage;

    @Override
    public String toString() {
        return "WVWhitePageInfo{" +
                "samePixelRatio=" + samePixelRatio +
                ", snapshotImg='" + snapshotImg + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", isWhitePage=" + isWhitePage +
                '}';
    }
}

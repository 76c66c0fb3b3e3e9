/*
 * Plain mutable settings read by the danmaku listeners; danmakuViewWidth has no initializer and
 * starts at zero.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

public class DWDanmakuConfig {

    public boolean needNick = true;                 //是否需要显示nick
    public int maxRow = 4;                          //初期弹幕最大行数
    public int itemPerRow = 3;                      //行间弹幕的数量
    public int danmakuViewWidth;
}

package com.alibaba.wireless.workbench.component2019.tools;

/**
 * Plain field holder filled by fastjson from the "list" array. Field names must match the JSON
 * keys.
 */
public class BuyerToolsModel {

    /*
        mainTitle	string	主标题
        imageUrl	string	icon
        showBubble	bool	是否显示气泡
        bubbleUrl	string	气泡图片
        linkUrl	string	跳转地址
        showRedPoint	bool	是否显示小红点
    */

   public String  appKey;
    /**
     * spmd is appended to the spm-cnt sent on click.
     */
    public String spmd;
    public String mainTitle;
    public boolean showBubble;
    public String bubbleUrl;
    public String imageUrl;
    public String linkUrl;

    public boolean showRedPoint;

}

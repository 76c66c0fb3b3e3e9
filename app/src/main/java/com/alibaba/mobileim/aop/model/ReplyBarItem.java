/*
 * Describes one entry of the input reply bar as a mutable bean whose setters return this, so calls
 * can be chained, e.g. new ReplyBarItem().setItemId(2).setItemLabel(...).setItemOrder(1).
 * setItemId also derives realItemId, the ID of the item's ImageView. compareTo lets a list of
 * items be sorted by itemOrder. The icon sources are kept side by side and set independently: an
 * icon-font resource, an image resource, an image URL and a second image resource.
 */
package com.alibaba.mobileim.aop.model;

import androidx.annotation.NonNull;
import android.view.View;

import com.alibaba.mobileim.kit.chat.replybar.YWReplyBarPluginItemHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 输入预回复栏
 */
public class ReplyBarItem implements Comparable<ReplyBarItem> {

    private int itemId;
    private int itemImageRes;
    private String itemImageUrl;
    private int itemImageNewRes;
    private String itemLabel;
    /**
     * Written only by setItemId, so it stays 0 and getRealItemId returns 0 until that call is
     * made.
     */
    private int realItemId;
    private View view;

    private int iconFontResId;

    //itemOrder是决定要回复栏ItemView在界面中的排列顺序，值越小排的越靠前，默认为-1
    private int itemOrder = -1;
    /**
     * Stored and returned exactly as set, false by default; nothing in this class reads it.
     */
    private boolean needHide;
    private String customData;
    private Map<String,String> customDataMap;
    private YWReplyBarPluginItemHandler handler;
    private View.OnClickListener onClicklistener;

    static {
        ReportUtil.addClassCallTime(1236718487);
        ReportUtil.addClassCallTime(415966670);
    }

    public int getIconFontResId() {
        return iconFontResId;
    }

    public ReplyBarItem setIconFontResId(int iconFontResId) {
        this.iconFontResId = iconFontResId;
        return this;
    }

    /**
     * @return ItemView中ImageView的ID
     */
    public int getRealItemId() {
        return realItemId;
    }

    /**
     * @return ItemView中ImageView的资源
     */
    public int getItemImageRes() {
        return itemImageRes;
    }

    /**
     * 请优先使用 {@link ReplyBarItem#setIconFontResId(int)}，如果IconFont不能满足需求，再使用此方法设置图标
     * @return
     */
    public ReplyBarItem setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
        return this;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public ReplyBarItem setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
        return this;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public ReplyBarItem setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
        return this;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * 实际使用的ID（realItemId）为 itemId + 6000
     * @param itemId
     * @return
     */
    public ReplyBarItem setItemId(int itemId) {
        this.itemId = itemId;
        // The offset equals YWChattingPlugin.ReplyBarItem.REPLY_BAR_ID_INDEX, so setItemId(2)
        // gives realItemId 6002, the same value as ID_ALBUM.
        realItemId = itemId + 6000;
        return this;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    /**
     * 值越小排的越靠前，默认为-1
     * @param itemOrder
     * @return
     */
    public ReplyBarItem setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
        return this;
    }

    public View getView() {
        return view;
    }

    public ReplyBarItem setView(View view) {
        this.view = view;
        return this;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public ReplyBarItem setNeedHide(boolean needHide) {
        this.needHide = needHide;
        return this;
    }

    public View.OnClickListener getOnClicklistener() {
        return onClicklistener;
    }

    public ReplyBarItem setOnClicklistener(View.OnClickListener onClicklistener) {
        this.onClicklistener = onClicklistener;
        return this;
    }


    public ReplyBarItem setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public String getCustomData() {
        return customData;
    }

    public int getItemImageNewRes() {
        return itemImageNewRes;
    }

    public ReplyBarItem setItemImageNewRes(int itemImageNewRes) {
        this.itemImageNewRes = itemImageNewRes;
        return this;
    }

    public Map<String, String> getCustomDataMap() {
        return customDataMap;
    }

    public ReplyBarItem setCustomDataMap(Map<String, String> customDataMap) {
        this.customDataMap = customDataMap;
        return this;
    }


    public YWReplyBarPluginItemHandler getHandler() {
        return handler;
    }

    public ReplyBarItem setHandler(YWReplyBarPluginItemHandler handler) {
        this.handler = handler;
        return this;
    }


    /**
     * With orders 1 and 3 this returns 1 - 3 = -2, so the order-1 item comes first. Items left at
     * the default -1 sort ahead of any item given a positive order, and equal orders compare as 0.
     */
    @Override
    public int compareTo(@NonNull ReplyBarItem rbi) {
        // 根据 itemOrder 值升序排列
        return getItemOrder() - rbi.getItemOrder();
    }
}

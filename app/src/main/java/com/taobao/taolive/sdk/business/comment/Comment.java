/*
 * Holds one live-room message as public fields set from a parsed reply: id, timestamp, sender
 * details, text, pagination context, attached goods and extra render key-value pairs.
 */
package com.taobao.taolive.sdk.business.comment;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 直播间消息
 */

public class Comment implements IMTOPDataObject {
    public String commentId; //评论ID
    public long timestamp;
    public long publisherId; //发布者ID
    public String publisherNick; //昵称
    public String content; //直播间消息内容
    public String paginationContext;
    public ArrayList<CommentGoodInfo> commodities;//直播间商品信息
    public HashMap<String, String> renders;//发送消息里面包含的特殊消息
    public String tbNick;//淘宝昵称
}

/*
 * One event record for the batch event report; ReportUtils fills it, puts it in a fastjson array
 * and serializes it, so its public fields become the JSON keys.
 */
package com.taobao.mira.core.channel.report;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class EventModel implements INetDataObject {
    public String accountId;        // 直播间主播账号
    public String action;           // 事件
    public String algoCode;         // 算法id，对应事件
    public String scene;            // 场景
    public String timestamp;        // 时间戳
    public int count = 1;           // 次数，默认1
    public String type = "0";       // 预留事件类型
    public String subType = "0";    // 预留事件子类型
    public String extendJson;       // json格式：扩展字段，用于上报线上详细信息

    public String feedId;   // 和liveId一样
}

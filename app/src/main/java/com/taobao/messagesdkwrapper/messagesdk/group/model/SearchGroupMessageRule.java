/*
 * Describes a message search within one group: a keyword, a cap on the number of results and a
 * start and end time. The defaults are group 0, an empty keyword, a cap of 20 and both times 0.
 * toString reports every field as stored.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 搜索群消息规则
@Keep
public class SearchGroupMessageRule {
    public long groupId; // 群 id
    public String keyword; // 搜索关键字
    public int maxCount; // 最大获取数量，默认 20
    public long startTime; // 开始时间
    public long endTime; // 结束时间

    public SearchGroupMessageRule() {
        this.groupId = 0;
        this.keyword = "";
        this.maxCount = 20;
        this.startTime = 0;
        this.endTime = 0;
    }

    @Override
    public String toString() {
        return "SearchGroupMessageRule{" + "groupId=" + groupId +
                ", keyword='" + keyword + '\'' +
                ", maxCount=" + maxCount +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}

/*
 * Carries one page of group messages from a query, the source it came from (local or remote) and
 * whether more pages exist. The nested DataSource enum maps its constants to int codes and back.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息查询结果
 */
@Keep
public class GroupMessageResult {
    private DataSource dataSource;// 数据源
    private List<GroupMessage> messages;// 消息列表
    private boolean hasMore;// 是否还有更多消息

    public GroupMessageResult() {
        this.dataSource = DataSource.LOCAL; // 枚举默认值
        this.messages = new ArrayList<>();
        this.hasMore = false;
    }

    public GroupMessageResult(DataSource dataSource, List<GroupMessage> messages, boolean hasMore) {
        this.dataSource = dataSource;
        // The constructor swaps a null list for an empty one, but setMessages stores null as
        // given. toString therefore checks for null before counting.
        this.messages = messages != null ? messages : new ArrayList<>();
        this.hasMore = hasMore;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public List<GroupMessage> getMessages() {
        return messages;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setMessages(List<GroupMessage> messages) {
        this.messages = messages;
    }

    // 数据源枚举
    public enum DataSource {
        LOCAL(0),
        REMOTE(1);

        private final int value;

        DataSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants in order. An unknown value such as 5 falls back to LOCAL instead of
         * returning null.
         */
        public static DataSource fromValue(int value) {
            for (DataSource source : values()) {
                if (source.value == value) {
                    return source;
                }
            }
            return LOCAL;
        }
    }

    @Override
    public String toString() {
        return "GroupMessageResult{" + "dataSource=" + dataSource +
                ", messageCount=" + (messages != null ? messages.size() : 0) +
                ", hasMore=" + hasMore +
                '}';
    }
}

package com.selrovel.protocol.attribute;

import com.selrovel.protocol.connection.ConnectType;
import com.selrovel.protocol.connection.SendBy;
import com.selrovel.protocol.thread.SmsInterceptTask;

/**
 * Each constant is created once, when the interface is initialised. Maps hold keys by identity, so
 * callers must reuse these constants rather than build new keys with the same names.
 */
public interface Attributes {
    // 连接方式
    static final AttributeKey<SendBy> SEND_BY = AttributeKey.valueOf("sendBy");
    /**
     * Values are Boolean objects. Read them through booleanAttr so that an unset key falls back to
     * a default instead of null.
     */
    static final AttributeKey<Boolean> MAY_DIE_SCHEDULED = AttributeKey.valueOf("may-die");
    // 来源于SLAVER
    static final AttributeKey<Boolean> SLAVER = AttributeKey.valueOf("slaver");
    // 来源于预SLAVER
    static final AttributeKey<Boolean> PRE_SLAVER = AttributeKey.valueOf("pre-slaver");
    // 来源远程
    static final AttributeKey<Boolean> REMOTE = AttributeKey.valueOf("remote");
    // 心跳
    static final AttributeKey<Boolean> HEART_BEAT = AttributeKey.valueOf("heart-beat");
    // WIFI ONLY
    static final AttributeKey<Boolean> WIFI_ONLY = AttributeKey.valueOf("wifi-only");
    // 如果发送失败，是否尝试用其他方式发送
    static final AttributeKey<Boolean> TRY_OTHER = AttributeKey.valueOf("try-other");
    // 是否重试
    static final AttributeKey<Boolean> RETRY = AttributeKey.valueOf("retry");
    // 是否编码
    static final AttributeKey<Boolean> ENCODE = AttributeKey.valueOf("encode");
    // 是否Zip压缩
    static final AttributeKey<Boolean> ZIP = AttributeKey.valueOf("zip");
    // 用于判断connection的read方法是否已有线程执行
    static final AttributeKey<SmsInterceptTask.Task> CONNECTION_READ_TASK = AttributeKey.valueOf("conn-read");
    // 用于判断connection的write方法是否已有线程执行
    static final AttributeKey<SmsInterceptTask.Task> CONNECTION_WRITE_TASK = AttributeKey.valueOf("conn-write");
    // 用于判断task是否超时的task
    static final AttributeKey<SmsInterceptTask.Task> TIMEOUT_TASK = AttributeKey.valueOf("task-timeout");
    // header大小
    static final AttributeKey<Integer> SIZE_OF_HEADER = AttributeKey.valueOf("header-size");
    // body大小
    static final AttributeKey<Integer> SIZE_OF_BODY = AttributeKey.valueOf("body-size");
    static final AttributeKey<Boolean> NO_AUTH = AttributeKey.valueOf("no-auth");
    // 链接类型
    static final AttributeKey<ConnectType> CONNECT_TYPE = AttributeKey.valueOf("connect-type");
    /**
     * Like the other flags, an unset value reads as false through booleanAttr(key).
     */
    static final AttributeKey<Boolean> NO_ACK = AttributeKey.valueOf("no-ack");

    static final AttributeKey<Boolean> ABANDON_NETWORK_FAILED = AttributeKey.valueOf("abandon-network-failed");
}

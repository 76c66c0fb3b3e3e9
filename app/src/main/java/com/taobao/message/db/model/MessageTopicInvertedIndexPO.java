/*
 * Mutable index entry that maps a topic to one message id and that message's send time. Fields are
 * read and written only through plain getters and setters.
 */
package com.taobao.message.db.model;

public class MessageTopicInvertedIndexPO {

    /**
     * database primary key
     */
    private Long   id;
    /**
     * the topic of this index entry
     */
    private String topic;
    /**
     * id of the indexed message
     */
    private String msgId;
    /**
     * send time of this message
     */
    private long   sendTime;

    /**
     * Leaves id, topic and msgId null and sendTime 0.
     */
    public MessageTopicInvertedIndexPO() {

    }

    /**
     * Takes a primitive id and boxes it into the Long field. A call with a long value such as 5L
     * resolves here, while a Long argument or a literal null resolves to the next constructor.
     */
    public MessageTopicInvertedIndexPO(long id, String topic, String msgId, long sendTime) {
        this.id = id;
        this.topic = topic;
        this.msgId = msgId;
        this.sendTime = sendTime;
    }

    /**
     * Accepts a boxed id, including null, and otherwise matches the constructor above.
     */
    public MessageTopicInvertedIndexPO(Long id, String topic, String msgId, long sendTime) {
        this.id = id;
        this.topic = topic;
        this.msgId = msgId;
        this.sendTime = sendTime;
    }

    public Long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTopic() {
        return topic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}

// Stand-in for the IM SDK class AmpGroupOperationEvent (com.taobao.tao.amp.event.AmpGroupOperationEvent): an operation on a group that the AMP message SDK reports (which group, what operation, the users it touched, the message that tells of it); it holds the values it is given.
package com.taobao.tao.amp.event;

import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.List;

public class AmpGroupOperationEvent extends BaseEvent {
    /** The kinds of group operation; code() is the operation string an event carries. */
    public enum AmpGroupOperationType {
        MESSAGE_GROUP_ADD, MESSAGE_GROUP_DELETE, MESSAGE_GROUP_LEAVE, MESSAGE_GROUP_MODIFY;

        public String code() {
            return name();
        }
    }

    private String ccode;
    private String operation;
    private List<String> userIds;
    private AMPMessage message;

    public AmpGroupOperationEvent(String ccode, String operation, List<String> userIds, AMPMessage message) {
        this.ccode = ccode;
        this.operation = operation;
        this.userIds = userIds;
        this.message = message;
    }

    public String getCcode() {
        return ccode;
    }

    public String getOperation() {
        return operation;
    }

    /** The users the operation touched; null when it concerns the whole group. */
    public List<String> getUserIds() {
        return userIds;
    }

    public AMPMessage getMessage() {
        return message;
    }
}

/*
 * Holds the result payload used by both the create-relation and order-condition responses: a
 * success flag, an AlertModel, and a nested MessageInfo with supplier and messaging fields. Each
 * accessor first asks InstrumentAPI whether its string id is supported on the class's
 * $surgeonFlag. If it is, the call goes to surgeon$dispatch and the field is not touched.
 * Otherwise the accessor reads or writes the field directly.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.model.AlertModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConditionResponseData implements IMTOPDataObject {
    /**
     * Nested holder for the message fields. Its $surgeonFlag and dispatch ids are separate from
     * the outer class's, so id "3" here and id "3" outside are checked against different static
     * fields.
     */
    public static class MessageInfo {
        /**
         * Static and transient, so all instances share it and Java serialization skips it; every
         * accessor consults it before touching its field.
         */
        private transient static ISurgeon $surgeonFlag;

        private String supplierLoginId;

        private String wangWangSite;

        private String wwMessage;


        public String getSupplierLoginId() {
            // Ids pair up per field: the getter takes an odd id and its setter the next even one
            // (supplierLoginId uses 3 and 4). The dispatch receives an array whose first element
            // is this. Its result is cast to String, so a non-String result throws
            // ClassCastException.
            if(InstrumentAPI.support($surgeonFlag, "3")) {return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
            return supplierLoginId;
        }

        public String getWangWangSite() {
            if(InstrumentAPI.support($surgeonFlag, "1")) {return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
            return wangWangSite;
        }

        public String getWwMessage() {
            if(InstrumentAPI.support($surgeonFlag, "5")) {return (String)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
            return wwMessage;
        }

        public void setSupplierLoginId(String supplierLoginId) {
            // When the id is supported, the new value goes into the array after this and the
            // method returns early, so the assignment below is skipped.
            if(InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,supplierLoginId});return ;}
            this.supplierLoginId = supplierLoginId;
        }

        public void setWangWangSite(String wangWangSite) {
            if(InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,wangWangSite});return ;}
            this.wangWangSite = wangWangSite;
        }

        public void setWwMessage(String wwMessage) {
            if(InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this,wwMessage});return ;}
            this.wwMessage = wwMessage;
        }
    }

    /**
     * The outer class's own flag, independent of MessageInfo's; ids 1 to 6 here cover success,
     * actionModel and messageInfo in that order.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * 是否成功
     */
    private boolean success;
    /**
     * 弹窗展示数据
     */
    private AlertModel actionModel;

    /**
     * 旺旺信息
     */
    private MessageInfo messageInfo;

    public AlertModel getActionModel() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {return (AlertModel)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return actionModel;
    }

    public MessageInfo getMessageInfo() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {return (MessageInfo)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
        return messageInfo;
    }

    public boolean isSuccess() {
        // The dispatch result is cast to Boolean and unboxed, so a null result throws
        // NullPointerException rather than reading as false.
        if(InstrumentAPI.support($surgeonFlag, "1")) {return ((Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this})).booleanValue();}
        return success;
    }

    public void setActionModel(AlertModel actionModel) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,actionModel});return ;}
        this.actionModel = actionModel;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this,messageInfo});return ;}
        // Stores the reference as given; null is accepted, and getMessageInfo then returns null.
        this.messageInfo = messageInfo;
    }

    public void setSuccess(boolean success) {
        // The primitive argument is boxed with Boolean.valueOf so it fits the Object[] passed to
        // the dispatch.
        if(InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,Boolean.valueOf(success)});return ;}
        this.success = success;
    }
}

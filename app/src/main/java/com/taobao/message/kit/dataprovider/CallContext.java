/*
 * Carries the identifier and an optional trace id for one data-handling call; obtain is the only
 * way to create one and sets just the identifier, so traceId stays null until setTraceId is
 * called.
 */
package com.taobao.message.kit.dataprovider;

public class CallContext {

    private String identifier;
    private String traceId;

    public static CallContext obtain(String identifier){
        CallContext context = new CallContext();
        context.setIdentifier(identifier);
        return context;
    }

    private CallContext(){

    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}

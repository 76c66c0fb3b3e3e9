package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq implements WWConstants {

    private static final String WWAPI_BASEREQ_ID = "wwapi_basereq_id";

    /**
     * request id
     */
    private String mId;
    
    /**
     * command type
     */
    private int mType;
    
    /**
     * get command type
     * 
     * @return
     */
    abstract public int getType();
    
    /**
     * check command arguments
     * 
     * @return
     */
    abstract protected boolean checkArgs();
    
    /**
     * import protocol when transfer
     * 
     * @param bundle bundle
     */
    public void fromBundle(Bundle bundle){
    	mId = bundle.getString(WWAPI_BASEREQ_ID);
    	mType = bundle.getInt("wwapi_command_type");
    }
    
    /**
     * export protocol when transfer
     * 
     * @param bundle bundle
     */
    public void toBundle(Bundle bundle){
    	bundle.putString(WWAPI_BASEREQ_ID, mId);
    	mType = getType();
    	bundle.putInt("wwapi_command_type", mType);
    }
    
    /**
     * set request id, default null
     * 
     * @param id request identify
     */
    public void setId(String id){
    	mId = id;
    }
}

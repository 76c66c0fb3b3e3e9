/*
 * Request that carries one WWMessage inside a Bundle. toBundle writes the base id and type, then
 * the message's concrete class name, then the message's own fields. fromBundle reverses this by
 * creating the named class reflectively and letting it read the same bundle.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

public class SendMessageReq extends BaseReq implements WWConstants {

    private static final String TAG = SendMessageReq.class.getSimpleName();
	private static final String OBJECT_IDENTIFY = "object_identify";

	public SendMessageReq(){}
	
	public SendMessageReq(WWMessage message){
	    mMessage = message;
	}
	
	public SendMessageReq(Bundle bundle){
	    fromBundle(bundle);
	}
	
    /**
     * message object
     */
	private WWMessage mMessage;
	
    @Override
    public int getType() {
        // Written under wwapi_command_type by BaseReq.toBundle; it is the same value
        // SendMessageResp reports and WWAPIImpl.handlerIntent dispatches on.
        return 2;
    }
    
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		
		String identify = bundle.getString(OBJECT_IDENTIFY);
		try{
		    // The named class needs a no-arg constructor; on any failure, including a missing
		    // name, the exception is printed and mMessage is left null or only partly read.
		    mMessage = (WWMessage)Class.forName(identify).newInstance();
		    mMessage.fromBundle(bundle);
		}catch(Exception e){
		    e.printStackTrace();
		}
	}
	
	@Override
	public void toBundle(Bundle bundle) {
	    // Checked before writing anything, so a throw leaves the bundle untouched.
	    if(mMessage == null){
	        throw new IllegalArgumentException("message is null");
	    }
		super.toBundle(bundle);
		bundle.putString(OBJECT_IDENTIFY, mMessage.getClass().getName());
		mMessage.toBundle(bundle);
	}
	
    @Override
    protected boolean checkArgs() {
        if(mMessage == null){
            Log.d(TAG, "message is null");
            return false;
        }
        return mMessage.checkArgs();
    }
}

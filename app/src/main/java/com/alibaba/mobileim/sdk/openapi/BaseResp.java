package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp implements WWConstants {

    private static final String WWAPI_BASERESP_ID = "wwapi_baseresp_id";
    private static final String WWAPI_BASERESP_ERRSTR = "wwapi_baseresp_errstr";
    private static final String WWAPI_BASERESP_ERRCODE = "wwapi_baseresp_errcode";
    
    public interface ErrCode {
        /** success */
        public static final int ERR_OK = 0;
        /** common error */
        public static final int ERR_COMM = -1;
        /** user cancelled */
        public static final int ERR_USER_CANCEL = -2;
        /** user send failed */
        public static final int ERR_SENT_FAILED = -3;
        /** authentication failed */
        public static final int ERR_AUTH_DENIED = -4;
        /** unsupported */
        public static final int ERR_UNSUPPORT = -5;
    }

	/**
	 * command type
	 */
    private int mType;
    
    /**
     * request id
     */
    private String mId;
    
    /**
     * error code
     */
    private int mErrCode;
    
    /**
     * error string
     */
    private String mErrStr;
    
    public int getType(){
        return mType;
    }
    
    protected abstract boolean checkArgs();
    
    /**
     * import protocol when transfer
     * 
     * @param bundle bundle
     */
    public void fromBundle(Bundle bundle){
    	mType = bundle.getInt("wwapi_command_type");
    	mId = bundle.getString(WWAPI_BASERESP_ID);
    	mErrCode = bundle.getInt(WWAPI_BASERESP_ERRCODE);
    	mErrStr = bundle.getString(WWAPI_BASERESP_ERRSTR);
    }
    
    /**
     * export protocol when transfer
     * 
     * @param bundle bundle
     */
    public void toBundle(Bundle bundle){
        bundle.putInt("wwapi_command_type", mType);
        bundle.putString(WWAPI_BASERESP_ID, mId);
        bundle.putString(WWAPI_BASERESP_ERRSTR, mErrStr);
        bundle.putInt(WWAPI_BASERESP_ERRCODE, mErrCode);
    }
    
    /**
     * get id
     * 
     * @return
     */
    public String getId(){
        return mId;
    }
    
    /**
     * get err code, see {@link ErrCode#ERR_OK},{@link ErrCode#ERR_COMM}, {@link ErrCode#ERR_USER_CANCEL}, {@link ErrCode#ERR_SENT_FAILED} and {@link ErrCode#ERR_AUTH_DENIED}
     * 
     * @return
     */
    public int getErrCode(){
        return mErrCode;
    }

    /**
     * get err str
     * 
     * @return
     */
    public String getErrStr(){
        return mErrStr;
    }
}

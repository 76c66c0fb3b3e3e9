/*
 * Process-wide Java front for a native message-SDK business manager. The single instance creates a
 * native object in its constructor and keeps its handle, and each public wrapper passes that
 * handle to the matching private native method. finalize destroys the native object. Extending
 * WrapperLoader makes the native libraries load before the first native call.
 */
package com.taobao.messagesdkwrapper.messagesdk;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.WrapperLoader;
import com.taobao.messagesdkwrapper.messagesdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.internal.CallbackThreadPools;

@Keep
public class MessageSDKBizMgr extends WrapperLoader {

    private static volatile MessageSDKBizMgr mInstance = null;
    public static MessageSDKBizMgr getInstance(){
        if(null == mInstance){
            // The instance is fully built and handed to CallbackThreadPools before it is published
            // to the volatile field, so no other thread sees it before that setup.
            synchronized(MessageSDKBizMgr.class){
                if(null == mInstance){
                    MessageSDKBizMgr instance = new MessageSDKBizMgr();
                    CallbackThreadPools.getInstance().init(instance);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Zero means no native object; finalize resets it to zero after destroy, so the handle is
     * released once.
     */
    private long mNativeObject = 0;

    private MessageSDKBizMgr(){
        mNativeObject = createMessageBizMgrObject();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(0 != mNativeObject){
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }


    public void initMessageSDK(IHostApplication hostApplication){
        initMessageSDK(mNativeObject, hostApplication);
    }

    public void unInitMesageSDK(){
        unInitMessageSDK(mNativeObject);
    }

    public void appDidEnterBackground(){
        // Only the background transition catches and prints errors; the foreground one lets them
        // propagate to the caller.
        try{
            appDidEnterBackground(mNativeObject);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void appWillEnterForeground(){
        appWillEnterForeground(mNativeObject);
    }

    public native void onAccsConnect();

    public native void onAccsDisconnect();

    public native void onAccsDataNtf(String dataId, String bizType, String data, String user_data);

    public native void onRunTask(long task);

    public final static int Type_Name_SubSDK_AIMSDK = 0;

    public boolean deleteSubSDKDataFolder(String identifier, int subSdkType){
        return deleteSubSDKDataFolder(mNativeObject, identifier, subSdkType);
    }

    private native long createMessageBizMgrObject();
    private native void destroy(long nativeObject);
    private native void initMessageSDK(long nativeObject, IHostApplication hostApplication);
    private native void unInitMessageSDK(long nativeObject);
    private native void appDidEnterBackground(long nativeObject);
    private native void appWillEnterForeground(long nativeObject);
    private native boolean deleteSubSDKDataFolder(long nativeObject, String identidier, int subSdkType);
}

/*
 * Singleton that wraps the message-center mtop calls. Each method fills a request object and sends
 * it through a new AliApiProxy. Synchronous calls return the NetResult or post it to a handler.
 * Asynchronous calls use either the caller's listener or one that only logs failures. The class
 * also holds an in-memory list of channel definitions that getAllChannelDefines fills from the
 * ChannelDefineDAO cache or the server; getChannelDefineById searches it and finds nothing until
 * that method has run.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.AliApiProxy;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDTO;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterBO {
    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static MessageCenterBO instance=new MessageCenterBO();

    private MessageCenterBO() {

    }


    /**
     * Shared by all callers and replaced as a whole by getAllChannelDefines; it becomes null when
     * a server fetch returns no definitions.
     */
    private List<ChannelDefine> channelList=new ArrayList<ChannelDefine>();

    public static final MessageCenterBO instance() {
        return instance;
    }

    /**
     * The caller chooses the API name and version, so one request class serves several
     * unread-count endpoints. The response is read only when it is non-null.
     */
    public void getPluginMessageUnreadCount(String userId,String apiName,String apiVer,String pluginKey){
        GetTotalMessageUnreadCountRequest inputDO=new GetTotalMessageUnreadCountRequest();
        inputDO.API_NAME=apiName;
        inputDO.VERSION=apiVer;
        inputDO.userId=userId;
        AliApiProxy apiProxy = new AliApiProxy();
        NetResult apiResult=apiProxy.syncApiCall(inputDO, GetTotalMessageUnreadCountResponse.class);
        GetTotalMessageUnreadCountResponse response=(GetTotalMessageUnreadCountResponse)apiResult.getData();
        if(response!=null) {
            String unreadCount=response.getResult();
            if (!"0".equals(unreadCount)&&unreadCount!=null) {
            }
        }
    }

    public void getAllChannels(String userId, SafeHandler handler, int tag) {

    }

    /**
     * Returns null when the result is missing, the API reports failure or there is no data;
     * otherwise it returns whatever the response's getResult gives.
     */
    public List<ChannelDTO> getAllChannelsFromRemote(String userId) {
        GetAllChannelsRequest inputDO=new GetAllChannelsRequest();
        inputDO.userId=userId;
        AliApiProxy apiProxy = new AliApiProxy();
        NetResult apiResult=apiProxy.syncApiCall(inputDO, GetAllChannelsResponse.class);
        List<ChannelDTO> channels = null;
        if(apiResult!=null&&apiResult.isApiSuccess()&&apiResult.getData()!=null) {
            GetAllChannelsResponse response=((GetAllChannelsResponse)apiResult.getData());
            channels = response.getResult();
        }
        return channels;
    }

    /**
     * Asynchronous variant: the listener gets the raw NetResult and must check success itself.
     */
    public void getAllChannelsFromRemote(String userId,NetDataListener listener) {
        GetAllChannelsRequest inputDO=new GetAllChannelsRequest();
        inputDO.userId=userId;
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetAllChannelsResponse.class,listener);
    }

    /**
     * With readFromRemote false, the local DAO copy is used and the server is asked only when that
     * copy is null or empty. With true, the server is always asked.
     */
    public void getAllChannelDefines(boolean readFromRemote){
        if(!readFromRemote){
            List<ChannelDefine> channelDefineList= ChannelDefineDAO.instance().getAllChannelDefines();
            if(channelDefineList==null|| channelDefineList.isEmpty()){
               channelList=getChannelDefineFromRemote();
            }else {
                channelList = channelDefineList;
            }
        }else {
            channelList=getChannelDefineFromRemote();
        }
    }

    public ChannelDefine getChannelDefineById(String channelDefineId){
        if(channelList!=null&&!channelList.isEmpty()){
            for(ChannelDefine channelDefine:channelList){
                // Returns the first definition whose id equals channelDefineId exactly. Entries
                // with a null id are skipped, and a null argument matches nothing.
                if(channelDefine.getChannelDefineId()!=null&&channelDefine.getChannelDefineId().equals(channelDefineId)){
                    return channelDefine;
                }
            }
        }
        return null;
    }

    public void updateChannelDefine(ChannelDefine channelDefine){
        // Writes through the DAO only; channelList is not reassigned here.
        ChannelDefineDAO.instance().updateChannelDefile(channelDefine);
    }

    /**
     * A non-empty result is saved to the DAO before it is returned, so a later local read can
     * reuse it. A null or empty result is not saved, and the method returns null.
     */
    private List<ChannelDefine> getChannelDefineFromRemote(){
        GetAllChannelDefinesRequest inputDO=new GetAllChannelDefinesRequest();
        AliApiProxy apiProxy = new AliApiProxy();
        NetResult apiResult=apiProxy.syncApiCall(inputDO, GetAllChannelDefinesResponse.class);
        GetAllChannelDefinesResponse response=(GetAllChannelDefinesResponse)apiResult.getData();
        if(response!=null) {
            List<ChannelDefine> result=response.getResult();
            if (result != null && !result.isEmpty()) {
                ChannelDefineDAO.instance().save(result);
                return result;
            }
        }
        return null;
    }

    /**
     * The API call completes before anything is posted. The NetResult, whether it succeeded or
     * not, goes to the handler as msg.obj with the tag. With a null handler the result is
     * discarded.
     */
    public void getAllMessagesOfChannel(final String userId, String channelId, int pageNum, int pageSize, Handler_ handler, String tag){
        GetAllMessagesOfChannelRequest inputDO=new GetAllMessagesOfChannelRequest();
        inputDO.userId=userId;
        inputDO.channelId=channelId;
        inputDO.pageNum=pageNum;
        inputDO.pageSize=pageSize;
        AliApiProxy apiProxy = new AliApiProxy();
        NetResult apiResult=apiProxy.syncApiCall(inputDO, GetAllMessagesOfChannelResponse.class);
        if(handler!=null) {
            Message msg = handler.obtainMessage();
            msg.obj = apiResult;
            handler.sendMessage(msg, tag);
        }
    }

    public void updateMessagesReadStatusOfChannel(final String userId, final String channelId){
        UpdateMsgsReadStatusOfChannelRequest inputDO=new UpdateMsgsReadStatusOfChannelRequest();
        inputDO.userId=userId;
        inputDO.channelId=channelId;
        AliApiProxy apiProxy = new AliApiProxy();
        // Failure only logs the user and channel; there is no retry and no callback to the caller.
        apiProxy.asyncApiCall(inputDO, UpdateMsgsReadStatusOfChannelResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String url, int total, int curr) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if(!result.isSuccess()){
                    Log.e("MessageCenterBO","updateMessagesReadStatusOfChannel failed! userId="+userId+",channelId="+ channelId);
                }
            }
        });
    }

    public void removeMessageByIds(final String userId,List<SystemMessage> messages) {
        DeleteMessageByIdsRequest inputDO=new DeleteMessageByIdsRequest();
        inputDO.receiver=userId;
        // ids is final so the listener can log it. Message ids are turned into strings and sent as
        // a JSON array, so ids 12 and 34 become ["12","34"], and an empty list still sends [].
        final List<String> ids=new ArrayList<String>();
        for(SystemMessage systemMessage:messages){
            ids.add(String.valueOf(systemMessage.getMessageId()));
        }
        inputDO.ids=JSON.toJSONString(ids);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, DeleteMessageByIdsResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String url, int total, int curr) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if(!result.isSuccess()){
                    Log.e("MessageCenterBO","removeMessageByIds failed! userId="+userId+",ids="+ JSON.toJSONString(ids));
                }
            }
        });
    }

    public void removeMessageByChannelIds(final String userId,List<String> channelIds) {
        // Unlike removeMessageByIds, a null or empty list sends no request at all.
        if(channelIds!=null&&!channelIds.isEmpty()) {
            DeleteMessageByChannelIdsRequest inputDO=new DeleteMessageByChannelIdsRequest();
            inputDO.receiver=userId;
            final List<String> ids=channelIds;
            inputDO.channelIds=JSON.toJSONString(ids);
            AliApiProxy apiProxy = new AliApiProxy();
            apiProxy.asyncApiCall(inputDO, DeleteMessageByChannelIdsResponse.class, new NetDataListener() {
                @Override
                public void onProgress(String url, int total, int curr) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    if(!result.isSuccess()){
                        Log.e("MessageCenterBO","removeMessageByChannelIds failed! userId="+userId+",ids="+ JSON.toJSONString(ids));
                    }
                }
            });
        }
    }

}

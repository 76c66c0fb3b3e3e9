/*
 * Deletes contacts over the socket channel for the current account and reports which ones the
 * server removed. On success, each id in the server's reply is removed from ContactService, and
 * the caller then gets a map whose "userIds" entry holds that list, posted through Handler_.
 * Channel errors go straight to the caller's onFail.
 */
package com.alibaba.wireless.wangwang.service.contact;

import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoveFriendService {



    public static void deleteContact(ArrayList<String> list,final UIWXResponseRunnable<HashMap<String,Object>> wxResponseRunnable){



        IWxCallback removeContactCallback=new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                AppMonitor.Stat.end("WangWang", "deleteContact", "requestTime");
                // The first reply element is cast to ImRspDelcontact. The ids removed from the
                // cache come from this reply, not from the requested list.
                final ImRspDelcontact delContact=(ImRspDelcontact)result[0];

                for(String userId:delContact.getContactList()){
                    ContactService.getInstance().removeFriend(userId);
                }

                // The caller's success callback is posted through Handler_ and runs after the
                // cache removals above.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        List<String> delContactList = delContact.getContactList();
                        HashMap<String, Object> delContactMap = new HashMap<String, Object>();
                        delContactMap.put("userIds", delContactList);
                        wxResponseRunnable.onSuccess(delContactMap);
                    }

                });
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                // Not posted through Handler_, so onFail runs on whatever thread delivers the
                // error. Both paths dereference wxResponseRunnable, so it must not be null.
                wxResponseRunnable.onFail(i,s);
            }
        };

        // Timer started just before the request; it is ended only in onSuccess.
        AppMonitor.Stat.begin("WangWang", "deleteContact", "requestTime");
        SocketChannel.getInstance().deleteContact(WXAliContext.getInstance().getEgoAccount(), removeContactCallback, list,10);
    }








}

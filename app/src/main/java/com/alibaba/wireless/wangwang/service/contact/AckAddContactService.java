/*
 * Accepts or declines another user's add-contact request over the socket channel and reports the
 * result as a one-entry status map. ackAddContact starts an AppMonitor timer, sends the accept
 * flag, user id, nick name and message, and ends the timer when the reply arrives. Server replies
 * go to onSuccess of the caller's runnable and channel errors go to onFail.
 */
package com.alibaba.wireless.wangwang.service.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.HashMap;
import java.util.Map;

public class AckAddContactService {


    public static void ackAddContact(final EgoAccount account, final boolean isYes,final String userId,final String nickName,final String msg,final UIWXResponseRunnable<Map<String,String>> wxResponseRunnable){


        // Filled only inside the callback; it holds the single "status" entry handed to the
        // caller.
        final Map<String,String> result=new HashMap<String, String>();



        AppMonitor.Stat.begin("WangWang", "ackAddContact", "requestTime");
        SocketChannel.getInstance().ackAddContact(account, new IWxCallback(){
            @Override
            public void onSuccess(Object... objects) {
                AppMonitor.Stat.end("WangWang", "ackAddContact", "requestTime");
                // Only a one-element reply holding a non-null ImRspAddcontactNew is handled. Any
                // other shape ends here, so the runnable gets neither onSuccess nor onFail.
                if(objects!=null&&objects.length==1){
                    ImRspAddcontactNew cntRspAddContact=(ImRspAddcontactNew)objects[0];
                    if(cntRspAddContact!=null){
                        int retcode = cntRspAddContact.getRetcode();
                        // Retcodes 0 and 1 both become status "0". Any other code, for example 5,
                        // becomes status "5" and is still sent through onSuccess, so callers must
                        // read the status to tell a rejection apart.
                        if(retcode == 0 || retcode == 1){
                            result.put("status","0");

                            if(wxResponseRunnable!=null) {
                                wxResponseRunnable.onSuccess(result);
                            }
                        }else{
                            result.put("status",""+retcode);
                            if(wxResponseRunnable!=null) {
                                wxResponseRunnable.onSuccess(result);
                            }
                        }

                    }
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                // Error code and message are passed on unchanged; the runnable may be null here.
                if(wxResponseRunnable!=null) {
                    wxResponseRunnable.onFail(i,s);
                }
            }
        }, isYes, userId, nickName, msg, 10);



    }



}

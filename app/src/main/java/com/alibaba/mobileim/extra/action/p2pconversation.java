/*
 * Turns two action-plugin calls into chat work: sendText decodes a Base64 text and peer id from
 * the parameter map and posts the send of a P2P text message to the UI handler, while talk builds
 * an Intent that opens a chat with a peer. Both return an ActionResult, and talk relies on
 * getP2PIntent to build the chat Intent and carry launch extras over from the calling Activity.
 * The UserContext given to the constructor supplies the IM core and kit that every action uses.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IKeepClassForProguard;
import com.alibaba.wxlib.util.UIHandler;

import java.util.Map;

public class p2pconversation implements IKeepClassForProguard {
    /**
     * Source of the IM core for sendText and of the IM kit for getP2PIntent; it is set once in the
     * constructor and never replaced.
     */
    private UserContext mUserContext;

    public p2pconversation(UserContext userContext){
        mUserContext = userContext;
    }

    @WANGWANG
    @WANGX
    public ActionResult sendText(final Context context, final Map<String,String> map){
        // A success result here only means both parameters decoded, because the send itself runs
        // later on the UI handler and its failures are only printed.
        ActionResult result = new ActionResult();
        String text=map.get("text");
        String toLongId = map.get("toLongId");
        final String realText;
        final String readId;
        try {
            // A missing "text" or "toLongId" entry throws a NullPointerException here, which is
            // caught below and reported as failure; the decoded bytes become a String in the
            // platform default charset.
            realText = new String(Base64.decode(text.getBytes("utf-8"), 0));
            readId = new String(Base64.decode(toLongId.getBytes("utf-8"), 0));
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
            return result;
        }
        // The conversation lookup and the send are done on the thread behind UIHandler.handler, so
        // this method returns before the message is sent.
        UIHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // Both flags default to "0" when absent or empty, so a map with neither sends an
                // ordinary outgoing message.
                String asLocal = map.get("asLocal");
                if(TextUtils.isEmpty(asLocal)){
                    asLocal = "0";
                }
                String asReceiver = map.get("asReceiver");
                if(TextUtils.isEmpty(asReceiver)){
                    asReceiver = "0";
                }
                try {
                    YWIMCore core = mUserContext.getIMCore();
                    // The decoded peer id serves both as the conversation id for the lookup and as
                    // the target of a new temporary P2P conversation when none exists.
                    YWConversation conversation = core.getConversationService().getConversationByConversationId(readId);
                    if(conversation == null){
                        conversation = core.getWxAccount().getConversationManager().createTempConversation(readId, YWConversationType.P2P.getValue());
                    }
                    Message msg = (Message) YWMessageChannel.createTextMessage(realText);
                    // Only the exact value "0" sends a non-local message; any other asLocal value,
                    // such as "1" or "yes", marks it local, and only then can asReceiver "1" set
                    // the author to the peer id.
                    if(TextUtils.equals(asLocal,"0")){
                        msg.setIsLocal(false);
                    }else{
                        msg.setIsLocal(true);
                        if(TextUtils.equals(asReceiver,"1")) {
                            msg.setAuthorId(readId);
                        }
                    }

                    // The message is passed to the conversation's sender with 2 * 60, which is
                    // 120, as the second argument and no callback.
                    conversation.getMessageSender().sendMessage(msg, 2 * 60, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        result.setSuccess(true);
        return result;
    }

    @WANGWANG
    @WANGX
    public ActionResult talk(Context context,Map<String,String> map){
        ActionResult result = new ActionResult();
        String id = map.get("id");
        String longid = map.get("longid");
        String orderId = map.get("tradeId");
        String uid = "";
        // A non-empty "longid" wins; otherwise the short "id" gets the prefix added by
        // AccountUtils.addCnhHupanPrefix.
        if(!TextUtils.isEmpty(longid)){
            uid = longid;
        }else{
            uid = AccountUtils.addCnhHupanPrefix(id);
        }
        Intent intent = getP2PIntent(context, uid);
        // The "tradeId" parameter is passed on to the chat screen under the extra key "orderid".
        if(!TextUtils.isEmpty(orderId)){
            intent.putExtra("orderid",orderId);
        }
        result.setIntent(intent);
        result.setSuccess(true);
        return result;
    }

    public Intent getP2PIntent(Context context,String userID) {
        // The first eight characters of the user id are taken as the input for the app key lookup,
        // so an id shorter than eight characters throws StringIndexOutOfBoundsException.
        String appKey = userID.substring(0, 8);
        Intent intent = (mUserContext.getIMKit()).getChattingActivityIntent(AccountUtils.getShortUserID(userID), AccountInfoTools.getAppKey(appKey));
        // Launch extras are copied from the calling Activity's own Intent only when the context is
        // an Activity; other contexts get the bare chat Intent.
        if(context instanceof Activity){
            Activity currentActivity = (Activity) context;
            Intent currentIntent = currentActivity.getIntent();
            if(currentIntent.hasExtra("caller")){
                intent.putExtra("caller",currentIntent.getStringExtra("caller"));
            }
            if(currentIntent.hasExtra("sampleCaller")){
                intent.putExtra("sampleCaller",currentIntent.getStringExtra("sampleCaller"));
            }
            if(currentIntent.hasExtra("caller")){
                String caller = currentIntent.getExtras().getString("caller");
                intent.putExtra("caller",caller);
            }
            if(currentIntent.hasExtra("backtip")){
                String backtip = currentIntent.getExtras().getString("backtip");
                intent.putExtra("backtip",backtip);
            }

        }
        return intent;
    }
}

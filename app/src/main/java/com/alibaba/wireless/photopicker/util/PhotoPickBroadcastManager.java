/*
 * Carries photo-picking events between parts of the app as LocalBroadcastManager intents, which
 * stay inside the process. The static send methods build intents with fixed action strings and
 * extras and skip null or empty input. PhotoPickedReceiver turns ACTION_ADD, ACTION_ADD_ARRAY and
 * ACTION_POSITION intents back into method calls, and PhoteSelectMiddleChangeReceiver does the
 * same for ACTION_MID_ADD and ACTION_MID_REMOVE. Senders and receivers share the action and extra
 * key strings, so a change on one side must be made on the other. Each method first offers the
 * call to its static $surgeonFlag and skips its own body when the call is dispatched.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

import app.media.MemoryCache;

public final class PhotoPickBroadcastManager {
    private static transient ISurgeon $surgeonFlag;

    public static void sendPosition(int position, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, position});
            return;
        }
        // Sent without a range check, so any int goes out; the receiver reads -1 when the extra is
        // missing.
        Intent intent = new Intent("ACTION_POSITION");
        intent.putExtra("KEY_ACT_POSITION", position);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMidAdd(Context context,String url){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, url});
            return;
        }
        // Null or empty URLs are dropped without notice.
        if(TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent();
        intent.setAction("ACTION_MID_ADD");
        intent.putExtra("KEY_PICKED_URL", url);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMidRemove(Context context,String url){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, url});
            return;
        }
        if(TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent();
        intent.setAction("ACTION_MID_REMOVE");
        intent.putExtra("KEY_PICKED_URL", url);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
    * 发送添加广播
    * @param context
    * @param obj 选中照片 String |  ArrayList
     */
    public static void sendAdded(Context context, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, obj});
            return;
        }
        if(obj == null)
            return;
        Intent intent = null;
        // A non-empty String becomes one ACTION_ADD intent, and a non-empty ArrayList becomes one
        // ACTION_ADD_ARRAY intent. An empty string, an empty list or any other type leaves intent
        // null, and nothing is sent.
        if(obj instanceof String && !TextUtils.isEmpty(obj.toString())){
            intent = new Intent("ACTION_ADD");
            intent.putExtra("KEY_PICKED_URL", obj.toString());
        }else if(obj instanceof ArrayList && ((ArrayList)obj).size() > 0){
            intent = new Intent("ACTION_ADD_ARRAY");
            intent.putExtra("KEY_PICKED_URL_ARRAY",(ArrayList)obj);
        }
        if(intent != null){
            // The original flag comes from MemoryCache at send time, not from the caller.
            intent.putExtra("ORIGINAL_KEY", MemoryCache.getInstance().isLoaded());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

    /**
     * 发送添加广播
     * @param context
     * @param list 选中照片集
     */
    public static void sendAddedList(Context context,ArrayList<String> list,boolean original){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, list, original});
            return;
        }
        if(list == null || list.size()==0)
            return;
        // With original true, each URL is sent as its own ACTION_ADD broadcast, so three URLs give
        // three intents; otherwise the whole list goes as one ACTION_ADD_ARRAY intent.
        if(original){
            for(int i=0;i<list.size();i++)
                sendAdded(context,list.get(i));
        }else
            sendAdded(context,list);
        // Runs after all sends, so the intents above carried the MemoryCache flag as it stood
        // before this reset.
        MemoryCache.getInstance().reset();
    }



    /**
     * 选择的photo回传
     */
    public static class PhotoPickedReceiver extends BroadcastReceiver {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            // Read for every action but passed on only for the two add actions.
            boolean bOriginal = intent.getBooleanExtra("ORIGINAL_KEY", false);
            if (action.equals("ACTION_ADD")) {
                String url = intent.getStringExtra("KEY_PICKED_URL");
                onPickedImage(url, bOriginal);
            } else if (action.equals("ACTION_ADD_ARRAY")) {
                ArrayList<String> array = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                onPickedImageArray(array, bOriginal);
            }else if(action.equals("ACTION_POSITION")){
                // -1 stands for a missing position extra.
                int position = intent.getIntExtra("KEY_ACT_POSITION",-1);
                onClickedPosition(position);
            }
        }

        public void onPickedImage(String url, boolean bOriginal) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, url, bOriginal});
            }
        }

        public void onPickedImageArray(ArrayList<String> array, boolean bOriginal) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, array, bOriginal});
            }
        }

        public void onClickedPosition(int position){
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, position});
            }
        }

    }

    /**
     * Counterpart for the middle add and remove actions; subclasses supply both handlers. An
     * intent with any other action reaches neither handler, and the URL may be null.
     */
    public static abstract class PhoteSelectMiddleChangeReceiver extends BroadcastReceiver {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, pContext, pIntent});
                return;
            }
            String url = pIntent.getStringExtra("KEY_PICKED_URL");
            String action = pIntent.getAction();
            if(action.equals("ACTION_MID_ADD"))
                addPhotoUrl(url);
            else if(action.equals("ACTION_MID_REMOVE"))
                removePhotoUrl(url);
        }

        public abstract void addPhotoUrl(String url);

        public abstract void removePhotoUrl(String url);

    }
}

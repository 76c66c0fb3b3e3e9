package com.alibaba.wireless.share.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;

public class AliLongTextHandler extends BaseAliWvApiPlugin {
    /**
     * When InstrumentAPI.support accepts a method's key ("1" to "5"), that method passes its
     * arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so a path produced by any handler instance can be read through getPath; an entry
     * stays until getPath reads it.
     */
    private static final Map<String, String> PATH_MAP = new HashMap<String, String>();
    /**
     * Holds the pieces this instance has received since its last finished or failed transfer.
     */
    private StringBuilder result = new StringBuilder();
    
    
    // Returns the text stored under the given mem:// path and forgets it.
    public static String getPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[] { path });
        }
        String text = PATH_MAP.get(path);
        // A second read of the same path, or a path never stored, gives null.
        PATH_MAP.remove(path);
        return text;
    }
    
    private void transferError(WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[] { this, callback });
            return;
        }
        // Clearing the buffer here means a rejected call leaves no partial text behind for the
        // next transfer.
        this.result = new StringBuilder();
        WVCallbackUtil.callError(callback, "error");
    }
    
    private void transferOver(WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] { this, callback });
            return;
        }
        // An empty buffer is reported as an error, so a caller waiting on over=true still gets a
        // reply.
        String text = this.result.toString();
        this.result = new StringBuilder();
        if (TextUtils.isEmpty(text)) {
            transferError(callback);
            return;
        }
        String path = a_2.a(new StringBuilder("mem://"));
        PATH_MAP.put(path, text);
        WVResult wvResult = new WVResult();
        wvResult.addData("path", path);
        callback.success(wvResult);
    }
    
    private void transferSuccess(WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] { this, callback });
            return;
        }
        // Sends an empty success reply for each piece that is not the last one.
        WVCallbackUtil.callSuccess(callback, null);
    }
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean)surgeon.surgeon$dispatch("2", new Object[] { this, action, params, callback })).booleanValue();
        }
        // Both a rejected call and the buffer reset go through transferError, so the page gets an
        // error reply.
        if (!super.execute(action, params, callback))
        {
            transferError(callback);
            return false;
        }
        // Any other action that passes the base check returns true without sending a reply.
        if ("addData".equals(action))
        {
            JSONObject jsonObject = JSON.parseObject(params);
            // When parseObject yields null, nothing is appended and no reply is sent.
            if (jsonObject != null)
            {
                // getBooleanValue returns false when "over" is missing, so such a piece counts as
                // not final.
                boolean over = jsonObject.getBooleanValue("over");
                action = jsonObject.getString("data");
                // Chunks accumulate on this instance; the buffer is reset on error and after a
                // finished transfer, so each transfer starts with an empty buffer.
                this.result.append(action);
                if (over) {
                    transferOver(callback);
                } else {
                    transferSuccess(callback);
                }
            }
        }
        return true;
    }
}

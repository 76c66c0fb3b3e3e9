/*
 * Text check service backed by an OpSin engine task: init builds and starts the task, process
 * hands text to it asynchronously and reports through Callback via Handler_, and improve masks the
 * character ranges the check reported. init must run before process, or process fails at once;
 * destroy tears the task down. SENTIMENT_LABELS runs from most positive to most negative, so the
 * strategies use a label's index, 0 to 4, as severity.
 */
package com.alibaba.wireless.im.ui.improve.text;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.opsin.core.OpSinEngine;
import com.taobao.opsin.core.config.OpSinResult;
import com.taobao.opsin.core.model.OpSinIO;
import com.taobao.opsin.core.model.TextData;

import java.util.Arrays;
import java.util.List;

public class CheckTextServiceByMNN implements ImproveChatService {

    //情感标签
    public final static List<String> SENTIMENT_LABELS = Arrays.asList(new String[]{"pos+", "pos", "neutral", "neg", "neg+"});
    /**
     * Mask source; its character is repeated for the length of each match.
     */
    private static final String MASK = "***********************************************";

    /**
     * Holder idiom: the shared instance is created the first time getInstance touches Holder, and
     * class initialization makes that happen once.
     */
    static class Holder {
        final static CheckTextServiceByMNN INSTANCE = new CheckTextServiceByMNN();
    }

    public static ImproveChatService getInstance() {
        return Holder.INSTANCE;
    }

    public static class OpSinCallbackImpl implements OpSinEngine.OpSinTaskCallback {
        private final ImproveChatService.Callback callback;

        public OpSinCallbackImpl(ImproveChatService.Callback callback) {
            this.callback = callback;
        }

        /**
         * The work is posted to Handler_, so logging and the callback run from its queue. A null
         * callback still gets the logging; success needs both opSinResult and its result non-null,
         * anything else is reported as failure.
         */
        @Override
        public void onResult(OpSinIO opSinIO) {
            Handler_.getInstance().post(() -> {
                OpSinResult opSinResult = opSinIO.opSinResult;

                if (!TextUtils.isEmpty(opSinIO.msg)) {
                    Log.d("CheckTextServiceByMNN", "errorMsg = " + opSinIO.msg);
                }
                Log.d("CheckTextServiceByMNN", JSON.toJSONString(opSinResult));
                if (callback == null) {
                    return;
                }
                if (opSinResult != null && opSinResult.result != null) {
                    callback.onSuccess(opSinResult.result);
                } else {
                    callback.onFailed();
                }
            });
        }
    }

    OpSinEngine.OpSinTask mTask;

    public CheckTextServiceByMNN() {

    }


    /**
     * Builds the task with one processor of the same name and a timeout of 500; until this runs
     * mTask is null and process fails.
     */
    @Override
    public void init() {
        mTask = OpSinEngine.getInstance().createTask("cbu_inquiry_abuse_detect", true)
            .addProcessor("cbu_inquiry_abuse_detect")
            .setTimeOut(500)
            .start();
    }

    @Override
    public void destroy() {
        if (mTask != null) {
            mTask.destroy();
        }
    }

    /**
     * False before init has run, or when the task holds no processors.
     */
    private boolean canTaskRunning() {
        return mTask == null ? false : mTask.getProcessorsSize() > 0;
    }

    /**
     * The early failure calls back synchronously on the caller's thread; otherwise the outcome
     * arrives later through OpSinCallbackImpl.
     */
    @Override
    public void process(String text, Callback callback) {
        TextData textData = new TextData();
        textData.text = text;
        if (!canTaskRunning()) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        mTask.executeTask(textData, new OpSinCallbackImpl(callback));
    }

    /**
     * args is a comma list of end-exclusive begin:end pairs; empty or "None" returns data
     * unchanged. Each valid range becomes as many mask characters as it spans, so the length never
     * changes and later ranges still index correctly into result. Pairs that are not two digit
     * strings, or that fall outside data, are skipped. Example: data "abcdef" with args "1:3,4:9"
     * gives "a**def", and the second pair is skipped because 9 > 6.
     */
    @Override
    public String improve(String data, String args) {
        if (TextUtils.isEmpty(args) || TextUtils.equals("None", args)) {
            return data;
        }

        String result = data;
        String[] maskArr = args.split(",");
        for (String maskItem : maskArr) {
            // each item is "begin:end"
            String[] maskIndex = maskItem.split(":");
            if (2 != maskIndex.length
                || !TextUtils.isDigitsOnly(maskIndex[0])
                || !TextUtils.isDigitsOnly(maskIndex[1])) {
                continue;
            }

            int beginIndex = Integer.parseInt(maskIndex[0]);
            int endIndex = Integer.parseInt(maskIndex[1]);
            if (beginIndex < 0 || beginIndex >= endIndex || endIndex > data.length()) {
                continue;
            }

            String sensitiveWordString = data.substring(beginIndex, endIndex);
            char[] maskChars = new char[sensitiveWordString.length()];
            Arrays.fill(maskChars, MASK.charAt(0));
            String replacement = new String(maskChars);

            // Replaces the text at the given position; the masked result keeps the data length.
            result = result.substring(0, beginIndex) + replacement + result.substring(endIndex);
        }

        return result;
    }

    @Override
    public boolean isEnvAvailable() {
        return true;
    }
}

/*
 * Exposes PinYinUtil's pinyin conversions and comparison to Weex script, each answering through
 * the callback with a map that holds a single "result" entry. getFullPinyin, pinyinCompare and
 * getFirstChar compute on the thread the module is called on, which the annotations keep off the
 * UI thread. getSimplePinyin converts a whole list on a Coordinator background task instead.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.taobao.windvane.extra.uc.e;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description :汉字转拼音相关weex模块，此方法运行耗时，不可在主线程执行，请在使用处的异步线程中使用
 */
public class WeexPinyinModule extends MessageBaseWXModule {
    private final String KEY_RESULT="result";

    @JSMethod(uiThread = false)
    public void getFullPinyin(String text,final JSCallback callback){
        String result= PinYinUtil.getFullPinyin(text);
        Map<String,Object> resultMap=e.a(KEY_RESULT,result);
        callback.invoke(resultMap);
    }

    @JSMethod(uiThread = false)
    public void getSimplePinyin(final ArrayList<String> texts,final JSCallback callback){
        // A null or empty list is ignored, and the callback is never invoked.
        if(texts!=null&&!texts.isEmpty()){
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    // The output keeps the input order with one entry per text, so index i of the
                    // result matches index i of the request.
                    ArrayList<String> resultList=new ArrayList<>(texts.size());
                    for (String text:texts){
                        resultList.add(PinYinUtil.getSimplePinyin(text));
                    }
                    Map<String,Object> resultMap=new HashMap<>();
                    resultMap.put(KEY_RESULT,resultList);
                    callback.invoke(resultMap);
                }
            });
        }
    }

    @JSMethod(uiThread = false)
    public void pinyinCompare(String text1, String text2, JSCallback callback){
        boolean result=PinYinUtil.pinyinCompare(text1, text2);
        Map<String,Object>resultMap=new HashMap<>();
        resultMap.put(KEY_RESULT,result);
        callback.invoke(resultMap);
    }

    @JSMethod(uiThread = false)
    public void getFirstChar(String text,JSCallback callback){
        char firstChar = PinYinUtil.getFirstChar(text);
        Map<String,Object>resultMap=new HashMap<>();
        // The char is stored in the map boxed as a Character.
        resultMap.put(KEY_RESULT,firstChar);
        callback.invoke(resultMap);
    }


}

package com.alipay.rdssecuritysdk.face;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rdssecuritysdk.impl.RDSInfoCollector;

import java.util.Map;

/**
 * SDK外观类
 *
 */
public class RDSInfoSDK {
    // 全局上下文
    private static Context mcontext=null;
    // 调试模式
    private static boolean debug = false;
    /**
     * 进入页面事件
     * @param context
     * @param contextInfo
     * @return
     */
    public  synchronized static boolean onPage(Context context, Map<String,String> contextInfo){
        // A null context leaves the stored context and collected data untouched and reports
        // failure.
        if(null==context){
            return false;
        }else{
            // The context is stored before init so that getData can later rebuild environment
            // info; getData returns null until this has run once.
            setMcontext(context);
            // Each page entry discards all events collected so far and starts a new record.
            return RDSInfoCollector.init(context,contextInfo);
        }
    }


    /**
     * 控件点击事件
     * @param v
     */
    public synchronized static void onControlClick(View v){
        RDSInfoCollector.controlClick(v);
    }

    /**
     * 键盘按键事件 - 功能键
     * @param v
     * @param keycode
     */
    public synchronized static void onKeyDown(View v, int keycode){
        RDSInfoCollector.keyDown(v,keycode);
    }

    /**
     * 键盘按键事件 - 字符输入事件
     * @param v
     * @param keycode
     */
    public synchronized static void onKeyDown(View v, char keycode){
        RDSInfoCollector.keyDown(v,keycode);
    }

    /**
     * 键盘按键事件 - 字符串输入事件
     * @param v
     * @param keySeq
     */
    public synchronized static void onKeyDown(View v, CharSequence keySeq){
        RDSInfoCollector.keyDown(v,keySeq);
    }

    /**
     * 键盘按键事件 - 密码输入按键事件
     * @param v
     * @param keycode
     */
    public synchronized static void onPwdKeyDown(View v, int keycode){
        // The real key code is never passed on; every password key is recorded as the character
        // '*', so it is logged with keytype "1".
        RDSInfoCollector.keyDown(v,'*');
    }

    /**
     * 键盘按键事件 - 密码输入字符事件
     * @param v
     * @param keycode
     */
    public synchronized static void onPwdKeyDown(View v, char keycode){
        // Same masking as the int overload: only '*' is recorded.
        RDSInfoCollector.keyDown(v,'*');
    }

    /**
     * 键盘按键事件 - 密码输入字符串事件
     * @param v
     * @param keySeq
     */
    public synchronized static void onPwdKeyDown(View v, CharSequence keySeq){
        // The whole sequence is reduced to a single '*', so its length is not recorded either.
        RDSInfoCollector.keyDown(v,'*');
    }

    /**
     * 焦点变化事件
     * @param v
     * @param hasFocus
     */
    public synchronized static void onFocusChange(View v, boolean hasFocus){
        RDSInfoCollector.onFocusChange(v, hasFocus);
    }

    /**
     * 屏幕触摸事件
     * @param v
     * @param event
     */
    public synchronized static  void onTouchScreen(View v, MotionEvent event){
        RDSInfoCollector.onTouchScreen(v, event);
    }

    /**
     * 获取采集数据
     * @return Json格式的采集数据字符串
     */
    public synchronized static String getData(){
        // Returns null before any onPage call; otherwise it builds a fresh JSON snapshot on every
        // call without clearing events.
        return (null==getMcontext())?null: RDSInfoCollector.getData(getMcontext());
    }

    /**
     * 调试模式
     */
    public synchronized static void debug(){
        // There is no way back to non-debug mode; once set, every later event is written to the
        // log.
        debug = true;
    }

    public static Context getMcontext() {
        return mcontext;
    }

    public static void setMcontext(Context mcontext) {
        RDSInfoSDK.mcontext = mcontext;
    }


    public static boolean isDebug() {
        return debug;
    }

}

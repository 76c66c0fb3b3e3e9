/*
 * Pointcut for shared UI widgets: registered advice and every hook call (custom toast, custom
 * dialog, title bar theme) go to one CommonWidgetPointcutManager built with this object, and each
 * hook returns the manager's answer unchanged.
 */
package com.alibaba.mobileim.aop;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mobileim.aop.internal.CommonWidgetPointcutManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 公共UI层的插点类,负责转发公共UI中不同页面的埋点接口
 */
public class AspectCommonWidget implements Pointcut{

    /**
     * Created once with this as its pointcut, and shared by registration and every hook, so the
     * advice registered here is what the hooks consult.
     */
    private final CommonWidgetPointcutManager pointcutManager = new CommonWidgetPointcutManager(this);

    static {
        ReportUtil.addClassCallTime(-1160241284);
        ReportUtil.addClassCallTime(1126836199);
    }

    @Override
    public void registerAdvice(Advice advice) {
        pointcutManager.registerAdvice(advice);
    }

	/**
	 * 展示自定义Toast
	 * @param context
	 * @param text
	 * @param duration
	 */
    public boolean showCustomToast(Context context, String text, int duration) {
        return pointcutManager.showCustomToast(context, text, duration);
    }

    /**
     * 根据需要进行自定义的Dialog
     * @param context
     * @param dialogId 对话框ID
     * @param data
     * @return
     */
    public AlertDialog getCustomDialog(Context context, int dialogId, IYWAlertParams data, YWConversation conversation, YWMessage msg){
        // All five arguments are passed through as given, and the dialog comes straight from the
        // manager.
        return pointcutManager.getCustomDialog(context,dialogId,data,conversation,msg);
    }
    
    /**
    *  获取自定义TitleBar的主题
    *  @see YWTitleBarTheme
    */
   public YWTitleBarTheme getTitleBarTheme(){
       return pointcutManager.getTitleBarTheme();
   }

}

/*
 * Base fragment that lets advice customise the tribe @-message detail page. Registered advice is
 * sorted by interface into two pointcut managers, and the custom title view and re-@ intent are
 * then taken from the tribe manager.
 */
package com.alibaba.mobileimexternal.ui.aop.aspectfragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMCommonWidget;
import com.alibaba.mobileim.aop.custom.IMTribeAtPageUI;
import com.alibaba.mobileim.aop.internal.CommonWidgetPointcutManager;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileimexternal.ui.aop.internal.SendAtMsgFragmentPointCutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public abstract class AspectSendAtMsgDetailFragment extends IMBaseFragment implements Pointcut{

    /**
     * Both managers are built with this fragment during field initialisation, so they exist before
     * any registerAdvice call.
     */
    private final SendAtMsgFragmentPointCutManager pointcutManager = new SendAtMsgFragmentPointCutManager(
            this);

    private final CommonWidgetPointcutManager commonWidgetPointcutManager=new CommonWidgetPointcutManager(this);

    static {
        ReportUtil.addClassCallTime(2063545331);
        ReportUtil.addClassCallTime(1126836199);
    }

    /**
     * Advice implementing IMTribeAtPageUI goes only to the tribe manager, even if it also
     * implements IMCommonWidget; advice matching neither type is dropped silently.
     */
    public void registerAdvice(Advice advice) {
        if(advice instanceof IMTribeAtPageUI) {
        	pointcutManager.registerAdvice(advice);
        }else if(advice instanceof IMCommonWidget){
        	commonWidgetPointcutManager.registerAdvice(advice);
        }
    }
	 
    public View getCustomTitle(){
    	return pointcutManager.getCustomTitle();
    }
    
    public    Intent getAtAgainIntent(Context context,ArrayList<YWTribeMember> selectMem,String content,String extraContent, long tribeId){
        return pointcutManager.getAtAgainIntent(context,selectMem,content,extraContent,tribeId);
    }
}

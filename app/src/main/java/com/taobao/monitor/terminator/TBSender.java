/*
 * Turns each Stage that carries an error code into a BizErrorModule and sends it through
 * BizErrorReporter, using the context held by Global. call is the StageObserver entry point.
 * stage2BizError fills the module with a business type chosen from network errors or page type, a
 * key built from the page name and URL path, JSON detail from a StageTransfer made once per
 * sender, and summary arguments. Global's context must already be set; ApmGodEyeLauncher.init sets
 * it first.
 */
package com.taobao.monitor.terminator;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.monitor.terminator.impl.StageTransfer;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class TBSender implements StageObserver{

    private final StageTransfer stageTransfer;

    public TBSender() {
        stageTransfer = new StageTransfer();
    }

    private BizErrorModule stage2BizError(Stage stage) {
        BizErrorModule bizErrorModule = new BizErrorModule();
        if(stage.hasNetErrors()){
            // Any network error overrides the page type, so such a stage always gets
            // EVENT_NETWORK_WHITE_PAGE_ERROR. Otherwise an H5 page yields
            // EVENT_H5_WHITE_PAGE_ERROR.
            bizErrorModule.businessType = "EVENT_NETWORK"+"_"+"WHITE"+"_"+"PAGE"+"_"+"ERROR";
        }else{
            bizErrorModule.businessType = "EVENT"+"_"+stage.getPageType()+"_"+"WHITE"+"_"+"PAGE"+"_"+"ERROR";
        }
        bizErrorModule.aggregationType = AggregationType.valueOf("CONTENT");
        bizErrorModule.exceptionCode = createKey(stage);
        // unique per report
        bizErrorModule.exceptionId = bizErrorModule.businessType + SystemClock.uptimeMillis();
        bizErrorModule.exceptionDetail = stageTransfer.transfer(stage);
        bizErrorModule.throwable = null;
        bizErrorModule.thread = null;
        bizErrorModule.exceptionVersion = "1.0.0";
        bizErrorModule.exceptionArg1 = createArgs1(stage);
        bizErrorModule.exceptionArg2 = createArgs2(stage);
        bizErrorModule.exceptionArg3 = "arg3";
        bizErrorModule.exceptionArgs = createArgs(stage);
        return bizErrorModule;
    }

    /**
     * Prefers the redirect URL over the page URL; with neither, the key is the page name alone.
     * For NATIVE pages only the first path segment is kept, so paths shop/detail and shop both
     * give name_shop. A key longer than 256 characters is cut to its first 255, while a key of
     * exactly 256 stays whole.
     */
    private String createKey(Stage stage) {
        StringBuilder builder = new StringBuilder();
        builder.append(stage.getPageName());
        String url = stage.getRedirectUrl();
        if(TextUtils.isEmpty(url)){
            url = stage.getPageUrl();
        }
        if(!TextUtils.isEmpty(url)){
            if("NATIVE".equals(stage.getPageType())){
                String path = WebPathUtils.getUrlPath(url);
                int slash = path.indexOf("/");
                if(slash == -1){
                    builder.append("_").append(path);
                }else{
                    builder.append("_").append(path.substring(0,slash));
                }
            }else{
                builder.append("_").append(WebPathUtils.getUrlPath(url));
            }
        }
        String key = builder.toString();
        return key.length() > 256 ? key.substring(0, 255) : key;
    }

    /**
     * Builds a JSON string of the duration, plus appearance, complex reasons and append infos when
     * each is present. A failure while adding fields is swallowed, so the string holds whatever
     * was added before that failure.
     */
    private String createArgs1(Stage stage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration",stage.getDuration());
            Map<String, ?> appearance = stage.getAppearance();
            if (appearance != null) {
                jsonObject.put("appearance",new JSONObject(appearance));
            }
            Reasons reasons = stage.getReasons();
            if (reasons != null && reasons.getComplexReasons() != null) {
                jsonObject.put("reasons",new JSONObject(reasons.getComplexReasons()));
            }
            Map<String, Object> appendInfos = stage.getAppendInfos();
            if(stage.getAppendInfos() != null){
                jsonObject.put("appends",new JSONObject(appendInfos));
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Joins the values as comma-separated pairs and turns each colon into an equals sign. For
     * example, no weak net, errors [code:500] and net error timeout give
     * WeakNet=false,code=500,NetworkError=[,timeout]. Results longer than 256 characters are cut
     * to 255.
     */
    private String createArgs2(Stage stage) {
        StringBuilder builder = new StringBuilder();
        builder.append("WeakNet=").append(stage.hasWeakNet());
        for (String error: stage.getErrors()) {
            builder.append(",").append(error.replace(":","="));
        }
        if(stage.getNetErrors().size() != 0){
            builder.append(",").append("NetworkError=[");
            for (String neterror: stage.getNetErrors()) {
                builder.append(",").append(neterror);
            }
            builder.append("]");
        }
        String result = builder.toString();
        return result.length() > 256 ? result.substring(0, 255) : result;
    }

    /**
     * Picks one appearance value at random rather than all of them, then merges in the simple
     * reasons. A simple reason keyed appearance replaces the random pick, because putAll runs
     * afterwards.
     */
    private Map<String, Object> createArgs(Stage stage) {
        Random random = new Random();
        Map<String, Object> args = new HashMap<>();
        Map<String, ?> appearance = stage.getAppearance();
        if(appearance != null && appearance.size() != 0){
            Object[] array = appearance.values().toArray();
            args.put("appearance",array[random.nextInt(array.length)]);
        }
        Reasons reasons = stage.getReasons();
        if(reasons != null && reasons.getSimpleReasons() != null){
            args.putAll(reasons.getSimpleReasons());
        }
        return args;
    }

    private void sendError(Stage stage) {
        Context context = Global.instance().context();
        BizErrorModule bizErrorModule = stage2BizError(stage);
        BizErrorReporter.getInstance().send(context, bizErrorModule);
    }

    @Override
    public void call(Stage stage) {
        // Stages without an error code are dropped and nothing is sent.
        if(stage.hasErrorCode()){
            sendError(stage);
            Logger.e(TAG,"send whitePage");
        }
    }

    private final static String TAG = "TBSender";

}

/*
 * Tracks tracing spans for named scenes and splits each span into stages in sequence, using the
 * global Falco tracer. A scene's span is opened on its own, or, for continuous spans, as a child
 * of the first still-open span of the same page. next closes the scene's open stage and starts the
 * next one; complete and error close the last stage, finish the span and remove it from the maps.
 * Three concurrent maps hold the state: root span by page, span by scene and open stage by scene.
 * lastSpan keeps the span started most recently so its context can be exported. A scene must first
 * be opened by a generator method, or next, complete and error return false.
 */
package com.taobao.taobao.message.opentracing;

import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.Tracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * opentracing manager
 */
public class OpenTracingManager implements IOpenTracingProvider {
    private static final String KEY_IDENTIFIER = "identifier";
    /**
     * Stage name that closes the open stage without starting a new one; complete and error pass it
     * to next.
     */
    private static final String KEY_END_FLAG = "stageEndFlag";
    private static final String KEY_ERROR_MSG = "errorMsg";

    /**
     * Root span per page. finishSpan removes the entry once that span ends, so the next continuous
     * span on the page becomes a new root.
     */
    private final Map<String, FalcoSpan> spanByModule = new ConcurrentHashMap<>();
    private final Map<String, FalcoSpan> spanByScene = new ConcurrentHashMap<>();
    private final Map<String, FalcoStage> stageByScene = new ConcurrentHashMap<>();
    /**
     * Set by both generator methods and not cleared when spans finish, so getContextLatest may
     * still export a finished span's context.
     */
    private FalcoSpan lastSpan;

    private final String identifier;

    public OpenTracingManager(String identifier){
        this.identifier = identifier;
    }

    /**
     * Starts and finishes a test business span. Any Throwable, such as a NullPointerException when
     * the global tracer is null, gives false.
     */
    public static boolean checkFalco(){
        try{
            FalcoSpan span = (FalcoSpan) FalcoGlobalTracer.get().buildSpan("mp_falco_test", "mp_falco_test").startBusinessSpan();
            span.finish();
            return true;
        }catch(Throwable e){
        }
        return false;
    }

    @Override
    public void generatorIndependentSpan(String scene, String... tags){
        Map<String, String> tagMap=genTags(tags);
        FalcoTracer tracer=FalcoGlobalTracer.get();
        if(tracer==null){
            return;
        }
        // Operation name gets an "IM_" prefix, so scene "login" becomes "IM_login".
        FalcoTracer.FalcoSpanBuilder spanBuilder= tracer.buildSpan("IM","IM_"+scene);
        FalcoSpan span= (FalcoSpan) ((Tracer.SpanBuilder) spanBuilder).start();
        span.setBaggageItem(KEY_IDENTIFIER,identifier);
        // A second span for the same scene replaces the first in this map.
        spanByScene.put(scene,span);
        addTags(span,tagMap);
        lastSpan=span;
    }

    @Override
    public void generatorContinuousSpan(String pageName, String scene, String... tags){
        Map<String, String> tagMap=genTags(tags);

        FalcoTracer tracer=FalcoGlobalTracer.get();
        if(tracer==null){
            return;
        }
        FalcoTracer.FalcoSpanBuilder spanBuilder= tracer.buildSpan(pageName,pageName+"_"+scene);//派发的名称为：pageName_scene
        // The first span of a page becomes its root; later spans of that page are children of the
        // root until the root is finished.
        FalcoSpan parent= spanByModule.get(pageName);
        FalcoSpan span;
        if(parent==null){
            span= (FalcoSpan) ((Tracer.SpanBuilder) spanBuilder).start();
            spanByModule.put(pageName,span);
        }else{
            span= (FalcoSpan) ((Tracer.SpanBuilder) spanBuilder).asChildOf(parent).start();
        }
        span.setBaggageItem(KEY_IDENTIFIER,identifier);
        spanByScene.put(scene,span);
        addTags(span,tagMap);
        lastSpan=span;
    }

    private void addTags(Span span, Map<String, String> tags){
        if(!CollectionUtil.isEmpty(tags)){
            for(Map.Entry<String,String> entry:tags.entrySet()){
                span.setTag(entry.getKey(),entry.getValue());
            }
        }
    }

    @Override
    public Map<String, String> getContextByScene(String scene) {
        FalcoTracer tracer=FalcoGlobalTracer.get();
        if(tracer==null){
            return null;
        }
        // Gives null when there is no tracer, no span for the scene or no span context; otherwise
        // the context as serialized by injectContextToMap.
        Span span= spanByScene.get(scene);
        if(span==null||span.context()==null){
            return null;
        }
        return tracer.injectContextToMap(span.context());
    }

    @Override
    public Map<String, String> getContextLatest() {
        FalcoTracer tracer=FalcoGlobalTracer.get();
        if(tracer==null){
            return null;
        }
        if(lastSpan==null||lastSpan.context()==null){
            return null;
        }
        return tracer.injectContextToMap(lastSpan.context());
    }

    /**
     * Reads tags as key/value pairs: ("a","1","b") gives {a=1}, because an odd last element is
     * dropped, and a repeated key keeps its last value.
     */
    private Map<String,String> genTags(String... tags){
        Map<String,String> tagMap=new HashMap<>();
        if(tags!=null&&tags.length>0){
            for(int i=0;i<tags.length/2;i++){
                tagMap.put(tags[i*2],tags[i*2+1]);
            }
        }
        return tagMap;
    }

    private boolean finishSpan(String scene, String result, String errorMsg){
        if(TextUtils.isEmpty(scene)){
            return false;
        }
        // Removing by scene first means a second finish for the same scene returns false.
        FalcoSpan span=spanByScene.remove(scene);
        if(span==null){
            return false;
        }
        if(!TextUtils.isEmpty(errorMsg)){
            span.setTag(KEY_ERROR_MSG, errorMsg);
        }
        span.finish(result);
        String module=null;
        // Matches by identity to find whether this span is a page root, so that page can start a
        // fresh root later.
        for(Map.Entry<String,FalcoSpan> entry:spanByModule.entrySet()){
            if(entry.getValue()==span){
                module=entry.getKey();
            }
        }
        if(!TextUtils.isEmpty(module)){
            spanByModule.remove(module);
        }
        return true;
    }

    private void reportError(String module, String point, String errorMsg, Map<String, Object> info){
        MonitorProvider monitorProvider= ConfigManager.getInstance().getMonitorAdapter();
        if(monitorProvider!=null){
            // Errors are always reported with code "-1" and the info map as extra data.
            MonitorErrorParam param=new MonitorErrorParam.Builder(module, point, "-1", errorMsg).extInfo(info).build();
            monitorProvider.monitorError(param);
        }
    }

    private void formatLog(String module,String point, String errorMsg, Map<String, String> ext) {
        // Log type is 0 without an error message and 1 with one.
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(TextUtils.isEmpty(errorMsg)? 0: 1).module(module).point(point).errMsg(errorMsg).ext(mapConvertStr(ext)).build());
    }

    private Map<String, Object> mapConvert(Map<String, String> map){
        Map<String, Object> newMap=new HashMap<>();
        if(!CollectionUtil.isEmpty(map)){
            for(Map.Entry<String,String> entry:map.entrySet()){
                newMap.put(entry.getKey(), entry.getValue());
            }
        }
        return newMap;
    }

    /**
     * Flattens a map back into alternating key and value entries, the reverse of genTags, or an
     * empty array for an empty map.
     */
    private String[] mapConvertStr(Map<String, String> map){
        String[] newMap;
        if(!CollectionUtil.isEmpty(map)){
            newMap=new String[map.size()*2];
            int i=0;
            for(Map.Entry<String,String> entry:map.entrySet()){
                newMap[i*2]=entry.getKey();
                newMap[i*2+1]=entry.getValue();
                i++;
            }
        }else{
            newMap=new String[0];
        }
        return newMap;
    }

    @Override
    public boolean next(String scene, String stageName, String... info){
        return next(scene, stageName, null, info);
    }

    @Override
    public boolean next(String scene, String stageName, String errorMsg, String... info){
        FalcoSpan span = spanByScene.get(scene);
        // The open stage is removed even when the scene has no span, so a stale stage never
        // carries over.
        FalcoStage lastStage = stageByScene.remove(scene);

        if (span != null) {
            Map<String, String> infoStr = genTags(info);
            // An errorMsg entry in info overrides the argument: info ("errorMsg","timeout") makes
            // the message "timeout".
            errorMsg = info != null &&  infoStr.containsKey(KEY_ERROR_MSG)? ValueUtil.getString(infoStr, KEY_ERROR_MSG): errorMsg;
            addTags(span, infoStr);
            long now = TimeStamp.getCurrentTimeStamp();
            if (lastStage != null) {
                // The error is attached to the closing stage whenever one is given.
                if (!TextUtils.isEmpty(errorMsg)) {
                    lastStage.finish(now, errorMsg);
                }else {
                    lastStage.finish(now);
                }
            }
            // With the end flag only the previous stage is closed and no new one is opened.
            if(!KEY_END_FLAG.equals(stageName)){
                lastStage = span.customStage(stageName);
                if(lastStage!=null){
                    stageByScene.put(scene, lastStage);
                    // The new stage starts one tick after the previous stage's end time, so the
                    // two never overlap.
                    lastStage.start(now+1);
                    if(Env.isDebug()) {
                        formatLog(scene, stageName, errorMsg, infoStr);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean complete(String scene, String... info) {
        // Closes the last stage through next, then finishes the span as "succeed" only if the
        // scene had a span.
        boolean state=next(scene, KEY_END_FLAG, info);
        if(state) {
            return finishSpan(scene, "succeed", null);
        }else{
            return false;
        }
    }

    @Override
    public boolean error(String scene, String stageName, String errorMsg, String... info) {
        // Info is parsed here for the report, while next gets the raw info so an errorMsg entry
        // there can override the message on the closing stage.
        Map<String, String> infoStr = genTags(info);
        boolean state = next(scene, KEY_END_FLAG, errorMsg, info);
        if(state) {
            // The report uses the errorMsg argument, while the span is then finished as "failed"
            // with the same message.
            reportError(scene, stageName, errorMsg, mapConvert(infoStr));
            return finishSpan(scene, "failed", errorMsg);
        }else{
            return false;
        }
    }
}

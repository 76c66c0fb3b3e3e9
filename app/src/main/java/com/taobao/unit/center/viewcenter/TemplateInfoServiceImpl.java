/*
 * Resolves message-card templates into renderable layout descriptions and relays template sync
 * notifications to callers. getLayoutInfo tries three sources in turn: the synced template and the
 * synced layout it points to, then a built-in table keyed by layoutId, then the caller's
 * templateInfo and templateType. Each exit of getLayoutInfo reports success or a numbered failure
 * to MsgAsyncMonitor. getLayoutStyle reads only the synced template. Both sync services are looked
 * up from DelayInitContainer on every call, and the listener methods keep a map from caller
 * listeners to the wrappers registered with the template sync service so each one can be
 * unregistered later.
 */
package com.taobao.unit.center.viewcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.viewcenter.config.LayoutStyle;

import java.util.HashMap;
import java.util.Map;

public class TemplateInfoServiceImpl implements ITemplateService{
    private static final String TAG = "TemplateInfoService";
    /**
     * Maps each caller listener to the wrapper registered with ITemplateSyncService, so
     * removeSyncListener can hand back that same wrapper object; as a HashMap, the key's equals
     * and hashCode decide which entry matches.
     */
    private Map<ISyncListener,ITemplateSyncService.ISyncLisenter> cacheListener = new HashMap<>();

    @Override
    public LayoutStyle getLayoutStyle(String templateType, int templateId) {
        // A non-positive id skips the lookup and goes straight to the error log and a null result,
        // and null or empty synced template data does the same.
        if (templateId > 0){
            ITemplateSyncService service = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            String templateData = service.getTemplateData(templateId);
            if (!TextUtils.isEmpty(templateData)){
                LayoutStyle layoutStyle = new LayoutStyle();
                // The sync service derives the card style from the raw template string, and
                // uniqueId is the id as text, so templateId 42 gives uniqueId "42".
                layoutStyle.cardStyle = service.getLayoutStyle(templateData);
                layoutStyle.uniqueId = String.valueOf(templateId);
                return layoutStyle;
            }
        }
        // Reached for a non-positive id or missing template data; the caller gets null, and unlike
        // getLayoutInfo nothing is reported to the monitor.
        MessageLog.e(TAG,"template is invalid, id: "+templateId);
        return null;
    }

    @Override
    public LayoutInfo getLayoutInfo(String templateType, int templateId, JSONObject templateInfo) {
        // The monitor body records the three inputs once, so every success and failure report
        // below carries the same payload, with templateInfo nested as an object.
        JSONObject monitorBody = new JSONObject();
        monitorBody.put("templateType",templateType);
        monitorBody.put("templateId",templateId);
        monitorBody.put("templateInfo",templateInfo);
        // The call is rejected only when both keys are missing; a type with no id, or an id with
        // no type, goes on. Debug builds throw so the bad call surfaces at once, while release
        // builds log, report code 100 and return null.
        if (TextUtils.isEmpty(templateType) && templateId <= 0){
            if (Env.isDebug()){
                throw new IllegalArgumentException("templateType and templateId is null");
            }
            MessageLog.e(TAG,"templateType and templateId is null");
            MsgAsyncMonitor.commitFail("COMFRM","getLayoutInfo",monitorBody.toJSONString(),"100","");
            return null;
        }
        //获取模版数据
        if (templateId > 0){
            ITemplateSyncService syncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            ILayoutSyncService layoutSync = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
            // The template data is JSON text whose layoutId and nameSpace fields name the synced
            // layout to load; when it is null or empty, both the synced layout and the built-in
            // table are skipped.
            String templateData = syncService.getTemplateData(templateId);
            if (!TextUtils.isEmpty(templateData)){
                try{
                    // Parsing and every lookup below sit in one try, so malformed JSON or a value
                    // of the wrong type ends this branch in the catch, which drops to the
                    // invalid-template log and then the templateInfo fallback.
                    JSONObject jsonObject = JSON.parseObject(templateData);
                    String layoutId = jsonObject.getString("layoutId");
                    String layoutNameSpace = jsonObject.getString("nameSpace");
                    UnitCenterLayoutInfoModel layoutInfoModel = layoutSync.getLayoutInfoModel(layoutNameSpace,layoutId);
                    // A null model or empty layoutData, like a null parse result or a missing
                    // layoutJson object further in, skips straight to the built-in table below
                    // instead of failing.
                    if (layoutInfoModel != null && layoutInfoModel.layoutData != null && !TextUtils.isEmpty(layoutInfoModel.layoutData)){
                        JSONObject jsonObject2 = JSON.parseObject(layoutInfoModel.layoutData);
                        if (jsonObject2 != null){
                            JSONObject layoutData = jsonObject2.getJSONObject("layoutJson");
                            if (layoutData != null){
                                LayoutInfo layoutInfo = new LayoutInfo();
                                layoutInfo.uniqueId = String.valueOf(templateId);
                                layoutInfo.renderTemplate = new RenderTemplate();
                                // The layoutJson object itself becomes the render data, so the
                                // widget receives the synced layout's own fields.
                                layoutInfo.renderTemplate.renderData = layoutData;
                                // layoutType picks the renderer: 0 takes the layout's own name, 1
                                // and 2 fall back to common widgets when the name is empty, and 3
                                // always uses "__pelriTo". Types 0 to 2 render as "native". Any
                                // other value leaves the name null, which fails the check below.
                                switch (layoutInfoModel.layoutType){
                                    case 0:// native
                                        layoutInfo.renderTemplate.name = layoutData.getString("name");
                                        layoutInfo.renderTemplate.renderType = "native";
                                        break;
                                    case 1:// weex
                                        layoutInfo.renderTemplate.name = layoutData.getString("name");
                                        if (TextUtils.isEmpty(layoutInfo.renderTemplate.name)){
                                            layoutInfo.renderTemplate.name = "widget.message.common.weex";
                                        }
                                        layoutInfo.renderTemplate.renderType = "native";
                                        break;
                                    case 2:
                                        layoutInfo.renderTemplate.name = layoutData.getString("name");
                                        if (TextUtils.isEmpty(layoutInfo.renderTemplate.name)){
                                            layoutInfo.renderTemplate.name = "widget.message.common.template";
                                            // When type 2 has no name it also gets a default click
                                            // handler; the eventHandler block after the switch
                                            // replaces it if the layout defines its own.
                                            layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.template.click\",\"data\":{\"props\":\"${props}\",\"message\":\"${message}\"}}]}",Map.class);

                                        }
                                        layoutInfo.renderTemplate.renderType = "native";
                                        break;
                                    case 3:// pelriTo
                                        layoutInfo.renderTemplate.name = "__pelriTo";
                                        layoutInfo.renderTemplate.renderType = "pelriTo";
                                        break;
                                    default:
                                        MessageLog.e(TAG,"unsupport layoutType");
                                        break;
                                }
                                // Runs after the switch so a layout-supplied eventHandler object
                                // overrides any default set above. Each key maps to an array
                                // parsed as EventHandlerItem entries, so {"click":[...]} gives one
                                // "click" list. The map is replaced before the loop, so a parse
                                // failure partway keeps the keys read so far and has already
                                // dropped any earlier default.
                                if (jsonObject2.containsKey("eventHandler")){
                                    try{
                                        JSONObject eventHandlerJson = jsonObject2.getJSONObject("eventHandler");
                                        layoutInfo.eventHandler = new HashMap<>();
                                        for (String key : eventHandlerJson.keySet()){
                                            layoutInfo.eventHandler.put(key,JSONArray.parseArray(eventHandlerJson.getString(key),EventHandlerItem.class));
                                        }
                                    }catch (Exception e){
                                        // 事件配置解析失败时忽略
                                    }
                                }
                                // A layout whose name is still empty here is not returned and
                                // falls through to the built-in table by layoutId. For example,
                                // type 0 with no "name" in layoutJson and layoutId "23042" ends up
                                // as the common text widget.
                                if (!TextUtils.isEmpty(layoutInfo.renderTemplate.name)){
                                    MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                                    return layoutInfo;
                                }
                            }
                        }
                    }
                    // 布局数据不可用时，按layoutId使用内置模版
                    if (TextUtils.equals(layoutId,"23042")){
                        // Built-in layouts keyed by the layoutId string, each with a fixed widget
                        // name and event handlers. Native entries get an empty renderData object.
                        // PelriTo entries carry their template descriptor inline. An unlisted
                        // layoutId falls through to the invalid-template log.
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.text";
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.text.clickSpan\",\"data\":{}}]}",Map.class);

                        layoutInfo.renderTemplate.renderType = "native";
                        // Each built-in entry reports success with the same payload as a synced
                        // layout, so monitoring does not tell the two apart.
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"23043") || TextUtils.equals(layoutId,"30034")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.image";
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.media.click\",\"data\":{\"props\":\"${props}\",\"message\":\"${message}\"}}]}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"24027")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.audio";
                        // The audio entry wires three events: cardRead marks the message read,
                        // while playComplete and audioPlay each send a card state update carrying
                        // their own type value.
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"cardRead\":[{\"type\":\"eventHandler.message.messageFlow.markRead\",\"data\":{\"props\":\"${props}\",\"message\":\"${message}\"}}],\"playComplete\":[{\"type\":\"eventhandler.message.card.updateState\",\"data\":{\"type\":\"audioPlayComplete\"}}],\"audioPlay\":[{\"type\":\"eventhandler.message.card.updateState\",\"data\":{\"type\":\"audioPlay\"}}]}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"24028")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.video";
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.media.click\",\"data\":{\"props\":\"${props}\",\"message\":\"${message}\"}}]}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"23044") || TextUtils.equals(layoutId,"23045")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.system";
                        // The click list holds two handlers, system then ccSystem, and each is
                        // passed only props, not the message.
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.system.clickSpan\",\"data\":{\"props\":\"${props}\"}},{\"type\":\"eventhandler.message.ccSystem.clickSpan\",\"data\":{\"props\":\"${props}\"}}]}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"24032") || TextUtils.equals(layoutId,"37127")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.weex";
                        // Parsing "{}" yields an empty map, so this weex entry registers no events
                        // but still has a non-null handler map.
                        layoutInfo.eventHandler = JSONArray.parseObject("{}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"23049") || TextUtils.equals(layoutId,"23047")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.name = "__pelriTo";
                        layoutInfo.renderTemplate.renderType = "pelriTo";
                        // This entry gets an empty handler map, while the two pelriTo entries
                        // below leave eventHandler unset.
                        layoutInfo.renderTemplate.renderData = JSONObject.parseObject("{\"name\":\"alimp_sp_b2\",\"version\":\"1640584912462\",\"url\":\"https://ossgw.alicdn.com/rapid-oss-bucket/1640584912462/alimp_sp_b2.zip\"}");
                        layoutInfo.eventHandler = new HashMap<>();
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"24029")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.renderData = new JSONObject();
                        layoutInfo.renderTemplate.name = "widget.message.common.template";
                        layoutInfo.eventHandler = JSONArray.parseObject("{\"click\":[{\"type\":\"eventhandler.message.template.click\",\"data\":{\"props\":\"${props}\",\"message\":\"${message}\"}}]}",Map.class);
                        layoutInfo.renderTemplate.renderType = "native";
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"29034")){
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.name = "__pelriTo";
                        layoutInfo.renderTemplate.renderType = "pelriTo";
                        // This descriptor adds a height field of 170, which the pelriTo entry
                        // above does not have.
                        layoutInfo.renderTemplate.renderData = JSONObject.parseObject("{\"name\":\"alimp_message_a1_v2\",\"version\":\"1560410839730\",\"url\":\"https://ossgw.alicdn.com/rapid-oss-bucket/1560410839730/alimp_message_a1_v2.zip\",\"height\":170}");
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }else if (TextUtils.equals(layoutId,"24033")){ // 名片
                        LayoutInfo layoutInfo = new LayoutInfo();
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        layoutInfo.renderTemplate.name = "__pelriTo";
                        layoutInfo.renderTemplate.renderType = "pelriTo";
                        layoutInfo.renderTemplate.renderData = JSONObject.parseObject("{\"name\":\"alimp_mingpian\",\"version\":\"1634095303153\",\"url\":\"https://ossgw.alicdn.com/rapid-oss-bucket/1634095303153/alimp_mingpian.zip\",\"height\":170}");
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    }
                }catch (Exception e){
                    // 解析失败时按无效模版处理
                }
            }
            // Reached when a positive id yields no layout: empty template data, a layoutId missing
            // from the table, or an error caught above. The call still goes on to try
            // templateInfo.
            MessageLog.e(TAG,"template is invalid, id: "+templateId);
        }
        // With no templateInfo nothing is left to render, so code 101 is reported and null is
        // returned; this also ends a call that passed only templateType.
        if (templateInfo == null){
            MessageLog.e(TAG,"templateId and templateInfo is null");
            MsgAsyncMonitor.commitFail("COMFRM","getLayoutInfo",monitorBody.toJSONString(),"101","no template match");
            return null;
        }else {
            // Only "native" and "weex" build from templateInfo here, and "weex" falls back to the
            // common weex widget when templateInfo has no name. "miniapp", unknown types and an
            // empty type all continue to the pelriTo default.
            if (!TextUtils.isEmpty(templateType)){
                // The isEmpty guard above is needed because switching on a null String throws
                // NullPointerException.
                switch (templateType){
                    case "native":
                        LayoutInfo layoutInfo = new LayoutInfo();
                        // uniqueId still comes from templateId, so a call that reaches here with
                        // templateId 0 gets uniqueId "0".
                        layoutInfo.uniqueId = String.valueOf(templateId);
                        layoutInfo.renderTemplate = new RenderTemplate();
                        // The name is taken from templateInfo as is; a missing name leaves it
                        // null, and unlike the synced path the layout is still returned.
                        layoutInfo.renderTemplate.name = templateInfo.getString("name");
                        layoutInfo.renderTemplate.renderType = "native";
                        // The whole templateInfo object becomes the render data, including the
                        // name field read above.
                        layoutInfo.renderTemplate.renderData = templateInfo;
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo;
                    case "weex":
                        LayoutInfo layoutInfo1 = new LayoutInfo();
                        layoutInfo1.uniqueId = String.valueOf(templateId);
                        layoutInfo1.renderTemplate = new RenderTemplate();
                        layoutInfo1.renderTemplate.name = templateInfo.getString("name");
                        if (TextUtils.isEmpty(layoutInfo1.renderTemplate.name)){
                            layoutInfo1.renderTemplate.name = "widget.message.common.weex";
                        }
                        layoutInfo1.renderTemplate.renderType = "native";
                        layoutInfo1.renderTemplate.renderData = templateInfo;
                        MsgAsyncMonitor.commitSuccess("COMFRM","getLayoutInfo",monitorBody.toJSONString());
                        return layoutInfo1;
                    case "miniapp":// 暂不支持小程序
                        break;
                    default:
                        MessageLog.e(TAG,"unsupport render type");
                        break;
                }
            }
            // Default renders templateInfo as pelriTo. The layout is usable but reported as
            // failure code 102, so monitoring counts it apart from real successes.
            LayoutInfo layoutInfo = new LayoutInfo();
            layoutInfo.uniqueId = String.valueOf(templateId);
            layoutInfo.renderTemplate = new RenderTemplate();
            layoutInfo.renderTemplate.name = "__pelriTo";
            layoutInfo.renderTemplate.renderType = "pelriTo";
            layoutInfo.renderTemplate.renderData = templateInfo;
            MsgAsyncMonitor.commitFail("COMFRM","getLayoutInfo",monitorBody.toJSONString(),"102","user default template");
            return layoutInfo;
        }
    }

    @Override
    public void addSyncListener(final ISyncListener listener) {
        if (listener != null){
            ITemplateSyncService service = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            // The wrapper only forwards onSync, adapting the caller's ISyncListener to the sync
            // service's own listener type.
            ITemplateSyncService.ISyncLisenter syncLisenter = new ITemplateSyncService.ISyncLisenter() {
                @Override
                public void onSync() {
                    listener.onSync();
                }
            };
            service.addSyncLisenter(syncLisenter);
            // The wrapper, not the caller's object, is what the sync service knows, so it is
            // cached under the caller's listener for removal.
            cacheListener.put(listener,syncLisenter);
        }
    }

    @Override
    public void removeSyncListener(ISyncListener listener) {
        if (listener != null){
            ITemplateSyncService service = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            // A listener that was never added, or was already removed, is ignored; remove returns
            // the wrapper and drops the entry in one step.
            if (cacheListener.containsKey(listener)){
                service.removeSyncLisenter(cacheListener.remove(listener));
            }
        }
    }
}

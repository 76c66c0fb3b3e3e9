/*
 * Ties template lookup, widget rendering and event handling together for one identifier. Views are
 * built from a LayoutInfo or a template id, and renderView binds data and an action dispatcher to
 * them, indexing each widget by its VC_UNI_ID data field and by hash code. The shared EventManager
 * is created on the first renderView; its dispatcher handles "refresh" actions by re-binding the
 * widget with merged data and caching that data, and forwards other actions to dispatchers given
 * to the three-argument renderView. dispose releases both managers and every rendered widget and
 * empties all maps.
 */
package com.taobao.unit.center.viewcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.Disposable;
import com.taobao.message.lab.comfrm.inner2.EventManager;
import com.taobao.message.lab.comfrm.inner2.ExecuteService;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceChangeObserver;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceManager;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceProvider;
import com.taobao.message.lab.comfrm.inner2.resource.ResourceManager;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.lab.comfrm.render.WidgetInterface;
import com.taobao.message.message_open_api.OpenApiService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewCenterServiceImpl implements IViewCenterService{

    private String identifier;
    private ITemplateService templateService;
    private IEventService eventService;
    private IRenderService renderService;
    private EventManager eventManager;
    private IResourceManager resourceManager;
    /**
     * Latest widget per VC_UNI_ID, used to find the target of a refresh action.
     */
    private Map<String, WidgetInterface> widgetInterfaceMap = new ConcurrentHashMap<>();
    /**
     * Every rendered widget keyed by hashCode, so dispose reaches each instance even when several
     * share one VC_UNI_ID.
     */
    private Map<Integer,WidgetInterface> id2widgetInstance = new ConcurrentHashMap<>();
    @Deprecated
    private Map<String,ActionDispatcher> actionDispatcherMap= new ConcurrentHashMap<>();
    /**
     * Data from the last refresh per VC_UNI_ID, merged over the next render's data so a re-render
     * keeps the refreshed values.
     */
    private Map<String, Map<String,Object>> cacheUIDataMap = new HashMap<>();

    public ViewCenterServiceImpl(String identifier){
        this.identifier = identifier;
        templateService = new TemplateInfoServiceImpl();
        eventService = new EventServiceImpl();
        renderService = new RenderServiceImpl();
    }


    @Override
    public WidgetInterface createView(Context context, LayoutInfo layoutInfo) {
        return renderService.createWidget(context,identifier,layoutInfo);
    }

    @Override
    public WidgetInterface createView(Context context, int templateId) {
        // Only the id is given, so getLayoutInfo tries its synced and built-in paths and, with no
        // templateInfo to fall back on, returns null when both fail; a non-positive id throws in
        // debug builds.
        LayoutInfo layoutInfo = templateService.getLayoutInfo(null,templateId,null);
        if (layoutInfo != null){
            return createView(context,layoutInfo);
        }
        return null;
    }

    @Override
    public void renderView(WidgetInterface view, JSONObject data) {
        // Created once from the first rendered view's context, which must be an Activity for
        // createEventManager; later views share it whatever their context.
        if (eventManager == null){
            eventManager = createEventManager(view.getView().getContext());
        }
        // The view must be a WidgetInstance, or this cast throws ClassCastException.
        WidgetInstance widgetInstance = (WidgetInstance) view;
        ViewObject viewObject = widgetInstance.getViewObject();
        JSONObject finalData = new JSONObject();
        finalData.putAll(data);
        // Cached refresh data is applied after the new data, so it wins on shared keys: data
        // {VC_UNI_ID:"a", x:1} with cache {x:2} binds x:2.
        if (cacheUIDataMap.containsKey(finalData.getString("VC_UNI_ID"))){
            // 合并之前刷新时缓存的数据
            finalData.putAll(cacheUIDataMap.get(finalData.getString("VC_UNI_ID")));
        }
        viewObject.data = finalData;
        widgetInstance.bindViewObject(viewObject,eventService.createActionDispatcher(widgetInstance.getView().getContext(),identifier,viewObject.info,finalData,eventManager));

        // A second view rendered with the same VC_UNI_ID replaces the first here, so refreshes
        // reach only the latest one.
        widgetInterfaceMap.put(finalData.getString("VC_UNI_ID"),view);

        id2widgetInstance.put(widgetInstance.hashCode(),widgetInstance);
    }

    @Override
    public void renderView(WidgetInterface view, JSONObject data, ActionDispatcher actionDispatcher) {
        renderView(view,data);
        // Registered after rendering; actions other than refresh for this VC_UNI_ID are forwarded
        // to it.
        actionDispatcherMap.put(data.getString("VC_UNI_ID"),actionDispatcher);
    }

    @Override
    public void dispose() {
        if (eventManager != null){
            eventManager.dispose();
        }
        if (resourceManager != null){
            resourceManager.dispose();
        }
        // Each rendered widget is disposed before the maps are emptied.
        Iterator<Map.Entry<Integer,WidgetInterface>> iterator = id2widgetInstance.entrySet().iterator();
        while (iterator.hasNext()){
            iterator.next().getValue().dispose();
        }
        id2widgetInstance.clear();
        widgetInterfaceMap.clear();
        actionDispatcherMap.clear();
        cacheUIDataMap.clear();
    }

    private EventManager createEventManager(Context context){
        CommandHandler commandHandler = new CommandHandler() {
            @Override
            public void handle(Command command) {
            }
        };
        ActionDispatcher actionDispatcher = new ActionDispatcher() {
            @Override
            public void dispatch(final Action action) {
                // The action context carries originData, the data the widget was bound with, plus
                // the identifier; the target key is originData's VC_UNI_ID.
                Map<String, Object> map = action.getContext();
                final Map data = (Map) map.get("originData");
                final String uniqueKey = (String) data.get("VC_UNI_ID");
                final String identifier = (String) map.get("identifier");
                MessageLog.w("viewcenter","refresh view: "+" |uni_id:"+uniqueKey);
                if (!TextUtils.isEmpty(uniqueKey)){
                    if (TextUtils.equals(action.getName(),"refresh")){
                        // 内部处理
                        final Disposable disposable = (Disposable) widgetInterfaceMap.get(uniqueKey);
                        // The instanceof check also skips a missing entry, since null is never an
                        // instance.
                        if (disposable instanceof WidgetInterface){
                            // The re-bind runs later on UIHandler, after dispatch has returned.
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject newData = new JSONObject();
                                    newData.putAll(data);
                                    // Action data overrides originData on shared keys, and the
                                    // same action data is cached so a later renderView of this id
                                    // keeps it.
                                    newData.putAll((Map)action.getData());
                                    // 重新渲染之前，记录下刷新的数据
                                    cacheUIDataMap.put(uniqueKey,(Map) action.getData());
                                    WidgetInstance widgetInstance = (WidgetInstance) disposable;
                                    widgetInstance.getViewObject().data = newData;
                                    widgetInstance.bindViewObject(widgetInstance.getViewObject(),eventService.createActionDispatcher(widgetInstance.getView().getContext(),identifier,widgetInstance.getViewObject().info,newData,eventManager));
                                }
                            });
                        }
                    }else {
                        // 外部处理
                        ActionDispatcher actionDispatcher = actionDispatcherMap.get(uniqueKey);
                        if (actionDispatcher != null){
                            actionDispatcher.dispatch(action);
                        }
                    }

                }
            }
        };

        IResourceManager resourceManager = new ResourceManager();
        // A provider with priority 5 that returns null for every resource and never reports
        // changes.
        resourceManager.addResourceProvider(new IResourceProvider() {
            @Override
            public void dispose() {
            }

            @Override
            public String fetchResource(String s) {
                return null;
            }

            @Override
            public int getPriority() {
                return 5;
            }

            @Override
            public void subscribeResourceChange(IResourceChangeObserver iResourceChangeObserver) {

            }
        });

        // Wires the dispatcher above, the empty command handler and the resource manager into the
        // event manager with the given script path.
        EventManager eventManager = new EventManager(actionDispatcher,commandHandler,resourceManager,null,"script/dxCardEvent.js");
        // The context is cast to Activity, which throws if the first rendered view was not created
        // with an Activity context.
        eventManager.registerService(PageService.class,new PageService((Activity)context));
        eventManager.registerService(ExecuteService.class,new OpenApiService(context));
        // Kept so dispose can release the resource manager along with the event manager.
        this.resourceManager = resourceManager;
        return eventManager;
    }
}

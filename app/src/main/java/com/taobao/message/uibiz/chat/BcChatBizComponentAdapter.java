/*
 * Decides which business sub-components a BC chat page gets and attaches them to the page's
 * component group. The constructor builds the background service and the background component.
 * initBizComponents(parent) then stores the group and fills componentMap: from the bizData
 * "bizComponents" list, with nothing for light chat, or with the background component by default.
 * It then creates the helper and assembles by index. assembleBizComponents needs parent and
 * chatBizComponentHelper, which exist only after initBizComponents(parent) runs. The static
 * switches are shared by every instance.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.adapter.BcChatBackgroundAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务组件处理类
 */


public class BcChatBizComponentAdapter implements MPChatBizComponentService {

    private static final String TAG = "BcBizComponentAdapter";

    private final String identifier;
    private final String identifierType;
    private final AbsComponentGroup component;
    private AbsComponentGroup parent;
    /**
     * Created in initBizComponents(parent); handleEvent ignores events while it is still null.
     */
    private BcChatBizComponentHelper chatBizComponentHelper;
    private MPChatBackgroundService chatBackgroundService;

    /**
     * 定义部分开关逻辑，用于各场景特殊处理
     */
    public static boolean sEnableSelfInput = true;
    public static boolean sEnableBackground = true;
    public static boolean sEnableAssociation = true;

    /**
     * Created once in the constructor, but it is put into componentMap, and so attached, only when
     * assembleComponents chooses it.
     */
    private MPChatBackgroundComponent chatBackgroundComponent;
    /**
     * Maps a component name to the instance to attach. assembleBizComponents looks names up here,
     * so an index missing from the map is only logged.
     */
    private Map<String, BaseComponent> componentMap = new HashMap<>(10);

    public BcChatBizComponentAdapter(String identifier, String identifierType, @NonNull AbsComponentGroup component) {
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.component = component;
        initBizService();
        initBizComponents();
    }

    /**
     * Returns true whenever bizData parses to an object with a "bizComponents" key, even if the
     * list is empty or holds only unknown names; in that case the default background is not added.
     * Unknown names are ignored, and a repeated name overwrites the same map key.
     */
    private boolean addComponentsWithConfig(String bizData) {
        JSONObject bizDataObj = JSON.parseObject(bizData);
        if (bizDataObj != null && bizDataObj.containsKey("bizComponents")) {
            JSONArray components = bizDataObj.getJSONArray("bizComponents");

            for (int i = 0; i < components.size(); i++) {
                switch (components.getString(i)) {
                    case "MPChatBackgroundComponent":
                        componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only one of three choices applies, in this priority: the configured list, then the
     * light-chat flag (nothing added), then the default background component.
     */
    private void assembleComponents() {
        String bizData = null;
        // Without component info bizData stays null; addComponentsWithConfig proceeds only when
        // parsing yields a non-null object.
        if (parent.getRuntimeContext().getComponentInfo() != null) {
            bizData = parent.getRuntimeContext().getComponentInfo().bizData;
        }
        if (addComponentsWithConfig(bizData)) {
            //按配置组装
        }  else if(parent.getRuntimeContext().getParam().getBoolean("isLightChat", false)){
            //是轻量版
        } else {
            /**
             * 默认组装背景组件
             */
            componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);

            //预加载输入框菜单栏数据
            preloadInputMenuData();
        }
    }

    private void initBizComponents() {
        chatBackgroundComponent = new MPChatBackgroundComponent();
    }

    private void preloadInputMenuData() {
        String targetId = parent.getRuntimeContext().getParam().getString("targetId");
        String targetType = parent.getRuntimeContext().getParam().getString("source");
    }

    /**
     * index is a componentMap key. The component is set up only if it is found and has no parent
     * yet, so a repeat call for a component that is already attached does nothing.
     */
    @Override
    public void assembleBizComponents(String index) {
        //assemble instance of MPChatBizComponent
        AbsComponent component;

        component = componentMap.get(index);

        if (component != null) {
            if (component.getParent() == null) {
                try {
                    // Each component gets its own clone of the parent's RuntimeContext. If cloning
                    // throws, the stack trace is printed, onCreate is skipped and assembly
                    // continues.
                    component.onCreate((RuntimeContext) parent.getRuntimeContext().clone());
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }

                switch (index) {
                    case "MPChatBackgroundComponent":
                        // With sEnableBackground off, the background component still goes through
                        // onCreate but is neither attached to parent nor registered with the
                        // helper.
                        if (sEnableBackground) {
                            parent.assembleComponent(component);
                            chatBizComponentHelper.addChatBackgroundComponent(parent);
                        }
                        break;
                    default:
                        parent.assembleComponent(component);
                        break;
                }
            }
        } else {
            MessageLog.e(TAG, "componentMap.get(" + index + ") is null!!!");
        }
    }

    @Override
    public void handleEvent(BubbleEvent event) {
        if (chatBizComponentHelper != null) {
            chatBizComponentHelper.handleEvent(event);
        }
    }

    @Override
    public void initBizComponents(AbsComponentGroup parent) {
        this.parent = parent;
        //assemble MPChatBizComponent
        assembleComponents();
        // The helper is created after assembleComponents but before the assembleBizComponents
        // calls below, which use it when attaching the background component.
        chatBizComponentHelper = new BcChatBizComponentHelper(identifier, identifierType);
        chatBizComponentHelper.setComponentGroup(parent);
        //注册相应特性插件
        assembleBizComponents("MPChatBackgroundComponent");
        assembleBizComponents("QuoteInputComponent");
        preloadInputMenuData();
    }

    @Override
    public void onReceiveNotifyEvent(NotifyEvent notifyEvent) {
    }

    /**
     * init biz services
     */
    private void initBizService() {
        //init bc chat background service
        chatBackgroundService = new BcChatBackgroundAdapter(identifier, identifierType);
    }

    /**
     * Returns the BcChatBackgroundAdapter built in the constructor for this identifier and type,
     * so it is available before initBizComponents(parent) runs.
     */
    @Override
    public MPChatBackgroundService getChatBackgroundService() {
        return chatBackgroundService;
    }
}

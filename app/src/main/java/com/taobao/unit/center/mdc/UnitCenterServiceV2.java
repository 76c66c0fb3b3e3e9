/*
 * Turns a message's template data into a layout lookup, and from that into a component name, a
 * compatibility code, or a rendered Android view. Every public path parses the JSON in
 * templateData with fastjson to get nameSpace and layoutId, fetches a UnitCenterLayoutInfoModel
 * from the layout sync service, and then branches on its layoutType and on a few fixed layoutIds.
 * Views are built either as Weex containers rendered asynchronously or as flex templates inflated
 * from layoutJson. Each view is recorded under the caller's key in mViewMap, and each Weex
 * instance is recorded in mWxInstance under its container's identity hash, so that
 * onDestroyUnitCenter(key) can later destroy the instances made for that key. Listeners passed in
 * through UnitCenterParams are kept in lazily created lists until the matching remove method is
 * called.
 */
package com.taobao.unit.center.mdc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.service.FlexTemplateService;
import com.taobao.unit.center.sync.TemplateSyncManagerV2;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterOrangeConfig;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.flex.FlexGridConstants;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imageloader.ImageLoader2;

/**
 * Implements IUnitCenterService; callers normally reach it through getInstance, but the
 * constructor is public, so any separately built instance keeps its own view, Weex and listener
 * maps.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UnitCenterServiceV2 implements IUnitCenterService {

    private static final String TAG = "UnitCenterService";

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static UnitCenterServiceV2 instance;

    /**
     * Default log, which writes to android.util.Log; setUnitCenterLog replaces it only with a
     * non-null value.
     */
    private IUnitCenterLog unitCenterLog = new IUnitCenterLog() {
        @Override
        public void e(String TAG, String content) {
            Log.e(TAG, content);
        }

        @Override
        public void e(String TAG, Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    };

    /**
     * Stays null until setUnitCenterOrangeConfig is called, and checkDownloadPelriToTemplates
     * tolerates that.
     */
    private IUnitCenterOrangeConfig unitCenterOrangeConfig;

    /**
     * Resolved once in the constructor from DelayInitContainer; every layout lookup in this class
     * goes through getUnitCenterLayoutInfoModel, which calls it.
     */
    private ILayoutSyncService layoutSyncService;

    /**
     * The three listener lists are created on first use, so each remove method first checks for
     * null.
     */
    private List<IUnitCenterNameLisenter> mIUnitCenterNameLisenterList;
    private List<IUnitCenterViewLisenter> mUnitCenterViewLisenterList;
    private List<IUnitCenterClickLisenter> mUnitCenterClickLisenterList;
    /**
     * Maps String.valueOf(System.identityHashCode(container)) to the Weex instance rendering into
     * that container; onDestroyUnitCenter builds the same string from the stored view to find the
     * instance again.
     */
    private Map<String, WXSDKInstance> mWxInstance;
    /**
     * Caller key to every view built for it, in creation order; created lazily by the view methods
     * and emptied per key by onDestroyUnitCenter.
     */
    private Map<String, List<View>> mViewMap;

    public UnitCenterServiceV2() {
        // The map of Weex instances is concurrent, while mViewMap is a plain HashMap created
        // later.
        layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
        mWxInstance = new ConcurrentHashMap<>();
    }

    public static UnitCenterServiceV2 getInstance() {
        if (instance == null) {
            instance = new UnitCenterServiceV2();
        }
        return instance;
    }

    /**
     * Field names read from the layoutData JSON and from the nested PelriTo descriptor.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_NAME = "name";
    private static final String KEY_URL = "url";
    private static final String KEY_LAYOUTJSON = "layoutJson";
    private static final String KEY_WEEX_URL = "weexUrl";

    /**
     * Header object used when a flex body has to be wrapped into a full template in
     * onUnitCenterView.
     */
    private static final String DEF_HEADER_OBJECT = "{\"groupType\":0,\"title\":\"小旺\",\"summary\":\"SUMMARY\",\"degrade\":{\"alternative\":\"消息类型不支持\",\"strategy\":{\"default\":0}},\"groupid\":1269100658712581000}";

    /**
     * Returns an empty FrameLayout at once; the rendered Weex view is added to it only later, when
     * onViewCreated fires, because rendering uses APPEND_ASYNC.
     */
    private View generateWeexView(UnitCenterParams params) {
        WXSDKInstance wxInstance = new WXSDKInstance(params.context);
        // A size of 0 means unset: width 0 becomes MATCH_PARENT (-1) and height 0 becomes
        // WRAP_CONTENT (-2), while any other value, e.g. 300, is used as pixels.
        int wxWidth = params.wxWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.wxWidth;
        int wxHeight = params.wxHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : params.wxHeight;
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wxWidth, wxHeight);
        final ViewGroup container = new FrameLayout(params.context);
        // Registered before rendering starts, so the instance can be found and destroyed even if
        // the view never arrives.
        mWxInstance.put(String.valueOf(System.identityHashCode(container)), wxInstance);
        wxInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance renderInstance, View view) {
                // A view delivered after the instance was destroyed, e.g. after
                // onDestroyUnitCenter ran for this key, is not attached.
                if (renderInstance != null && !renderInstance.isDestroy()) {
                    container.addView(view, layoutParams);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance renderInstance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance renderInstance, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance renderInstance, String errCode, String msg) {
            }
        });
        Map<String, Object> options = new HashMap<>();
        // The Weex URL is passed as the bundleUrl option and also as both the page name and the
        // URL of renderByUrl.
        options.put("bundleUrl", params.wxURL);
        Object wxData = params.wxData;
        // Render data is a string: null becomes "", a String passes as is, and any other object is
        // serialized with JSON.toJSONString.
        if (wxData == null) {
            wxInstance.renderByUrl(params.wxURL, params.wxURL, options, "", WXRenderStrategy.APPEND_ASYNC);
        } else if (wxData instanceof String) {
            wxInstance.renderByUrl(params.wxURL, params.wxURL, options, (String) wxData, WXRenderStrategy.APPEND_ASYNC);
        } else {
            wxInstance.renderByUrl(params.wxURL, params.wxURL, options, JSON.toJSONString(wxData), WXRenderStrategy.APPEND_ASYNC);
        }
        return container;
    }

    @Override
    public void checkDownloadPelriToTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModels) {
        // Only an explicit "0" for "enablePelriTo" disables downloads. A missing config or the
        // default "1" keeps them on.
        if (unitCenterOrangeConfig != null && TextUtils.equals(unitCenterOrangeConfig.getBusinessConfig("enablePelriTo", "1"), "0")) {
            return;
        }

        List<DXTemplateItem> pelriToTemplates = new ArrayList<>();
        for (UnitCenterLayoutInfoModel model : layoutInfoModels) {
            if (model == null) {
                continue;
            }
            // Only layout types 0, 1 and 3 can carry a PelriTo descriptor. Types 0 and 3 keep it
            // under "layoutJson" and type 1 under "dynamicXData". In both cases the value is
            // itself a JSON string, which is parsed again below.
            if ((model.layoutType != 3 && model.layoutType != 1 && model.layoutType != 0) || TextUtils.isEmpty(model.layoutData)) {
                continue;
            }
            // A parse failure only skips the current model; it is logged and the loop continues
            // with the next one.
            try {
                String dynamicXData = "";
                if (model.layoutType == 3 || model.layoutType == 0) {
                    JSONObject layoutData = JSON.parseObject(model.layoutData);
                    if (layoutData != null) {
                        dynamicXData = layoutData.getString(KEY_LAYOUTJSON);
                    }
                } else if (model.layoutType == 1) {
                    JSONObject layoutData = JSON.parseObject(model.layoutData);
                    if (layoutData != null) {
                        dynamicXData = layoutData.getString("dynamicXData");
                    }
                }
                if (TextUtils.isEmpty(dynamicXData)) {
                    continue;
                }
                // The descriptor needs name, version and url, e.g.
                // {"name":"a","version":2,"url":"u"} gives an item named "a" with version 2 and
                // templateUrl "u".
                JSONObject pelriToTemplate = JSON.parseObject(dynamicXData);
                DXTemplateItem item = new DXTemplateItem();
                item.name = pelriToTemplate.getString(KEY_NAME);
                item.version = pelriToTemplate.getLong(KEY_VERSION);
                item.templateUrl = pelriToTemplate.getString(KEY_URL);
                pelriToTemplates.add(item);
            } catch (Throwable e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        // With no descriptors found, no engine is created.
        if (pelriToTemplates.isEmpty()) {
            return;
        }
        MessageLog.e(TAG, "checkDownloadPelriToTemplates size=" + pelriToTemplates.size());
        MsgPelritoEngine.createNewEngine().downLoadTemplates(pelriToTemplates);
    }

    @Override
    public int onCheckUnitCenterCompatible(String templateData) {
        if (!TextUtils.isEmpty(templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSON.parseObject(templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel layoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (layoutInfoModel != null) {
                    // layoutType: 1 weex, 2 flex template, 3 PelriTo
                    if ("24032".equals(layoutInfoModel.layoutId) || "37127".equals(layoutInfoModel.layoutId)) {
                        return 1;
                    } else if ("24029".equals(layoutInfoModel.layoutId)) {
                        return 2;
                    } else if (layoutInfoModel.layoutType == 1) {
                        if (!TextUtils.isEmpty(layoutInfoModel.layoutData)) {
                            JSONObject layoutData = JSON.parseObject(layoutInfoModel.layoutData);
                            if (layoutData != null && layoutData.containsKey("dynamicXData")) {
                                return 4;
                            }
                        }
                        return 3;
                    } else if (layoutInfoModel.layoutType == 2) {
                        return 2;
                    } else if (layoutInfoModel.layoutType == 3) {
                        return 4;
                    }
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroyUnitCenter(String key) {
        // This forgets all views recorded for key and destroys their Weex instances. An unknown
        // key does nothing.
        if (mViewMap != null && mViewMap.containsKey(key)) {
            List<View> viewList = mViewMap.get(key);
            if (viewList != null) {
                for (View view : viewList) {
                    if (view != null) {
                        // Views made by generateWeexView are their own containers, so their
                        // identity hash matches the key stored in mWxInstance; flex views have no
                        // entry, and remove returns null for them.
                        WXSDKInstance wxInstance = mWxInstance.remove(String.valueOf(System.identityHashCode(view)));
                        if (wxInstance != null) {
                            wxInstance.destroy();
                        }
                    }
                }
            }
            viewList.clear();
            mViewMap.remove(key);
        }
    }

    /**
     * Resolves the component name used to show a message. It returns "" when the template data is
     * empty, unparsable, or maps to no layout or to an unlisted layoutType.
     */
    public String onUnitCenterName(UnitCenterParams params, Message chatMessage) {
        String unitCenterName = "";

        // A listener is appended only if it is not held yet, so one remove call drops it.
        if(params.nameLisenter != null){
            if (mIUnitCenterNameLisenterList == null) {
                mIUnitCenterNameLisenterList = new ArrayList<>();
            }
            if (!mIUnitCenterNameLisenterList.contains(params.nameLisenter)) {
                mIUnitCenterNameLisenterList.add(params.nameLisenter);
            }
        }

        if (!TextUtils.isEmpty(params.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = null;
            try {
                // A mismatched JSON shape is logged and leaves unitCenterTemplateData null, so the
                // method returns "" and asks for no makeup.
                unitCenterTemplateData = JSON.parseObject(params.templateData, UnitCenterTemplateData.class);
            } catch (Exception e) {
                LogHelper.appendAndLogError(
                        new StringBuilder("UnitCenterTemplateData json not match : "),
                        params.templateData,
                        TAG
                );
            }
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel layoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (layoutInfoModel != null) {
                    // The switch "support_dynamicx_layouts_V2" maps layoutId to 1 to opt in, and
                    // its default "{}" opts no layout in. The PelriTo component is returned only
                    // when the layout is opted in and its layoutData has "eventHandler". That
                    // check runs before the layoutType switch.
                    JSONObject dynamicXLayouts = JSON.parseObject(ConfigCenterManager.getBusinessConfig("support_dynamicx_layouts_V2", "{}"));
                    // getIntValue yields 0 for an absent key. For example, with config {"123":1},
                    // layoutId "123" and layoutData containing "eventHandler", the method returns
                    // at once and skips both the switch and the makeup request.
                    if (dynamicXLayouts.getIntValue(layoutInfoModel.layoutId) == 1) {
                        if (!TextUtils.isEmpty(layoutInfoModel.layoutData) && JSON.parseObject(layoutInfoModel.layoutData).containsKey("eventHandler")) {
                            MessageLog.e(TAG, "use dynamicx name, msgType is " + chatMessage);
                            return "component.message.flowItem.dynamicXComponent";
                        }
                    }
                    // Type 0 uses the fixed layoutIds to choose Weex or flex and otherwise asks
                    // convertService to map the layoutId; types 1 to 3 take the Weex, flex and
                    // PelriTo components, and any other type leaves the name empty.
                    switch (layoutInfoModel.layoutType) {
                        case 0:
                            if ("24032".equals(layoutInfoModel.layoutId) || "37127".equals(layoutInfoModel.layoutId)) {
                                unitCenterName = params.convertService.getWeexMessageComponent();
                            } else if ("24029".equals(layoutInfoModel.layoutId)) {
                                unitCenterName = params.convertService.getFlextemplateMessageComponent();
                            } else {
                                unitCenterName = params.convertService.convertMessageComponent(layoutInfoModel.layoutId);
                            }
                            break;
                        case 1:
                            unitCenterName = params.convertService.getWeexMessageComponent();
                            break;
                        case 2:
                            unitCenterName = params.convertService.getFlextemplateMessageComponent();
                            break;
                        case 3:
                            unitCenterName = params.convertService.getPelriToMessageComponent();
                            break;
                    }
                }
            }

            // An empty name with parsed data asks TemplateSyncManagerV2 to fetch this single
            // templateId, so a later call may resolve it.
            if (TextUtils.isEmpty(unitCenterName) && unitCenterTemplateData != null) {
                TemplateSyncManagerV2.Companion.getInstance().checkDoSingleMakeup(unitCenterTemplateData.templateId);
            }
        }
        return unitCenterName;
    }

    @Override
    public View onUnitCenterView(UnitCenterParams params) {
        // The view and click listeners are held the same way as the name listeners.
        if (params.viewLisenter != null) {
            if (mUnitCenterViewLisenterList == null) {
                mUnitCenterViewLisenterList = new ArrayList<>();
            }
            if (!mUnitCenterViewLisenterList.contains(params.viewLisenter)) {
                mUnitCenterViewLisenterList.add(params.viewLisenter);
            }
        }

        if (params.clickLisenter != null) {
            if (mUnitCenterClickLisenterList == null) {
                mUnitCenterClickLisenterList = new ArrayList<>();
            }
            if (!mUnitCenterClickLisenterList.contains(params.clickLisenter)) {
                mUnitCenterClickLisenterList.add(params.clickLisenter);
            }
        }

        View view = null;
        if (!TextUtils.isEmpty(params.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSON.parseObject(params.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel layoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (layoutInfoModel != null) {
                    // Type 1 may override params.wxURL with "tplUrl" and params.wxHeight with
                    // "height" times wxScale, truncated to int, e.g. height 100 with scale 1.5
                    // gives 150. These changes stay on the caller's params object.
                    if (layoutInfoModel.layoutType == 1) {
                        if (!TextUtils.isEmpty(layoutInfoModel.layoutData)) {
                            JSONObject layoutData = JSON.parseObject(layoutInfoModel.layoutData);
                            if (layoutData != null) {
                                if (layoutData.containsKey("tplUrl")) {
                                    params.wxURL = layoutData.getString("tplUrl");
                                }
                                if (layoutData.containsKey("height")) {
                                    params.wxHeight = (int) (layoutData.getInteger("height") * params.wxScale);
                                }
                            }
                        }
                        // The message JSON becomes the Weex render data for generateWeexView.
                        params.wxData = params.jsonMsgData;
                        // Without a URL no Weex view is made, view stays null, and nothing is
                        // recorded.
                        if (!TextUtils.isEmpty(params.wxURL)) {
                            view = generateWeexView(params);
                        }
                    } else if (layoutInfoModel.layoutType == 2) {
                        // The image loader loads flex images through ImageLoader2, and the action
                        // handler forwards template actions to the click listener.
                        DynamicInflater dynamicInflater = new DynamicInflaterBuilder(params.context)
                                .setImageLoader(
                                        new IImageLoader() {
                                            @Override
                                            public void loadImage(ImageView imageView, String url) {
                                                ImageLoader2.getInstance().load(url).into(imageView, 1.0f);
                                            }
                                        }
                                ).setActionHandler(
                                        new IActionHandler() {
                                            @Override
                                            public void callActions(View view, Context context, Template template, List<String> actions) {
                                                // The listener is read from params when the action
                                                // fires, and the event goes out under params.key
                                                // with code 10002 and a map holding the actions, the
                                                // template and the view.
                                                if (params.clickLisenter != null) {
                                                    final HashMap<String, Object> paras = new HashMap<String, Object>();
                                                    paras.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_ACTIONS", actions);
                                                    paras.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_TEMPLATE", template);
                                                    paras.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_VIEW", view);
                                                    params.clickLisenter.onClickEvent(params.key, 10002, paras);
                                                }
                                            }
                                        }
                                )
                                .build();

                        // Any exception while building or inflating the template falls back to
                        // inflating FlexGridConstants.DefaultTemplate.
                        try {
                            JSONObject contentJo = null;
                            JSONObject layoutData = JSON.parseObject(layoutInfoModel.layoutData);
                            if (layoutData != null && layoutData.containsKey(KEY_LAYOUTJSON)) {
                                String layoutJson = layoutData.getString(KEY_LAYOUTJSON);
                                if (!TextUtils.isEmpty(layoutJson)) {
                                    // The layoutJson template is combined with the parsed message
                                    // data by FlexTemplateService to produce the content.
                                    contentJo = FlexTemplateService.getInstance().getFlexTemplate(
                                            JSON.parseObject(layoutJson.toString()), JSON.parseObject(params.jsonMsgData));
                                }
                                // Wrap a bare body into a template with the default header
                                if (null != contentJo && !contentJo.containsKey("template")) {
                                    // Result shape:
                                    // {"template":{"id":20014,"data":{"body":content,"layout":"center"}},"header":DEF_HEADER_OBJECT}.
                                    JSONObject newContentJo = new JSONObject();
                                    JSONObject templateJo = new JSONObject();
                                    JSONObject data = new JSONObject();
                                    data.put("body", contentJo);
                                    data.put("layout", "center");
                                    templateJo.put("data", data);
                                    templateJo.put("id", 20014);
                                    newContentJo.put("template", templateJo);
                                    newContentJo.put("header", JSON.parseObject(DEF_HEADER_OBJECT));
                                    contentJo = newContentJo;
                                }
                            }
                            // With no layoutJson, or when FlexTemplateService returns null, the
                            // default template is inflated.
                            String templateData = FlexGridConstants.DefaultTemplate;
                            if (null != contentJo && !TextUtils.isEmpty(contentJo.toJSONString())) {
                                templateData = contentJo.toJSONString();
                            }
                            view = dynamicInflater.inflate(templateData);
                            // A template that inflates to null is retried once with the default
                            // template.
                            if (view == null) {
                                view = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                            }
                        } catch (Exception e) {
                            view = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                        }
                        // Flex views always get wrap-content RelativeLayout parameters.
                        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }

        // Views are appended in creation order, so repeated calls with one key build a list that
        // onDestroyUnitCenter later clears as a whole.
        if (view != null) {
            if (mViewMap == null) {
                mViewMap = new HashMap<>();
            }
            List<View> viewList = null;
            if (mViewMap.containsKey(params.key)) {
                viewList = mViewMap.get(params.key);
            }
            if (viewList == null) {
                viewList = new ArrayList<>();
            }
            viewList.add(view);
            mViewMap.put(params.key, viewList);
        }
        return view;
    }

    @Override
    public View onUnitCenterWeexView(UnitCenterParams params) {
        if (TextUtils.isEmpty(params.wxURL)) {
            return null;
        }
        View view = null;
        if (!TextUtils.isEmpty(params.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSON.parseObject(params.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel layoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (layoutInfoModel != null && DXJSUtil.INSTANCE.hasWeex()) {
                    if (layoutInfoModel.layoutType == 1
                            || "24032".equals(layoutInfoModel.layoutId)
                            || "37127".equals(layoutInfoModel.layoutId)
                    ) {
                        view = generateWeexView(params);
                    }
                }
            }
        }

        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }
        List<View> viewList = null;
        if (mViewMap.containsKey(params.key)) {
            viewList = mViewMap.get(params.key);
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        // The entry is appended even when view is null; onDestroyUnitCenter skips null entries.
        viewList.add(view);

        mViewMap.put(params.key, viewList);

        return view;
    }

    @Override
    public void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter lisenter) {
        if(mIUnitCenterNameLisenterList != null){
            mIUnitCenterNameLisenterList.remove(lisenter);
        }
    }

    @Override
    public void removeUnitCenterClickLisenter(IUnitCenterClickLisenter lisenter) {
        if(mUnitCenterClickLisenterList != null){
            mUnitCenterClickLisenterList.remove(lisenter);
        }
    }

    @Override
    public void removeUnitCenterViewLisenter(IUnitCenterViewLisenter lisenter) {
        if(mUnitCenterViewLisenterList != null){
            mUnitCenterViewLisenterList.remove(lisenter);
        }
    }

    @Override
    public UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId) {
        return layoutSyncService.getLayoutInfoModel(nameSpace, layoutId);
    }

    @Override
    public void setUnitCenterLog(IUnitCenterLog unitCenterLog) {
        if (unitCenterLog == null) {
            return;
        }
        this.unitCenterLog = unitCenterLog;
    }

    /**
     * null is accepted, and checkDownloadPelriToTemplates then treats PelriTo as enabled.
     */
    public void setUnitCenterOrangeConfig(IUnitCenterOrangeConfig unitCenterOrangeConfig) {
        this.unitCenterOrangeConfig = unitCenterOrangeConfig;
    }

    /**
     * Deprecated and does nothing.
     */
    @Deprecated
    @Override
    public void onSyncUnitCenterTemplate(UnitCenterTemplateParams params) {

    }
}

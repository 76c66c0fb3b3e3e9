/*
 * Turns a RocComponent's data, style, layout binding and event list into an Android view inside a
 * RocBaseAdapter list, and reports when that view is exposed. setRocComponent must run before most
 * other calls, because it copies the page's EventBus, EventCenter and new-expose setting from the
 * component context. Data enters through setData, is converted into mData, then reaches
 * onDataChange, the debug overlays and, once attached, exposeComponent; notifyItemChange then
 * tells the adapter or rebinds the view directly. The isExposed flag is shared by the layout
 * listener, onAttached, setData, UT events, onDataLoaded and onDestroy, so the old-style exposure
 * path reports a cell once until something resets the flag.
 */
package com.alibaba.wireless.roc.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.monitor2.LoadMonitorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.protocol.EventProtocol;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.DefaultConverter;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.parser.layout.LayoutParser;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.roc.transfroms.IRecyclerUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.GlobalFlags;

/**
 * T is the type that convertComponentData produces. The methods that are empty or return a
 * constant here (onDataChange, bindData, applyStyle, initView, getTransferClass, useAspectRatio,
 * getComponentName and the lifecycle callbacks) give the base behaviour that an extending class
 * can override.
 */
public class RocUIComponent<T extends ComponentData> implements IRecyclerUIComponent, IComponentListener, UTEventCenter.IUTEventObserver {
    /**
     * 列表
     */
    public static final int CELL_TYPE_LIST = 1;
    /**
     * 网格
     */
    public static final int CELL_TYPE_GRID = 2;
    /**
     * Page-level event center copied from the page context in setRocComponent; bindEvent registers
     * this component's protocols on it and does nothing while it is null.
     */
    private EventCenter eventCenter;
    /**
     * Overlay label created by initDebugTool; kept so that a repeat call can remove the old label
     * before adding a new one.
     */
    private TextView debugView;

    /**
     * 等价于Android的View
     */
    public View mHost;

    /**
     * Model that supplies data, style, layout binding, events, visibility and height. getHeight
     * and traceId read it without a null check, so they need setRocComponent to have run with a
     * non-null component.
     */
    public RocComponent mRocComponent;

    public Activity mActivity;
    /**
     * Adapter whose component list holds this component; it gives the list position and receives
     * item-change notifications. While it is null, notifyItemChange rebinds and flushes the view
     * itself.
     */
    public RocBaseAdapter mAdapter;
    /**
     * Together with hasAttach or a force flag, this lets notifyItemChange refresh the cell.
     */
    public boolean isUsing = false;
    public boolean mFullSpan = true;
    public Context mContext;
    protected ComponentContext mComponentContext;
    /**
     * Converted data, assigned in setData even when conversion returns null; transferData returns
     * it unchanged when given null input.
     */
    protected T mData;
    /**
     * Page EventBus from setRocComponent; removeSelf posts on it and does nothing while it is
     * null.
     */
    protected EventBus mBus;

    /**
     * Width divided by height, parsed from the style's aspectRatio text in bindStyle; 0 means no
     * ratio, and then mHeight is left unchanged.
     */
    protected float mAspectRatio = 0.0f;
    /**
     * Set only by bindStyle when useAspectRatio returns true: screen width divided by the ratio,
     * truncated to int.
     */
    protected int mHeight = 0;

    /**
     * -1 until the adapter assigns a type through setViewType.
     */
    public int mViewType = -1;

    /**
     * Written by exposeComponent, isExposed(boolean), onEvent, onDataLoaded and onDestroy, and
     * read by the layout listener so the old-style path does not report twice.
     */
    public boolean isExposed = false;
    //是否使用eurl上报impression
    public boolean impressionEurlExpose = false;

    /**
     * True between onAttached and onDetached; setData exposes only while it is true.
     */
    private boolean hasAttach = false;

    /**
     * Makes getView add the exposure layout listener only once per component, however often
     * getView runs.
     */
    private boolean hasExposeLayoutListener = false;

    /**
     * When set, flushView takes visibility from this component's RocComponent instead of its own,
     * and the debug overlays read its data and protocol.
     */
    protected RocUIComponent mAttachedUIComponent;

    /**
     * onDestroy destroys this component as well.
     */
    protected RocUIComponent mAssociatedUIComponent;

    /**
     * Built up by appending in addDebugInfo.
     */
    protected String mDebugInfo;

    /**
     * Starts null and is created in convertComponentData on first use. A DefaultConverter sends
     * conversion through transferData; any other converter receives the raw data directly.
     */
    @NonNull
    public Converter<Object, T> mConverter;

    /**
     * 标记是否使用新的曝光方式曝光组件
     */
    public boolean useNewExpose = false;

    /**
     * 标记是否应该曝光
     */
    public boolean shouldExpose = true;
    /**
     * 标记组件是否是容器
     */
    public boolean isContainer = false;

    /**
     * Stores only the context; the model, adapter and data come later through setters and setData.
     */
    public RocUIComponent(Context context) {
        this.mContext = context;
    }

    /**
     * Registers one EventProtocol for each entry in the component's events array, with this
     * component as the source. It is called from onEventLoaded and returns early when the model,
     * event center, event payload or events array is missing. Each protocol takes its event,
     * action and identify strings from the entry, and fastjson gives null for a key that is
     * absent.
     */
    private void bindEvent() {
        // As in every method of this class, when InstrumentAPI reports that the static surgeon
        // hook supports this method's id, the call and its arguments go to surgeon$dispatch and
        // the normal body is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return ;
        }


        if(mRocComponent == null || eventCenter == null) {
            return;
        }
        Object eventCenterData = mRocComponent.mEvent;
        if (eventCenterData == null) {
            return;
        }

        // The event payload may be any object type, so it is serialized and reparsed to get a
        // uniform JSONObject. Without an "events" array, nothing is registered.
        JSONObject eventCenterJSON = JSON.parseObject(JSON.toJSONString(eventCenterData));
        if (eventCenterJSON == null) {
            return;
        }
        JSONArray eventArray = eventCenterJSON.getJSONArray("events");
        if (eventArray == null) {
            return;
        }

        // Protocols are registered in array order; for example, an array with two entries
        // registers two protocols whose source is this component.
        for (int i = 0; i < eventArray.size(); i++) {
            JSONObject event = eventArray.getJSONObject(i);
            EventProtocol protocol = new EventProtocol.Builder()
                    .setEvent(event.getString("event"))
                    .setAction(event.getString("action"))
                    .setIdentify(event.getString("identify"))
                    .setSource(this)
                    .build();
            eventCenter.registerEventProtocol(protocol);
        }
    }

    /**
     * Appends the new text with no separator: stored "a" followed by "b" gives "ab". An empty or
     * null previous value is skipped, so the first call just stores the argument, and a null
     * argument appends the text null, as StringBuilder does.
     */
    public void addDebugInfo(String debugInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "57")) {
            surgeon.surgeon$dispatch("57", new Object[]{this, debugInfo});
            return ;
        }


        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mDebugInfo)) {
            sb.append(mDebugInfo);
        }
        sb.append(debugInfo);
        mDebugInfo = sb.toString();
    }

    /**
     * After this, flushView and the debug tools use the given component instead of this one.
     */
    @Override
    public void attachComponent(RocUIComponent uiComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, uiComponent});
            return ;
        }


        mAttachedUIComponent = uiComponent;
    }

    /**
     * Replaces the host's layout params with FrameLayout params built from the layout binding.
     * Slot 0 is the gravity and slots 1 to 4 are the left, top, right and bottom margins, in
     * setMargins order. It is skipped when there is no host or binding, and getView calls it at
     * the end of every call.
     */
    public void bindLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this});
            return ;
        }


        if (mHost == null) {
            return;
        }
        if (mRocComponent == null
                || mRocComponent.getComponentDO() == null
                || mRocComponent.getComponentDO().getLayoutBinding() == null) {
            return;
        }

        // 宿主已经使用RecyclerView的LayoutParams时不再替换
        if (mHost.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            return;
        }

        JSONObject layoutBinding = mRocComponent.getComponentDO().getLayoutBinding();
        // LayoutParser must return at least five entries, because indices 0 to 4 are read.
        int[] slots = LayoutParser.parse(layoutBinding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = slots[0];
        layoutParams.setMargins(slots[1], slots[2], slots[3], slots[4]);
        mHost.setLayoutParams(layoutParams);
    }

    /**
     * Parses aspectRatio from a map-shaped style and turns it into mHeight when useAspectRatio
     * allows it, then calls applyStyle once a host exists. It runs on onStyleLoaded and at the end
     * of every flushView, so any override of applyStyle must be safe to repeat.
     */
    public void bindStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this});
            return ;
        }


        if (mRocComponent != null) {
            Object style = mRocComponent.getStyle();
            if (style != null) {
                try {
                    // A non-string aspectRatio value or text that is not a number throws into the
                    // catch, is logged, and keeps the previous mAspectRatio.
                    if (style instanceof Map && ((Map) style).size() > 0) {
                        // aspectRatio == width / height
                        String aspectRatio = (String) (((Map) style).get("aspectRatio"));
                        if (!TextUtils.isEmpty(aspectRatio)) {
                            mAspectRatio = Float.parseFloat(aspectRatio);
                        }
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
            // Example: a screen width of 1080 and a ratio of 1.5 give mHeight 720; a ratio of 0.7
            // gives 1542, because the int cast drops the fraction.
            if (useAspectRatio() && mAspectRatio != 0) {
                mHeight = (int) (DensityUtil2.getScreenWidth() / mAspectRatio);
            }
        }

        if (mHost != null) {
            applyStyle();
        }
    }

    /**
     * Returns the converted value that setData stores in mData. Exceptions thrown by a custom
     * converter pass to the caller; transferData prints its own failures and returns null instead.
     */
    public T convertComponentData(Object data) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")) {
            return (T)surgeon.surgeon$dispatch("18", new Object[]{this, data});
        }


        // Created once and reused, so a converter set later through setConverter takes its place
        // only if it is not a DefaultConverter.
        if (mConverter == null) {
            mConverter = new DefaultConverter<>(getTransferClass());
        }

        if (mConverter instanceof DefaultConverter) {
            return transferData(data, getTransferClass());
        } else {
            return mConverter.convert(data);
        }
    }

    /**
     * Default host is an empty FrameLayout. initDataBoard and initDebugTool cast mHost to
     * ViewGroup to add their overlays, so a replacement view must also be a ViewGroup for those
     * paths.
     */
    protected View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (View)surgeon.surgeon$dispatch("1", new Object[]{this});
        }


        return new FrameLayout(mContext);
    }

    /**
     * Old-style exposure runs only when exposure is wanted, the new mode is off, a model exists
     * and the component is not yet exposed. Without an spm-c value nothing is logged and the flag
     * stays false, so a later call can try again.
     */
    public void exposeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this});
            return ;
        }


        if (shouldExpose && !useNewExpose && mRocComponent != null
                && !isExposed()) {
            String spm = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(spm)) {
                HashMap<String, String> properties = new HashMap<>();
                // With expose data, the event goes to UTLog keyed by the style's traceLogId, or by
                // the spm when that is empty; without it, the component is handed to
                // ExposeHelper.exposeComponentImmediately.
                String exposeData = exposeData();
                if (!TextUtils.isEmpty(exposeData)) {
                    properties.put("expo_data", exposeData);
                    String traceLogId = traceId();
                    traceLogId = TextUtils.isEmpty(traceLogId) ? spm : traceLogId;
                    UTLog.viewExposeWithSpm(traceLogId, spm, properties);
                } else {
                    ExposeHelper.exposeComponentImmediately(this);
                }

                // Set after either branch, so both count as the one old-style exposure.
                isExposed(true);
            }
        }
    }

    /**
     * Takes expo_data from a BaseMVVMComponentData, or from a map under expo_data and otherwise
     * expoDataArgs; any other data type gives an empty string. A map that has the expo_data key
     * with a null value returns null without trying the fallback key.
     */
    public String exposeData() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "48")) {
            return (String)surgeon.surgeon$dispatch("48", new Object[]{this});
        }


        if (mData != null) {
            if (mData instanceof BaseMVVMComponentData) {
                return ((BaseMVVMComponentData) mData).expo_data;
            } else if (mData instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) mData;
                if (map.containsKey("expo_data")) {
                    return (String) map.get("expo_data");
                } else if (map.containsKey("expoDataArgs")) {
                    return (String) map.get("expoDataArgs");
                }
            }
        }

        return "";
    }

    /**
     * Visibility comes from the attached component's model when one is attached, and from this
     * component's own model otherwise; the style is applied again afterwards in both cases.
     */
    @Override
    public void flushView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return ;
        }


        if (mAttachedUIComponent != null) {
            flushView(mAttachedUIComponent);
        } else {
            flushView(this);
        }
        bindStyle();
    }

    public RocUIComponent getAssociatedUIComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "74")) {
            return (RocUIComponent)surgeon.surgeon$dispatch("74", new Object[]{this});
        }


        return mAssociatedUIComponent;
    }

    public RocUIComponent getAttachedUIComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "21")) {
            return (RocUIComponent)surgeon.surgeon$dispatch("21", new Object[]{this});
        }


        return mAttachedUIComponent;
    }

    /**
     * Only the exact, case-sensitive arrangement "grid" gives CELL_TYPE_GRID; "Grid", any other
     * value or missing model data gives CELL_TYPE_LIST.
     */
    public int getCellType() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "73")) {
            return (Integer)surgeon.surgeon$dispatch("73", new Object[]{this});
        }


        int cellType = CELL_TYPE_LIST;
        if (mRocComponent != null && mRocComponent.getComponentDO() != null
                && !TextUtils.isEmpty(mRocComponent.getComponentDO().getArrangement())) {
            String arrangement = mRocComponent.getComponentDO().getArrangement();
            if (arrangement.equals("grid")) {
                cellType = CELL_TYPE_GRID;
            }
        }
        return cellType;
    }

    /**
     * Empty string when the model or its component DO is missing.
     */
    public String getCompoentId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "55")) {
            return (String)surgeon.surgeon$dispatch("55", new Object[]{this});
        }


        if (mRocComponent != null && mRocComponent.getComponentDO() != null) {
            return mRocComponent.getComponentDO().getComponentId();
        }
        return "";
    }

    /**
     * Empty string when the model or its component DO is missing; this type is also passed to the
     * data board.
     */
    public String getComponentType() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "72")) {
            return (String)surgeon.surgeon$dispatch("72", new Object[]{this});
        }


        if (mRocComponent != null && mRocComponent.getComponentDO() != null) {
            return mRocComponent.getComponentDO().getComponentType();
        }
        return "";
    }

    /**
     * Returns whatever convertComponentData or setConverter stored last.
     */
    @NonNull
    public Converter<Object, T> getConverter() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            return (Converter<Object,T>)surgeon.surgeon$dispatch("6", new Object[]{this});
        }


        return mConverter;
    }

    public String getDebugInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "59")) {
            return (String)surgeon.surgeon$dispatch("59", new Object[]{this});
        }


        return mDebugInfo;
    }

    public EventBus getEventBus() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "66")) {
            return (EventBus)surgeon.surgeon$dispatch("66", new Object[]{this});
        }


        return mBus;
    }

    public EventCenter getEventCenter() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "67")) {
            return (EventCenter)surgeon.surgeon$dispatch("67", new Object[]{this});
        }


        return eventCenter;
    }

    /**
     * Comes from the model, not from mHeight or the view's measured height.
     */
    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "54")) {
            return (Integer)surgeon.surgeon$dispatch("54", new Object[]{this});
        }


        return mRocComponent.getHeight();
    }

    /**
     * A context that is itself a PageContext takes priority; otherwise the component context's
     * page context is asked. With neither, the result is an empty string.
     */
    public String getPageId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "70")) {
            return (String)surgeon.surgeon$dispatch("70", new Object[]{this});
        }


        String pageId = "";
        if (mContext instanceof PageContext) {
            pageId = ((PageContext) mContext).getPageId();
        } else if (mComponentContext != null) {
            pageId = mComponentContext.getPageContext().getPageId();
        }

        return pageId;
    }

    /**
     * Index in the adapter's component list, without the header rows that notifyItemChange adds;
     * -1 when not found. Without an adapter, debuggable builds throw to point out the wrong call
     * order, and other builds return -1.
     */
    public int getPositionInAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "76")) {
            return (Integer)surgeon.surgeon$dispatch("76", new Object[]{this});
        }


        int position = -1;
        if (mAdapter != null && mAdapter.getComponents() != null) {
            position = mAdapter.getComponents().indexOf(this);
        } else if (GlobalFlags.isDebuggable()) {
            throw new IllegalStateException("mAdapter is null , please call getPositionInList() after set adapter");
        }
        return position;
    }

    /**
     * Uses the same lookup order as getPageId.
     */
    public String getProtocolPageId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "71")) {
            return (String)surgeon.surgeon$dispatch("71", new Object[]{this});
        }


        String protocolPageId = "";
        if (mContext instanceof PageContext) {
            protocolPageId = ((PageContext) mContext).getProtocolPageId();
        } else if (mComponentContext != null) {
            protocolPageId = mComponentContext.getPageContext().getProtocolPageId();
        }

        return protocolPageId;
    }

    /**
     * Uses the same lookup order as getPageId.
     */
    public String getSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "69")) {
            return (String)surgeon.surgeon$dispatch("69", new Object[]{this});
        }


        String sceneName = "";
        if (mContext instanceof PageContext) {
            sceneName = ((PageContext) mContext).getSceneName();
        } else if (mComponentContext != null) {
            sceneName = mComponentContext.getPageContext().getSceneName();
        }

        return sceneName;
    }

    /**
     * Uses Object.toString, which by default includes the class name and identity hash, so each
     * instance has its own scope unless toString is overridden.
     */
    @Override
    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "26")) {
            return (String)surgeon.surgeon$dispatch("26", new Object[]{this});
        }


        return this.toString();
    }

    /**
     * Returns the style value for key as text. An empty string comes back for a missing model, an
     * empty key, a style that is not a map, or an absent key. A key that is present with a null
     * value throws inside the try, is logged, and also gives an empty string.
     */
    public String getStyle(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "58")) {
            return (String)surgeon.surgeon$dispatch("58", new Object[]{this, key});
        }


        if(mRocComponent == null || TextUtils.isEmpty(key)) {
            return "";
        }
        Object styleObj = mRocComponent.getStyle();
        if (styleObj != null) {
            try {
                if (styleObj instanceof Map && ((Map) styleObj).containsKey(key)) {
                    return ((Map) styleObj).get(key).toString();
                }
            } catch (Exception e) {
                Log.e("roc", "get style exception:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Uses the same lookup order as getPageId, returning the render URL.
     */
    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "68")) {
            return (String)surgeon.surgeon$dispatch("68", new Object[]{this});
        }


        String url = "";
        if (mContext instanceof PageContext) {
            url = ((PageContext) mContext).getRenderUrl();
        } else if (mComponentContext != null) {
            url = mComponentContext.getPageContext().getRenderUrl();
        }
        return url;
    }

    /**
     * Creates and initialises the host on the first call, and passes data that is already present
     * to it through onDataChange. Later calls reuse the host, and every call applies bindLayout
     * again.
     */
    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            return (View)surgeon.surgeon$dispatch("4", new Object[]{this});
        }


        if (mHost == null) {
            mHost = createView();
            initView();
            if (mData != null) {
                onDataChange();
            }
        }

        // A layout listener is added once, on the first getView call that needs it.
        // Exposure waits until the host has a non-zero height, so zero-height layouts are not
        // counted as exposed.
        if (shouldExpose && !useNewExpose && !hasExposeLayoutListener) {
            // Set before the listener is added, so a host never gets two exposure listeners from
            // this component.
            hasExposeLayoutListener = true;
            mHost.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                        return ;
                    }


                    // Reads mHost rather than v; both are the same view, because the listener is
                    // added to mHost.
                    if (!isExposed && mHost.getHeight() > 0) {
                        exposeComponent();
                    }
                }
            });
        }
        bindLayout();
        return mHost;
    }

    @Override
    public int getViewType() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "63")) {
            return (Integer)surgeon.surgeon$dispatch("63", new Object[]{this});
        }


        return mViewType;
    }

    /**
     * Adds the data-board overlay for the component's trackInfo when the board is open, an
     * attached component has data or original data, and the host is taller than 20 dp. Because &&
     * binds tighter than ||, the check passes when either kind of data is present. mData must be a
     * JSONObject here, since it is cast to read trackInfo.
     */
    public void initDataBoard() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return ;
        }


        if (!DataBoardManager.INSTANCE.isDataBoardOpen()) {
            return;
        }
        if (mAttachedUIComponent == null || mAttachedUIComponent.mRocComponent == null
                || mAttachedUIComponent.getData() == null
                && mAttachedUIComponent.mRocComponent.getOriginalData() == null) {
            return;
        }
        if (mHost == null
                || mHost.getHeight() <= DensityUtil2.dp2px(20.0F)) {
            return;
        }

        DataBoardManager.INSTANCE.update(((JSONObject) mData).getJSONObject("trackInfo"), (ViewGroup) mHost, getComponentType(), new DataBoardManager.DataCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void update(@NonNull View view) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return ;
                }


                // The board view is added only when it has no parent yet, so repeated updates do
                // not add it twice.
                if (view.getParent() == null) {
                    ((ViewGroup) mHost).addView(view);
                }
            }
        });
    }

    /**
     * When the dynamic tool switch is on, lays a centred label over the host that opens a
     * component info screen on click. It needs an attached component with data or original data
     * and a host taller than 20 dp. A previous label is removed first, so each host has at most
     * one label from this component.
     */
    public void initDebugTool() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return ;
        }


        if (mAttachedUIComponent == null || mAttachedUIComponent.mRocComponent == null ||
                (mAttachedUIComponent.getData() == null && mAttachedUIComponent.mRocComponent.getOriginalData() == null)) {
            return;
        }

        if (!DinamicSettings.isDinamicToolOpen) {
            return;
        }

        if (mHost == null || mHost.getHeight() <= DensityUtil2.dp2px(20.0F)) {
            return;
        }

        if (debugView != null && debugView.getParent() != null) {
            ((ViewGroup) mHost).removeView(debugView);
        }

        debugView = new TextView(mHost.getContext());
        debugView.setText("查看数据");
        debugView.setTextSize(13);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(4.0F));
        gradientDrawable.setColor(Color.parseColor("#A0ff5900"));
        debugView.setBackground(gradientDrawable);
        debugView.setPadding(4, 4, 4, 4);
        debugView.setTextColor(Color.WHITE);

        // The tag records which model the label was made for; on click, a tag that no longer
        // matches the attached component's model is replaced by the current one.
        debugView.setTag(mAttachedUIComponent.mRocComponent);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        debugView.setLayoutParams(params);


        ((ViewGroup) mHost).addView(debugView);
        debugView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return ;
                }


                RocComponent target = (RocComponent) debugView.getTag();
                if (target == null || target != mAttachedUIComponent.mRocComponent) {
                    target = mAttachedUIComponent.mRocComponent;
                }
                // Protocol and data travel as pretty-printed JSON through a named cache, and the
                // intent carries only the type and version. Empty strings are stored when target
                // is null.
                ContainerCacheFacade cacheFacade = new ContainerCacheFacade("cyber_info_cache");
                cacheFacade.put("protocol", target == null ? "" : JSON.toJSONString(target.mComponentDO, true));
                cacheFacade.put("data", target == null ? "" : JSON.toJSONString(target.mData, true));
                Intent intent = new Intent("com.alibaba.cyber.component.info");
                intent.putExtra("KEY_TEMPLATE_ID", target == null || target.mComponentDO == null ? "" : target.mComponentDO.getComponentType());
                intent.putExtra("name", target == null || target.mComponentDO == null ? "" : target.mComponentDO.getComponentType());
                // The version is only added when target and mComponentDO are present.
                if (target != null && target.mComponentDO != null) {
                    intent.putExtra("version", target.mComponentDO.getVersion());
                }
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Setting the package keeps this implicit action inside the current app.
                intent.setPackage(AppUtil.getPackageName());
                IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            }
        });
    }

    public void isExposed(boolean exposed) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, exposed});
            return ;
        }


        isExposed = exposed;
    }

    public boolean isFullSpan() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "52")) {
            return (Boolean)surgeon.surgeon$dispatch("52", new Object[]{this});
        }


        return mFullSpan;
    }

    public boolean isHasAttach() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "43")) {
            return (Boolean)surgeon.surgeon$dispatch("43", new Object[]{this});
        }


        return hasAttach;
    }

    @Override
    public boolean isUsing() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "60")) {
            return (Boolean)surgeon.surgeon$dispatch("60", new Object[]{this});
        }


        return isUsing;
    }

    /**
     * Non-forced refresh: it acts only while the component is attached or in use.
     */
    public void notifyItemChange() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return ;
        }


        notifyItemChange(false);
    }

    /**
     * Exposes at once if data arrived before attachment; otherwise setData exposes later, because
     * hasAttach is now true.
     */
    @Override
    public void onAttached() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this});
            return ;
        }


        hasAttach = true;
        if (mData != null) {
            exposeComponent();
        }
    }

    /**
     * Registers for UT events so onEvent can mark exposure, and onDestroy unregisters. The
     * argument is not used.
     */
    @Override
    public void onBindView(RocUIComponent uiComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, uiComponent});
            return ;
        }


        UTEventCenter.getDefault().register(this);
    }

    /**
     * Clears the exposure flag before storing the reloaded data, so the new data can be exposed
     * again. Conversion errors are printed and do not reach the caller.
     */
    @Override
    public void onDataLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return ;
        }


        try {
            isExposed = false;
            setData(mRocComponent.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops UT events, clears exposure so the component can be exposed again, and destroys the
     * associated component as well.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this});
            return ;
        }


        UTEventCenter.getDefault().unregister(this);
        isExposed = false;
        if (mAssociatedUIComponent != null) {
            mAssociatedUIComponent.onDestroy();
        }
    }

    @Override
    public void onDetached() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this});
            return ;
        }


        hasAttach = false;
    }

    /**
     * For events of type 5000, the payload is compared with this object's hashCode; on a match the
     * component counts as exposed, and the old-style path will not report it again.
     */
    @Override
    public void onEvent(UTEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return ;
        }


        if (event.getType() == 5000) {
            int identifyCode = (int) event.getData();
            if (identifyCode == hashCode()) {
                isExposed = true;
            }
        }
    }

    @Override
    public void onEventLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return ;
        }


        bindEvent();

    }

    @Override
    public void onStyleLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return ;
        }


        bindStyle();
    }

    /**
     * Posts a remove_component event that carries this component; it does nothing until
     * setRocComponent has supplied a bus.
     */
    public void removeSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "65")) {
            surgeon.surgeon$dispatch("65", new Object[]{this});
            return ;
        }


        if(mBus != null) {
            mBus.post(new ComponentEvent("remove_component", null, this));
        }
    }

    public void setAssociatedUIComponent(RocUIComponent componentUI) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "75")) {
            surgeon.surgeon$dispatch("75", new Object[]{this, componentUI});
            return ;
        }


        mAssociatedUIComponent = componentUI;
    }

    public void setConverter(@NonNull Converter<Object, T> converter) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, converter});
            return ;
        }


        mConverter = converter;
    }

    /**
     * Same as setData(data, true): stores the data, then refreshes the cell if it is attached or
     * in use.
     */
    @Override
    public void setData(Object data) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, data});
            return ;
        }


        setData(data, true);
    }

    /**
     * Stores the data without setData's own refresh, then refreshes once. With force true, the
     * adapter row is notified even when the cell is neither attached nor in use.
     */
    public void setDataAndForceFresh(Object data, boolean force) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, data, force});
            return ;
        }


        setData(data, false);
        notifyItemChange(force);
    }

    public void setFullSpan(boolean fullSpan) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this, fullSpan});
            return ;
        }


        this.mFullSpan = fullSpan;
    }

    /**
     * Must run before bindEvent, removeSelf and the page lookups, because it supplies the bus,
     * event center and component context. useNewExpose is switched on here only while shouldExpose
     * is true, and it is never switched back off.
     */
    public void setRocComponent(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, component});
            return ;
        }


        this.mRocComponent = component;
        if (component != null) {
            this.mComponentContext = component.getComponentContext();
            if (mComponentContext != null && mComponentContext.getPageContext() != null) {
                mBus = mComponentContext.getPageContext().getEventBus();
                eventCenter = mComponentContext.getPageContext().getEventCenter();
                if (mComponentContext.getPageContext().isUseNewExpose() && shouldExpose) {
                    useNewExpose = true;
                }
            }
        }
    }

    @Override
    public void setUsing(boolean using) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this, using});
            return ;
        }


        this.isUsing = using;
    }

    @Override
    public void setViewType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62", new Object[]{this, type});
            return ;
        }


        this.mViewType = type;
    }

    /**
     * Returns null when the style is not a map or has no traceLogId; exposeComponent then uses the
     * spm in its place. A non-string value throws ClassCastException.
     */
    public String traceId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "47")) {
            return (String)surgeon.surgeon$dispatch("47", new Object[]{this});
        }


        String traceId = null;
        Object style = mRocComponent.getStyle();
        if (style != null && style instanceof Map) {
            traceId = (String) ((Map) style).get("traceLogId");
        }
        return traceId;
    }

    /**
     * Converts by input type. Null input returns the current mData. A String becomes
     * StringComponentData when no class is given or the class is named StringComponentData, and is
     * JSON-parsed into clazz otherwise. A ComponentData is used as it is. Failures are printed and
     * give the result reached so far, which may be null.
     */
    @Deprecated
    public T transferData(Object data, Class<T> clazz) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")) {
            return (T)surgeon.surgeon$dispatch("17", new Object[]{this, data, clazz});
        }


        if (data == null) {
            return mData;
        }
        T t = null;
        try {
            if (data instanceof String) {
                if (clazz == null || clazz.getSimpleName().equalsIgnoreCase("StringComponentData")) {
                    t = (T) new StringComponentData(data.toString());
                } else {
                    t = JSON.parseObject(String.valueOf(data), clazz);
                }
            }
            if (data instanceof ComponentData) {
                t = (T) data;
            }

            // Checked after the other branches, so a ListItemComponentData is re-serialized into
            // clazz even when the ComponentData branch already matched, unless clazz is named
            // DinamicComponentData.
            if (data.getClass().getSimpleName().equals("ListItemComponentData")) {
                if (!clazz.getSimpleName().equalsIgnoreCase("DinamicComponentData")) {
                    t = JSON.parseObject(JSON.toJSONString(data), clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 子类返回默认转换时使用的数据类型
     */
    public Class<T> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")) {
            return (Class<T>)surgeon.surgeon$dispatch("16", new Object[]{this});
        }


        return null;
    }

    @Override
    public T getData() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "22")) {
            return (T)surgeon.surgeon$dispatch("22", new Object[]{this});
        }


        return mData;
    }

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "46")) {
            return (Boolean)surgeon.surgeon$dispatch("46", new Object[]{this});
        }


        return isExposed;
    }

    /**
     * With an adapter, notifies the row at header count plus list index; for example, two headers
     * and index 3 notify row 5. It then reports to the load monitor under the component name, or
     * the component id when the name is empty. Without an adapter, it binds mData and flushes the
     * view directly. Nothing happens unless the refresh is forced or the cell is attached or in
     * use.
     */
    public void notifyItemChange(boolean forceFresh) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, forceFresh});
            return ;
        }


        if (forceFresh || hasAttach || isUsing) {
            if (mAdapter != null) {
                List<RocUIComponent> mComponents = mAdapter.getComponents();
                if (mComponents != null) {
                    int pos = mComponents.indexOf(this);
                    // A component missing from the adapter's list gives -1 and is skipped, with no
                    // notification and no monitor report.
                    if (pos >= 0) {
                        mAdapter.notifyItemChanged(mAdapter.getHeaderCount() + pos);
                        // 组件 data 更新后的监控打点
                        String componentName = getComponentName();
                        if (!TextUtils.isEmpty(componentName)) {
                            LoadMonitorManager.getInstance().getMonitor().onComponentNotifyChange(componentName);
                        } else {
                            LoadMonitorManager.getInstance().getMonitor().onComponentNotifyChange(getCompoentId());
                        }
                    }
                }
            } else {
                bindData(mData);
                flushView();
            }
        }

    }

    /**
     * Conversion comes first, and its exceptions reach the caller. Only non-null data with an
     * existing host triggers onDataChange and the debug overlays; otherwise getView pushes the
     * data later.
     */
    public void setData(Object data, boolean forceFresh) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data, forceFresh});
            return ;
        }


        T convertData = convertComponentData(data);
        // The assignment inside the condition replaces mData even when the converted value is
        // null.
        if ((mData = convertData) != null && mHost != null) {
            onDataChange();
            initDebugTool();
            initDataBoard();
        }

        // 数据绑定完成后再曝光
        if (hasAttach) {
            exposeComponent();
        }

        // notifyItemChange() is the non-forced variant, so forceFresh here means refreshing only
        // if the cell is attached or in use.
        if (forceFresh) {
            notifyItemChange();
        }
    }

    /**
     * Empty hook that getView and setData call once data and a host both exist.
     */
    @Deprecated
    protected void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return ;
        }


    }

    /**
     * A hidden model makes the host GONE and sets its params' height to 0. On the change from GONE
     * back to visible, the same params object is set to MATCH_PARENT width and WRAP_CONTENT
     * height, so margins and gravity stay. A host that is already visible keeps its size.
     * uiComponent must have a non-null model.
     */
    private void flushView(RocUIComponent uiComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, uiComponent});
            return ;
        }


        if (mHost == null) {
            return;
        }
        if (!uiComponent.mRocComponent.mVisible) {
            mHost.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = 0;
            }
        } else {
            if (mHost.getVisibility() == View.GONE) {
                mHost.setVisibility(View.VISIBLE);
                try {
                    ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mHost.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty hook that bindStyle calls once a host exists.
     */
    public void applyStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this});
            return ;
        }


    }

    /**
     * Defaults to true.
     */
    public boolean autoLoadData() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "64")) {
            return (Boolean)surgeon.surgeon$dispatch("64", new Object[]{this});
        }


        return true;
    }

    /**
     * Empty here; notifyItemChange calls it with mData when there is no adapter.
     */
    @Override
    public void bindData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, data});
            return ;
        }


    }

    /**
     * Returns the fixed key "disp".
     */
    public String exposedLogKey() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "49")) {
            return (String)surgeon.surgeon$dispatch("49", new Object[]{this});
        }


        return "disp";
    }

    /**
     * Empty by default, so notifyItemChange reports the component id to the load monitor instead.
     */
    public String getComponentName() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "56")) {
            return (String)surgeon.surgeon$dispatch("56", new Object[]{this});
        }


        return "";
    }

    /**
     * Called once from getView, right after createView and before any data is pushed.
     */
    protected void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return ;
        }


    }

    /**
     * onCreate and the other lifecycle and load callbacks down to onTemplateLoaded have empty
     * bodies in this class.
     */
    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onStartLoadData() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return ;
        }


    }

    @Override
    public void onTemplateLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return ;
        }


    }

    /**
     * Empty hook with no caller in this class.
     */
    public void refreshComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "77")) {
            surgeon.surgeon$dispatch("77", new Object[]{this});
            return ;
        }


    }

    /**
     * Returns false, so bindStyle parses the ratio but leaves mHeight unchanged.
     */
    public boolean useAspectRatio() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "51")) {
            return (Boolean)surgeon.surgeon$dispatch("51", new Object[]{this});
        }


        return false;
    }

    /**
     * Static hook read at the start of every method of this class; the anonymous listeners above
     * each declare their own field with this name.
     */
    private static transient ISurgeon $surgeonFlag;
}

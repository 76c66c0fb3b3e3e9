/*
 * Holds one home-page layout protocol in one of two shapes, the older V11LayoutProtocolDO or the
 * newer V12HomeProtocol, and answers questions about it: tab bar, search bar, global settings and
 * validation. parseProtocol reads the cyber version first, tries the matching parser and falls
 * back to the other one. Each parser clears the other shape on success and its own on failure, so
 * after parseProtocol at most one origin is non-null. The parseTabBar and parseSearch methods copy
 * components into fields here and into the V10HomeRepository singleton, and the V11 check methods
 * read those fields, so parsing must run before validating. Every method first offers its call to
 * $surgeonFlag through InstrumentAPI.
 */
package com.alibaba.wireless.home.v10.data.net;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.GlobalExperienceResult;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.Map;

/**
 * Getters read whichever origin is set, checking the old shape first in most of them. clone() is
 * shallow, so parsed objects are shared between copies.
 */
public class HomeSharedData implements Cloneable{

    public static final String TAG = "HomeSharedData";

    /**
     * Starts as "" and is replaced by the constructors or by parseProtocol. Only the exact value
     * "2.0" selects the V12 parser first and makes isCyberVersion2 true.
     */
    @Nullable
    private String version = "";
    /**
     * Older layout shape. It stays set only when its parse yields a non-empty component list.
     */
    @Nullable
    @Keep
    private V11LayoutProtocolDO originOldData = null;
    /**
     * Newer layout shape. It stays set only when its parse yields a parent layout and a non-empty
     * prefetch page layout.
     */
    @Nullable
    @Keep
    private V12HomeProtocol originNewData = null;

    /**
     * Assigned only by a parsePrefetchProtocol call whose parse does not throw; otherwise it keeps
     * its previous value.
     */
    @Keep
    @Nullable
    protected Protocol prefetchProtocol = null;
    /**
     * Assigned only by a parsePrefetchLayoutProtocol call whose parse does not throw.
     */
    @Keep
    @Nullable
    protected LayoutProtocolDO prefetchLayoutProtocol = null;

    /**
     * Filled by parseTabBarComponent and read by checkTabDataForV11. It keeps its value across
     * calls until a later parse replaces it.
     */
    @Keep
    public V10TabComponentResponse tabResponse;
    /**
     * Filled by parseTabBarComponentToC and checked for null by checkNewTabData2CForV11.
     */
    @Keep
    private V10TabComponentResponse2C tabResponse2C;
    /**
     * Set by parseSearchComponent or parseSearchComponentToC. When both origins are present, the
     * new-data component overwrites the old one.
     */
    @Keep
    public CTComponentDO searchBarComponentDO;
    /**
     * Set only by parseAgentSearchComponent. Unlike the search bar, it is never pushed into
     * V10HomeRepository.
     */
    @Keep
    public CTComponentDO agentSearchBarComponentDO;

    /**
     * Stays null until parseTabBarComponent finds a source; checkFirstTabLayoutProtocolForV11
     * fails while it is null.
     */
    private String firstTabLayoutProtocol;
    /**
     * Stays null until parseTabBarComponentToC finds a source; checkFirstTabLayoutProtocol2C fails
     * while it is null.
     */
    private String firstTabLayoutProtocol2C;
    /**
     * Starts empty, so appended entries each begin with the "$$" separator.
     */
    private String dataInfo = "";
    /**
     * Static and shared by all instances. When InstrumentAPI.support reports a key as handled, the
     * method's own body is skipped.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * The field is assigned before saveThirdLayout(this) runs, so the cache manager sees the new
     * data. The call is made even when data is null, which leaves version as "".
     */
    public HomeSharedData(@Nullable V12HomeProtocol data) {
        if (data != null) {
            version = data.getCyberVersion();
        }
        this.originNewData = data;
        HomeProtocolCacheManager.getInstance().saveThirdLayout(this);
    }

    /**
     * Unlike the V12 constructor, this one does not touch HomeProtocolCacheManager.
     */
    public HomeSharedData(@Nullable V11LayoutProtocolDO data) {
        if (data != null) {
            version = data.getCyberVersion();
        }
        this.originOldData = data;
    }

    /**
     * Leaves both origins null, so dataIsEmpty reports true. clone() also falls back to this
     * constructor.
     */
    public HomeSharedData() {}

    public void appendDataInfo(String info) {
        // When the flag handles this key, the call and its arguments go to surgeon$dispatch and
        // the body below is skipped. The same guard opens every method here.
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, info});
            return;
        }
        // Worked example: from "" appending "a" gives "$$a", and then appending "b" gives
        // "$$a$$b".
        dataInfo = dataInfo + "$$" + info;
    }

    public String getDataInfo() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return dataInfo;
    }

    public boolean isCyberVersion2() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("33", new Object[]{this})).booleanValue();
        }
        // "2.0".equals tolerates a null version and returns false for it.
        return "2.0".equals(version);
    }

    /**
     * Returns the value of the first entry whose key contains componentName as a substring. For
     * example, "_tab" matches a key such as "x_tab". The winner among several matches depends on
     * the map's iteration order.
     */
    public static Component findComponentByName(V12HomeProtocol data, String componentName) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (Component) $surgeonFlag.surgeon$dispatch("25", new Object[]{data, componentName});
        }
        Component component = null;
        // A null protocol or an empty name returns null before the parent layout is touched.
        if (data == null || TextUtils.isEmpty(componentName)) {
            return component;
        }
        if (data.getParentLayout() != null && data.getParentLayout().getComponent() != null) {
            for (Map.Entry<String, Component> item : data.getParentLayout().getComponent().entrySet()) {
                if (item.getKey().contains(componentName)) {
                    component = item.getValue();
                    break;
                }
            }
        }
        return component;
    }

    /**
     * Same substring rule as findComponentByName, applied to a map the caller already holds. A
     * null map or an empty name gives null.
     */
    public static Component findV2ComponentByName(Map<String, Component> components, String componentName) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Component) $surgeonFlag.surgeon$dispatch("14", new Object[]{components, componentName});
        }
        Component component = null;
        if (components == null || TextUtils.isEmpty(componentName)) {
            return component;
        }
        for (Map.Entry<String, Component> item : components.entrySet()) {
            if (item.getKey().contains(componentName)) {
                component = item.getValue();
                break;
            }
        }
        return component;
    }

    /**
     * Returns true whenever a "_tab" component with non-null data exists, even if converting the
     * data fails. In that case the repository's tabResponse2C keeps its previous value and the
     * failure is only tagged and logged.
     */
    public static boolean checkProtocolTabData2C(V12HomeProtocol data, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("24", new Object[]{data, businessSpan})).booleanValue();
        }
        Component componentTabData = findComponentByName(data, "_tab");
        if (componentTabData != null && componentTabData.getData() != null) {
            // The repository's layout string is written before the parse, so it is updated even
            // when the tab data later fails to convert.
            V10HomeRepository.getInstance().firstTabLayoutProtocol2C = data.getPrefetchPageLayout();
            JSONObject jsonObject = componentTabData.getData();
            try {
                V10TabComponentResponse2C tabResponse = JSON.toJavaObject(jsonObject, V10TabComponentResponse2C.class);
                V10HomeRepository.getInstance().tabResponse2C = tabResponse;
            } catch (Exception ex) {
                FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabDataParseErr2C");
                AppLogger.logError("checkProtocolTabData2C", "checkProtocolTabData2C " + ex + "\n" + jsonObject);
            }
            return true;
        } else {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "tabBarComponentIsNull2C");
            return false;
        }
    }

    /**
     * Passes only when the "_tab" data converts to a response with exactly three category items,
     * each having a non-empty url and title. There is no try block here, so a conversion exception
     * reaches the caller; validateProtocol catches it.
     */
    public static boolean checkProtocolTabData(V12HomeProtocol data, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("26", new Object[]{data, businessSpan})).booleanValue();
        }
        Component componentTabData = findComponentByName(data, "_tab");
        if (componentTabData != null && componentTabData.getData() != null) {
            // The repository is updated before validation, so a failing check still leaves the
            // parsed layout and tabResponse in V10HomeRepository.
            V10HomeRepository.getInstance().firstTabLayoutProtocol = data.getPrefetchPageLayout();
            JSONObject jsonObject = componentTabData.getData();
            V10TabComponentResponse tabResponse = JSON.toJavaObject(
                    jsonObject, V10TabComponentResponse.class);
            V10HomeRepository.getInstance().tabResponse = tabResponse;
            if (tabResponse != null && tabResponse.categoryConfig != null && tabResponse.categoryConfig.items != null) {
                boolean result = true;
                // Any count other than three fails without a tag. For example, two items return
                // false and log nothing to the span.
                if (tabResponse.categoryConfig.items.size() == 3) {
                    // The loop keeps going after a bad item, so every bad index is tagged. For
                    // example, an empty title at index 1 tags "tabBarValidErr i:1 ..." and the
                    // method returns false.
                    for (int i = 0; i < tabResponse.categoryConfig.items.size(); i++) {
                        V10TabComponentResponse.CategoryConfigBean.ItemsBean item =
                                tabResponse.categoryConfig.items.get(i);
                        if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getTitle())) {
                            result = false;
                            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1",
                                    "tabBarValidErr i:" + i + " url:" + item.getUrl() + " title:" +item.getTitle());
                        }
                    }
                    return result;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "tabBarComponentIsNull");
            return false;
        }
    }

    /**
     * Null data counts as empty, as does an instance whose two origins are both null, such as one
     * built with the no-argument constructor.
     */
    public static boolean dataIsEmpty(@Nullable HomeSharedData data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{data})).booleanValue();
        }
        return data == null || (data.originOldData == null && data.originNewData == null);
    }

    /**
     * True only when the V12 shape is held. An instance built from V11 data, or whose V12 parse
     * failed, returns false.
     */
    public boolean hasNewData() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return this.originNewData != null;
    }

    @Nullable
    public V11LayoutProtocolDO getOriginOldData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V11LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return originOldData;
    }

    @Nullable
    public V12HomeProtocol getOriginNewData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (V12HomeProtocol) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return originNewData;
    }

    /**
     * Only the V12 shape carries a third layout, so V11-backed data returns null.
     */
    @Nullable
    public String getThirdLayout() {
        if (InstrumentAPI.support($surgeonFlag, "57")) {
            return (String) $surgeonFlag.surgeon$dispatch("57", new Object[]{this});
        }
        if (originNewData == null) {
            return null;
        }
        return originNewData.getThirdLayout();
    }

    /**
     * Reads only the version field via BaseHomeProtocol. Any failure, including a null parse
     * result that makes getCyberVersion throw, is caught and yields "". It uses tag errorMsg2 so
     * it does not overwrite the parsers' errorMsg1.
     */
    private String parseVersionData(String protocolData, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, protocolData, businessSpan});
        }
        String version = "";
        try {
            BaseHomeProtocol tempObj = JSON.parseObject(protocolData, BaseHomeProtocol.class);
            version = tempObj.getCyberVersion();
        } catch (Exception e) {
            if (businessSpan != null) {
                businessSpan.setTag("errorMsg2", "layoutProtocolDO parse err " + e);
            }
            AppLogger.logError("V10HomeRepository", "layoutProtocolDO parse err " + e.toString());
        }
        return version;
    }

    public void parseProtocol(String protocol, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, protocol, businessSpan});
            return;
        }
        // The version is stored even if both parsers fail afterwards, so isCyberVersion2 reflects
        // the text's declared version.
        version = parseVersionData(protocol, businessSpan);
        boolean isCybertronVer2 = "2.0".equals(version);
        // Example: version "2.0" tries V12 first, and if the parent layout or prefetch layout is
        // missing it retries as V11. Any other version, including "", tries V11 first and falls
        // back to V12.
        if (isCybertronVer2) {
            boolean success = parseV12Protocol(protocol, businessSpan);
            if (!success) {
                parseV11ProtocolDO(protocol, businessSpan);
            }
        } else {
            boolean success = parseV11ProtocolDO(protocol, businessSpan);
            if (!success) {
                parseV12Protocol(protocol, businessSpan);
            }
        }
    }

    /**
     * Success requires a non-null object with a non-empty component list. On success the V12
     * origin is cleared and on failure the V11 origin is cleared, so the two shapes do not
     * coexist.
     */
    public boolean parseV11ProtocolDO(String protocol, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, protocol, businessSpan})).booleanValue();
        }
        try {
            this.originOldData = JSON.parseObject(protocol, V11LayoutProtocolDO.class);
        } catch (Exception e) {
            if (businessSpan != null) {
                businessSpan.setTag("errorMsg1", "layoutProtocolDO parse err " + e);
            }
            AppLogger.logError("V10HomeRepository", "layoutProtocolDO parse err " + e.toString());
        }
        // A protocol that parses but has no components counts as a failure, just like a parse
        // exception.
        boolean success = this.originOldData != null && this.originOldData.getComponents() != null
                && !this.originOldData.getComponents().isEmpty();
        if (success) {
            this.originNewData = null;
        } else {
            this.originOldData = null;
        }
        return success;
    }

    /**
     * Success requires a parent layout and a non-empty prefetch page layout; an empty string fails
     * as well. On success the third layout is cached before the V11 origin is cleared.
     */
    public boolean parseV12Protocol(String protocol, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, protocol, businessSpan})).booleanValue();
        }
        try {
            this.originNewData = JSON.parseObject(protocol, V12HomeProtocol.class);
        } catch (Exception e) {
            if (businessSpan != null) {
                businessSpan.setTag("errorMsg1", "layoutProtocolDO parse err " + e);
            }
            AppLogger.logError("V10HomeRepository", "layoutProtocolDO parse err " + e.toString());
        }
        boolean success = this.originNewData != null && this.originNewData.getParentLayout() != null
                && !TextUtils.isEmpty(this.originNewData.getPrefetchPageLayout());
        if (success) {
            // saveThirdLayout receives this, so it runs only after originNewData holds the
            // successfully parsed value.
            HomeProtocolCacheManager.getInstance().saveThirdLayout(this);
            this.originOldData = null;
        } else {
            this.originNewData = null;
        }
        return success;
    }

    /**
     * Returns the parsed Protocol and stores it in the field. On an exception it returns null, and
     * the field keeps its earlier value because the assignment is skipped.
     */
    @Nullable
    public Protocol parsePrefetchProtocol(String prefetchDiffData) {
        if (InstrumentAPI.support($surgeonFlag, "48")) {
            return (Protocol) $surgeonFlag.surgeon$dispatch("48", new Object[]{this, prefetchDiffData});
        }
        Protocol prefetchProtocol = null;
        try {
            prefetchProtocol = JSON.parseObject(prefetchDiffData, Protocol.class);
            this.prefetchProtocol = prefetchProtocol;
        } catch (Exception e) {
            AppLogger.logException(TAG, "parsePrefetchProtocol exception:" + prefetchDiffData, e);
        }
        return prefetchProtocol;
    }

    /**
     * Same pattern as parsePrefetchProtocol. A throwing parse returns null and leaves
     * prefetchLayoutProtocol untouched.
     */
    @Nullable
    public LayoutProtocolDO parsePrefetchLayoutProtocol(String layout) {
        if (InstrumentAPI.support($surgeonFlag, "49")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("49", new Object[]{this, layout});
        }
        LayoutProtocolDO layoutProtocol = null;
        try {
            layoutProtocol = JSON.parseObject(layout, LayoutProtocolDO.class);
            prefetchLayoutProtocol = layoutProtocol;
        } catch (Exception e) {
            AppLogger.logException(TAG, "parsePrefetchLayoutProtocol exception:" + layout, e);
        }
        return layoutProtocol;
    }

    @Nullable
    public Protocol getPrefetchProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "58")) {
            return (Protocol) $surgeonFlag.surgeon$dispatch("58", new Object[]{this});
        }
        return prefetchProtocol;
    }

    @Nullable
    public LayoutProtocolDO getPrefetchLayoutProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "59")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("59", new Object[]{this});
        }
        return prefetchLayoutProtocol;
    }

    /**
     * The V11 branch runs first and the V12 branch second. If both origins are set, the V12 values
     * overwrite firstTabLayoutProtocol and tabResponse. Each result is written both here and into
     * V10HomeRepository, and the tracing span opened here is always closed at the end.
     */
    public void parseTabBarComponent() {
        if (InstrumentAPI.support($surgeonFlag, "47")) {
            $surgeonFlag.surgeon$dispatch("47", new Object[]{this});
            return;
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceParseTabBarStart();
        if (this.originOldData != null) {
            CTComponentDO item = findOldComponentByName(this.originOldData, "_tab");
            if (item != null) {
                firstTabLayoutProtocol = item.getPrefetchPageLayout();
                V10HomeRepository.getInstance().firstTabLayoutProtocol = firstTabLayoutProtocol;
                String componentData = item.getComponentData();
                try {
                    tabResponse = JSON.parseObject(componentData, V10TabComponentResponse.class);
                    V10HomeRepository.getInstance().tabResponse = tabResponse;
                }catch (Exception e) {
                    FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabOldDataParseErr");
                    AppLogger.logError("HomeSharedData", "parseTabBarComponent " + e + "\n" + componentData);
                }
            } else {
                helper.addTag(businessSpan, "errorMsg1", "TabOldDataIsNull");
            }
        }
        if (this.originNewData != null) {
            Component component = findComponentByName(this.originNewData, "_tab");
            // For V12 data, the layout string is taken from the protocol itself and stored even
            // when no "_tab" component is found.
            firstTabLayoutProtocol = this.originNewData.getPrefetchPageLayout();
            V10HomeRepository.getInstance().firstTabLayoutProtocol = firstTabLayoutProtocol;
            if (component != null) {
                JSONObject componentData = component.getData();
                try {
                    // component.getData() may be null here; the try block catches whatever
                    // toJavaObject throws and tags TabNewDataParseErr.
                    tabResponse = JSON.toJavaObject(componentData, V10TabComponentResponse.class);
                    V10HomeRepository.getInstance().tabResponse = tabResponse;
                }catch (Exception e) {
                    FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabNewDataParseErr");
                    AppLogger.logError("HomeSharedData", "parseTabBarComponent " + e + "\n" + componentData);
                }
            } else {
                FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabNewDataIsNull");
            }
        }
        String errorMsg = "";
        // tabResponse is checked as it stands after both branches, so a value left from an earlier
        // call also prevents the error message.
        if (tabResponse == null) {
            errorMsg = "falco_error_v11TabBarComponentIsNull";
        }
        FalcoTraceHelper.INSTANCE.traceParseTabBarEnd(businessSpan, errorMsg, TAG);
    }

    /**
     * Mirrors parseTabBarComponent but fills the 2C fields and the repository's 2C fields. One
     * difference: in the V12 branch the layout string is stored only when the "_tab" component has
     * non-null data.
     */
    public void parseTabBarComponentToC() {
        if (InstrumentAPI.support($surgeonFlag, "53")) {
            $surgeonFlag.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceParseTabBarStart();
        if (this.originOldData != null) {
            CTComponentDO item = findOldComponentByName(this.originOldData, "_tab");
            if (item != null) {
                firstTabLayoutProtocol2C = item.getPrefetchPageLayout();
                V10HomeRepository.getInstance().firstTabLayoutProtocol2C = firstTabLayoutProtocol2C;
                String componentData = item.getComponentData();
                try {
                    tabResponse2C = JSON.parseObject(componentData, V10TabComponentResponse2C.class);
                    V10HomeRepository.getInstance().tabResponse2C = tabResponse2C;
                }catch (Exception e) {
                    FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabOldDataParseErr2C");
                    AppLogger.logError("HomeSharedData", "parseTabBarComponentToC " + e + "\n" + componentData);
                }
            } else {
                helper.addTag(businessSpan, "errorMsg1", "TabOldDataIsNull");
            }
        }
        if (this.originNewData != null) {
            Component component = findComponentByName(this.originNewData, "_tab");
            // The null-data check sends a present component without data to the TabNewDataIsNull
            // tag instead of into the parser.
            if (component != null && component.getData() != null) {
                firstTabLayoutProtocol2C = this.originNewData.getPrefetchPageLayout();
                V10HomeRepository.getInstance().firstTabLayoutProtocol2C = firstTabLayoutProtocol2C;
                JSONObject componentData = component.getData();
                try {
                    tabResponse2C = JSON.toJavaObject(componentData, V10TabComponentResponse2C.class);
                    V10HomeRepository.getInstance().tabResponse2C = tabResponse2C;
                }catch (Exception e) {
                    FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabNewDataParseErr2C");
                    AppLogger.logError("HomeSharedData", "parseTabBarComponentToC " + e + "\n" + componentData);
                }
            } else {
                FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "TabNewDataIsNull");
            }
        }
        String errorMsg = "";
        // As in the non-2C method, a tabResponse2C left from an earlier call counts as present.
        if (tabResponse2C == null) {
            errorMsg = "falco_error_v11TabBarComponent2CIsNull";
        }
        FalcoTraceHelper.INSTANCE.traceParseTabBarEnd(businessSpan, errorMsg, TAG);
    }

    /**
     * Looks up the first component whose type or key contains "searchbar". A V12 component is
     * converted with changeComponent2CTComponentDO. Missing components are not tagged; only the
     * final error message reports a null search bar.
     */
    public void parseSearchComponent() {
        if (InstrumentAPI.support($surgeonFlag, "45")) {
            $surgeonFlag.surgeon$dispatch("45", new Object[]{this});
            return;
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceParseSearchStart();
        if (this.originOldData != null) {
            // The match is a substring test in list order, so an entry such as
            // "factory_finder_searchbar" earlier in the list would also satisfy "searchbar".
            CTComponentDO item = findOldComponentByName(this.originOldData, "searchbar");
            if (item != null) {
                searchBarComponentDO = item;
                V10HomeRepository.getInstance().searchBarComponentDO = searchBarComponentDO;
            }
        }
        if (this.originNewData != null) {
            Component component = findComponentByName(this.originNewData, "searchbar");
            if (component != null) {
                searchBarComponentDO = changeComponent2CTComponentDO(component);
                V10HomeRepository.getInstance().searchBarComponentDO = searchBarComponentDO;
            }
        }
        String errorMsg = "";
        if (searchBarComponentDO == null) {
            errorMsg = "falco_error_v11SearchBarComponentIsNull";
        }
        helper.traceParseSearchEnd(businessSpan, errorMsg, TAG);
    }

    /**
     * Same lookup as parseSearchComponent, but each missing component also gets an errorMsg1 tag
     * and the final message names the 2C page. Both branches use the same tag text, so a later tag
     * can replace an earlier one.
     */
    public void parseSearchComponentToC() {
        if (InstrumentAPI.support($surgeonFlag, "54")) {
            $surgeonFlag.surgeon$dispatch("54", new Object[]{this});
            return;
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceParseSearchStart();
        if (this.originOldData != null) {
            CTComponentDO item = findOldComponentByName(this.originOldData, "searchbar");
            if (item != null) {
                searchBarComponentDO = item;
                V10HomeRepository.getInstance().searchBarComponentDO = searchBarComponentDO;
            } else {
                helper.addTag(businessSpan, "errorMsg1", "v11searchBarComponentIsNull");
            }
        }
        if (this.originNewData != null) {
            Component component = findComponentByName(this.originNewData, "searchbar");
            if (component != null) {
                searchBarComponentDO = changeComponent2CTComponentDO(component);
                V10HomeRepository.getInstance().searchBarComponentDO = searchBarComponentDO;
            } else {
                helper.addTag(businessSpan, "errorMsg1", "v11searchBarComponentIsNull");
            }
        }
        String errorMsg = "";
        if (searchBarComponentDO == null) {
            errorMsg = "falco_error_v11SearchBarComponent2CIsNull";
        }
        helper.traceParseSearchEnd(businessSpan, errorMsg, TAG);
    }

    /**
     * Field-based twin of checkProtocolTabData, run after parseTabBarComponent. Null response
     * parts or an item count other than three return false without a tag; each item with an empty
     * url or title is tagged.
     */
    public boolean checkTabDataForV11(FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("41", new Object[]{this, businessSpan})).booleanValue();
        }
        if (tabResponse != null && tabResponse.categoryConfig != null
                && tabResponse.categoryConfig.items != null) {
            boolean result = true;
            if (tabResponse.categoryConfig.items.size() == 3) {
                for (int i = 0; i < tabResponse.categoryConfig.items.size(); i++) {
                    V10TabComponentResponse.CategoryConfigBean.ItemsBean item = tabResponse.categoryConfig.items.get(i);
                    if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getTitle())) {
                        result = false;
                        FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1",
                                "v11tabBarValidErr i:" + i + " url:" + item.getUrl() + " title:" +item.getTitle());
                    }
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Only checks that parseTabBarComponentToC produced a response; the 2C items are not
     * inspected.
     */
    public boolean checkNewTabData2CForV11(FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "56")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("56", new Object[]{this, businessSpan})).booleanValue();
        }
        if (tabResponse2C == null) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "v11TabBarComponentIsNull2C");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shared by the B and 2C validators. It passes whenever either search parse method has set the
     * field.
     */
    public boolean checkSearchBarForV11(FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("42", new Object[]{this, businessSpan})).booleanValue();
        }
        if (searchBarComponentDO == null) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "v11searchBarComponentIsNull");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null means parseTabBarComponent found no layout source. An empty string still passes this
     * check.
     */
    public boolean checkFirstTabLayoutProtocolForV11(FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("43", new Object[]{this, businessSpan})).booleanValue();
        }
        if (firstTabLayoutProtocol == null) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "v11FirstTabLayoutProtocolIsNull");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only null fails this check. An empty layout string from the protocol passes.
     */
    public boolean checkFirstTabLayoutProtocol2C(FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("44", new Object[]{this, businessSpan})).booleanValue();
        }
        if (firstTabLayoutProtocol2C == null) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "v11FirstTabLayoutProtocol2CIsNull");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The checks run in sequence with short-circuit evaluation, so checkProtocolSearchBar, and its
     * repository write, runs only after the tab check passes. An exception from the tab conversion
     * is caught and reported, and the method returns false. Each path closes the span exactly
     * once.
     */
    public static boolean validateProtocol(V12HomeProtocol protocol) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("22", new Object[]{protocol})).booleanValue();
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceValidateShareDataStart();
        try {
            if (checkProtocolTabData(protocol, businessSpan) && checkProtocolSearchBar(protocol, businessSpan)) {
                helper.traceValidateShareDataEnd(businessSpan, "", TAG);
                return true;
            } else {
                helper.traceValidateShareDataEnd(businessSpan, "falco_error_CheckProtocolErr", TAG);
                return false;
            }
        } catch (Exception e) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsgDetail", e.toString());
            helper.traceValidateShareDataEnd(businessSpan, "falco_error_validateProtocol_error", TAG);
            AppLogger.logError("validateProtocol", "validateProtocol " + e + "\n");
        }
        return false;
    }

    /**
     * Same flow as validateProtocol but uses the 2C tab check, which does not require three items.
     * It reports its own error strings.
     */
    public static boolean validateProtocol2C(V12HomeProtocol protocol) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{protocol})).booleanValue();
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceValidateShareDataStart();
        try {
            if (checkProtocolTabData2C(protocol, businessSpan) && checkProtocolSearchBar(protocol, businessSpan)) {
                helper.traceValidateShareDataEnd(businessSpan, "", TAG);
                return true;
            } else {
                helper.traceValidateShareDataEnd(businessSpan, "falco_error_CPage_CheckProtocolErr ", TAG);
                return false;
            }
        } catch (Exception e) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsgDetail", e.toString());
            helper.traceValidateShareDataEnd(businessSpan, "falco_error_validateProtocol2C_error", TAG);
            AppLogger.logError("validateProtocol2C", "validateProtocol2C " + e + "\n");
        }
        return false;
    }

    /**
     * Succeeds whenever any component key contains "searchbar". The match is converted and written
     * into V10HomeRepository; nothing is stored on this instance.
     */
    public static boolean checkProtocolSearchBar(V12HomeProtocol protocol, FalcoBusinessSpan businessSpan) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("27", new Object[]{protocol, businessSpan})).booleanValue();
        }
        Component componentSearchData = findComponentByName(protocol, "searchbar");
        if (componentSearchData != null) {
            V10HomeRepository.getInstance().searchBarComponentDO = changeComponent2CTComponentDO(componentSearchData);
            return true;
        } else {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsg1", "searchBarComponentIsNull");
            return false;
        }
    }

    /**
     * The component must be non-null. The template id fills both componentId and id. A null
     * template leaves all template fields at the CTComponentDO defaults, and the data is stored as
     * its JSON text.
     */
    public static CTComponentDO changeComponent2CTComponentDO(Component component) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (CTComponentDO) $surgeonFlag.surgeon$dispatch("28", new Object[]{component});
        }
        CTComponentDO componentDO = new CTComponentDO();
        if (component.getTemplate() != null) {
            componentDO.setComponentId(component.getTemplate().getId());
            componentDO.setId(component.getTemplate().getId());
            componentDO.setComponentType(component.getTemplate().getComponentType());
            componentDO.setRenderType(component.getTemplate().getRenderType());
            componentDO.setTemplateUrl(component.getTemplate().getTemplateUrl());
            componentDO.setVersion(component.getTemplate().getVersion());
            componentDO.setArrangement(component.getTemplate().getArrangement());
            componentDO.setSpmc(component.getTemplate().getSpmc());
            componentDO.setStyleBinding(component.getTemplate().getStyleBinding());
            componentDO.setStyleBinding(component.getTemplate().getStyleBinding());
            componentDO.setDataBinding(component.getTemplate().getDataBinding());
            componentDO.setExtraInfo(component.getTemplate().getExtraInfo());
        }
        if (component.getData() != null) {
            componentDO.setComponentData(component.getData().toString());
        }
        return componentDO;
    }

    /**
     * Matches on componentType rather than on a key. It returns the first list element whose type
     * contains the name, and null for null data, an empty name or a null component list.
     */
    public static CTComponentDO findOldComponentByName(LayoutProtocolDO data, String componentName) {
        if (InstrumentAPI.support($surgeonFlag, "50")) {
            return (CTComponentDO) $surgeonFlag.surgeon$dispatch("50", new Object[]{data, componentName});
        }
        CTComponentDO result = null;
        if (data == null || TextUtils.isEmpty(componentName) || data.getComponents() == null) {
            return result;
        }
        for (CTComponentDO item : data.getComponents()) {
            // Elements with a null type are skipped rather than compared.
            if (item.getComponentType()!= null
                    && item.getComponentType().contains(componentName)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Prefers the V11 shape. V12 data is used only when its parent layout has a global block;
     * otherwise the result is null.
     */
    @Nullable
    public Object getGlobalExperienceResult() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        Object result  = null;
        if (originOldData != null) {
            return originOldData.getGlobalExperienceResult();
        } else if (originNewData != null && originNewData.getParentLayout() != null
                && originNewData.getParentLayout().getGlobal() != null) {
            return originNewData.getGlobalExperienceResult();
        }
        return result;
    }

    /**
     * Unlike getGlobalExperienceResult, the V12 branch needs only a parent layout, not a global
     * block.
     */
    public GlobalExperienceResult getGlobalExperienceResultFromOriginData() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (GlobalExperienceResult) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        GlobalExperienceResult result = null;
        if (originOldData != null) {
            return originOldData.getGlobalExperienceResultFromOriginData();
        } else if (originNewData != null && originNewData.getParentLayout() != null) {
            return originNewData.getGlobalExperienceResultFromOriginData();
        }
        return result;
    }

    /**
     * Each branch calls the origin getter again for every step of its null checks and then reads
     * the result model's hitBuckets. If neither shape has a result model, it returns null.
     */
    public JSONObject getHitBuckets() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        JSONObject hitBuckets = null;
        if (originOldData != null && originOldData.getGlobalExperienceResultFromOriginData() != null
                && originOldData.getGlobalExperienceResultFromOriginData().getResultModel() != null) {
            return originOldData.getGlobalExperienceResultFromOriginData().getResultModel().hitBuckets;
        } else if (originNewData != null && originNewData.getGlobalExperienceResultFromOriginData() != null
                && originNewData.getGlobalExperienceResultFromOriginData().getResultModel() != null) {
            return originNewData.getGlobalExperienceResultFromOriginData().getResultModel().hitBuckets;
        }
        return hitBuckets;
    }

    /**
     * Returns a string, not a boolean. The V11 value is passed through whatever it is, and "false"
     * is returned only when neither shape is usable.
     */
    public String isCHomePage() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        String isCpage = "false";
        if (originOldData != null) {
            return originOldData.getIsCpage();
        } else if (originNewData != null && originNewData.getParentLayout() != null) {
            return originNewData.getIsCpage();
        }
        return isCpage;
    }

    /**
     * Same precedence as isCHomePage: the V11 value first, then V12 with a parent layout, else
     * "false".
     */
    public String getNewGateway() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        String isUseNewGateway = "false";
        if (originOldData != null) {
            return originOldData.getNewGateway();
        } else if (originNewData != null && originNewData.getParentLayout() != null) {
            return originNewData.getNewGateway();
        }
        return isUseNewGateway;
    }

    /**
     * For V12 data, the value is read directly from the "spmb" key of the global JSON. It returns
     * null when there is no global block.
     */
    public String getSpmb() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        String spmb = null;
        if (this.originOldData != null) {
            return originOldData.getSpmb();
        } else if (originNewData != null && originNewData.getParentLayout() != null
                && originNewData.getParentLayout().getGlobal() != null) {
            spmb = originNewData.getParentLayout().getGlobal().getString("spmb");
        }
        return spmb;
    }

    @Nullable
    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return (String) $surgeonFlag.surgeon$dispatch("30", new Object[]{this});
        }
        return version;
    }

    /**
     * Returns the V12 component map itself, not a copy, so changes made by the caller reach the
     * protocol. V11 data yields null.
     */
    @Nullable
    public Map<String, Component> getParentComponents() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (Map) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        Map<String, Component> components = null;
        if (originNewData != null && originNewData.getParentLayout() != null
                && originNewData.getParentLayout().getComponent() != null) {
            components = originNewData.getParentLayout().getComponent();
        }
        return components;
    }

    /**
     * Only the V12 shape carries a page config; otherwise the result is null.
     */
    public PageConfig getPageConfig() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (PageConfig) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        PageConfig pageConfig = null;
        if (originNewData != null) {
            pageConfig = originNewData.getPageConfig();
        }
        return pageConfig;
    }

    /**
     * With V11 data it is taken from the "_tab" component found by the repository lookup. If that
     * component is missing, the result is null and V12 data is not consulted.
     */
    @Nullable
    public String getPrefetchPageLayout() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        String prefetchPageLayout = null;
        if (originOldData != null) {
            CTComponentDO tabBar = V10HomeRepository.findComponentByName(originOldData, "_tab");
            if (tabBar != null) {
                return tabBar.getPrefetchPageLayout();
            }
        } else if (originNewData != null) {
            return originNewData.getPrefetchPageLayout();
        }
        return prefetchPageLayout;
    }

    /**
     * Delegates to whichever origin is set, V11 first, with null when neither is set.
     */
    @Nullable
    public String getRightTopButtonType() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        String rightTopButtonType = null;
        if (originOldData != null) {
            return originOldData.getRightTopButtonType();
        } else if (originNewData != null) {
            return originNewData.getRightTopButtonType();
        }
        return rightTopButtonType;
    }

    /**
     * V11 data is judged by NewBConfigManager. For V12 data, the user counts as new-B when
     * global.extraInfo.pageType equals "MultiTabB" ignoring case; for example, "multitabb" also
     * matches.
     */
    public boolean isNewBUser() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this})).booleanValue();
        }
        boolean isNewBUser = false;
        if (originOldData != null) {
            return NewBConfigManager.INSTANCE.protocolNewBUser(originOldData);
        } else if (originNewData != null && originNewData.getParentLayout() != null) {
            JSONObject globalData = originNewData.getParentLayout().getGlobal();
            if (globalData != null && globalData.getJSONObject("extraInfo") != null) {
                isNewBUser = "MultiTabB".equalsIgnoreCase(globalData.getJSONObject("extraInfo")
                        .getString("pageType"));
            }
        }
        return isNewBUser;
    }

    /**
     * For V12 data the flag is true only when resultModel.supportNewCyber is exactly the string
     * "true"; a value of "TRUE" or a missing key gives false.
     */
    public boolean protocolSupportNewCyber() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this})).booleanValue();
        }
        boolean supportNewCyber = false;
        if (originOldData != null) {
            return NewBConfigManager.INSTANCE.protocolSupportNewCyber(originOldData);
        } else if (originNewData != null && originNewData.getParentLayout() != null && originNewData.getParentLayout().getGlobal() != null
                && originNewData.getGlobalExperienceResult() != null && originNewData.getGlobalExperienceResult().getJSONObject("resultModel") != null) {
            supportNewCyber = "true".equals(originNewData.getGlobalExperienceResult().getJSONObject("resultModel").getString("supportNewCyber"));
        }
        return supportNewCyber;
    }

    /**
     * V11 data is validated by the repository and V12 data by validateProtocol. An instance with
     * neither shape is invalid.
     */
    public boolean validateShareData() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("20", new Object[]{this})).booleanValue();
        }
        boolean isDataOk = false;
        if (originOldData != null) {
            isDataOk = V10HomeRepository.getInstance().validateResponse(originOldData);
            return isDataOk;
        } else if(originNewData != null) {
            isDataOk = validateProtocol(originNewData);
            return isDataOk;
        }
        return isDataOk;
    }

    /**
     * 2C counterpart of validateShareData, using validateResponse2C and validateProtocol2C.
     */
    public boolean validateShareData2C() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("21", new Object[]{this})).booleanValue();
        }
        boolean isDataOk = false;
        if (originOldData != null) {
            isDataOk = V10HomeRepository.getInstance().validateResponse2C(originOldData);
            return isDataOk;
        } else if(originNewData != null) {
            isDataOk = validateProtocol2C(originNewData);
            return isDataOk;
        }
        return isDataOk;
    }

    /**
     * Relies on fields filled earlier by parseTabBarComponent and a search parse, so it must run
     * after them. The checks short-circuit in order tab, search bar, layout, and tagging stops at
     * the first failure.
     */
    public boolean validateDataForV11() {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("40", new Object[]{this})).booleanValue();
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceValidateShareDataStart();
        try {
            if (checkTabDataForV11(businessSpan) && checkSearchBarForV11(businessSpan) && checkFirstTabLayoutProtocolForV11(businessSpan)) {
                helper.traceValidateShareDataEnd(businessSpan, "", TAG);
                return true;
            } else {
                helper.traceValidateShareDataEnd(businessSpan, "falco_error_v11CheckProtocolErr", TAG);
                return false;
            }
        } catch (Exception e) {
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsgDetail", e.toString());
            helper.traceValidateShareDataEnd(businessSpan, "falco_error_v11validateProtocol_error", TAG);
            AppLogger.logError("validateProtocol", "validateProtocol " + e + "\n");
        }
        return false;
    }

    /**
     * 2C counterpart of validateDataForV11. It needs parseTabBarComponentToC and a search parse to
     * have run first.
     */
    public boolean validateData2CForV11() {
        if (InstrumentAPI.support($surgeonFlag, "55")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("55", new Object[]{this})).booleanValue();
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceValidateShareDataStart();
        try {
            if (checkNewTabData2CForV11(businessSpan) && checkSearchBarForV11(businessSpan) && checkFirstTabLayoutProtocol2C(businessSpan)) {
                helper.traceValidateShareDataEnd(businessSpan, "", TAG);
                return true;
            } else {
                helper.traceValidateShareDataEnd(businessSpan, "falco_error_v11CPage_CheckProtocolErr ", TAG);
                return false;
            }
        } catch (Exception e) {
            helper.addTag(businessSpan, "errorMsgDetail", e.toString());
            helper.traceValidateShareDataEnd(businessSpan, "falco_error_v11validateProtocol2C_error", TAG);
            AppLogger.logError(TAG, "validateProtocol2C " + e + "\n");
        }
        return false;
    }

    /**
     * Object.clone copies field references, so the copy shares the origin protocols and parsed
     * components with this instance. The fallback branch returns an empty instance with none of
     * this state.
     */
    @Override
    public HomeSharedData clone() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (HomeSharedData) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        HomeSharedData hsd = null;
        try {
            hsd = (HomeSharedData) super.clone();
        } catch (CloneNotSupportedException e) {
            hsd = new HomeSharedData();
        }
        return hsd;
    }

    /**
     * Null until parseTabBarComponent has found a layout source.
     */
    public String getFirstTabLayoutProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return (String) $surgeonFlag.surgeon$dispatch("36", new Object[]{this});
        }
        return firstTabLayoutProtocol;
    }

    /**
     * Null until parseTabBarComponentToC has found a layout source.
     */
    public String getFirstTabLayoutProtocol2C() {
        if (InstrumentAPI.support($surgeonFlag, "51")) {
            return (String) $surgeonFlag.surgeon$dispatch("51", new Object[]{this});
        }
        return firstTabLayoutProtocol2C;
    }

    /**
     * Returns the value set by the last parseTabBarComponent; a failed parse leaves the previous
     * one.
     */
    public V10TabComponentResponse getTabResponse() {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            return (V10TabComponentResponse) $surgeonFlag.surgeon$dispatch("39", new Object[]{this});
        }
        return tabResponse;
    }

    public V10TabComponentResponse2C getTabResponse2C() {
        if (InstrumentAPI.support($surgeonFlag, "52")) {
            return (V10TabComponentResponse2C) $surgeonFlag.surgeon$dispatch("52", new Object[]{this});
        }
        return tabResponse2C;
    }

    /**
     * Null until one of the search parse methods finds a "searchbar" component.
     */
    public CTComponentDO getSearchBarComponentDO() {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            return (CTComponentDO) $surgeonFlag.surgeon$dispatch("37", new Object[]{this});
        }
        return searchBarComponentDO;
    }

    public CTComponentDO getAgentSearchBarComponentDO() {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            return (CTComponentDO) $surgeonFlag.surgeon$dispatch("38", new Object[]{this});
        }
        return agentSearchBarComponentDO;
    }

    /**
     * Looks for the "factory_finder_searchbar" component, with V12 data overriding V11 when both
     * are present. The result is stored only on this instance.
     */
    public void parseAgentSearchComponent() {
        if (InstrumentAPI.support($surgeonFlag, "46")) {
            $surgeonFlag.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = helper.traceParseSearchStart();
        if (this.originOldData != null) {
            CTComponentDO item = findOldComponentByName(this.originOldData, "factory_finder_searchbar");
            if (item != null) {
                agentSearchBarComponentDO = item;
            }
        }
        if (this.originNewData != null) {
            Component component = findComponentByName(this.originNewData, "factory_finder_searchbar");
            if (component != null) {
                agentSearchBarComponentDO = changeComponent2CTComponentDO(component);
            }
        }
        String errorMsg = "";
        // A value left from an earlier call counts as present, so the error message is set only
        // when no call has ever found the component.
        if (agentSearchBarComponentDO == null) {
            errorMsg = "falco_error_v11agentSearchBarComponentIsNull";
        }
        helper.traceParseSearchEnd(businessSpan, errorMsg, TAG);
    }

}

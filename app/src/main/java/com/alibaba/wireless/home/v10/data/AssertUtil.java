/*
 * Reads home-page data bundled in the application's assets and turns it into shared data, a v11
 * layout protocol, or a component protocol. Page asset paths come from getAssertName, which keeps
 * names containing home2c as they are and otherwise adds a folder chosen by the new-B page
 * setting. Protocol loading then fills each eligible component with the JSON found in the
 * component folder under its template id, read by getComponentFromAssert. IO failures are logged
 * and give null, empty or partly filled results rather than exceptions. The shared-data reader
 * also reports an error code to a Falco trace span.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.net.HomeProtocolResponse;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class AssertUtil {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "AssertUtil";
    /**
     * Asset folder holding one JSON file per component template.
     */
    public static final String ASSETS_DATA_BASE_COMPONENT = "component";

    /**
     * These folder prefixes end in the file separator, so a page name such as index.json becomes
     * home/index.json.
     */
    protected static final String ASSETS_DATA_BASE_2B = "home" + File.separator;
    protected static final String ASSETS_DATA_BASE_2NB = "home2b" + File.separator;

    private static String getAssertName(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{pageName});
        }
        // Names containing home2c already point at their asset and get no prefix; pageName must be
        // non-null because contains is called on it.
        if (pageName.contains("home2c")) {
            return pageName;
        }

        // With the new-B page setting on, page p.json maps to home2b/p.json; otherwise it maps to
        // home/p.json.
        return NewBConfigManager.INSTANCE.useNewBPage() ?
                ASSETS_DATA_BASE_2NB + pageName :
                ASSETS_DATA_BASE_2B + pageName;
    }

    /**
     * 从本地 assets 读取共享数据.执行耗时操作,务必在子线程调用
     */
    public static HomeSharedData getShareDataFromAssets(@NonNull String fakeUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HomeSharedData) surgeon.surgeon$dispatch("3", new Object[]{fakeUrl});
        }
        // Failure reasons are appended to this code, so a failed read can carry both the IO tag
        // and the empty-data tag; it stays empty on success.
        String errorCode = "";

        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceGetShareDataFromAssetsStart();

        HomeSharedData sharedData = null;
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        String asertName = getAssertName(fakeUrl);
        // Created up front, so the local path returns a non-null HomeSharedData even when the
        // asset read fails.
        HomeSharedData result = new HomeSharedData();

        AppLogger.debug(TAG, String.format("[getDataFromAssets]assetName=%s", asertName));

        try {
            InputStream inputStream = assetManager.open(asertName);
            // The asset holds a response envelope; only its data string is passed to
            // parseProtocol, together with the span.
            BaseStringResponse baseResponse = JSON.parseObject(IoUtils.readStreamToString(inputStream), BaseStringResponse.class);
            String jsonData = baseResponse.getData();
            result.parseProtocol(jsonData, span);
        } catch (IOException e) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsgDetail", e.toString());
            AppLogger.error(TAG, "[getDataFromAssets]IOException", e);
            errorCode = errorCode + "falco_error_GetShareDataFromAssetsIOException";
        }

        // This check runs whether or not the read failed.
        if (HomeSharedData.dataIsEmpty(result)) {
            errorCode = errorCode + "falco_error_GetShareDataFromAssets_dataEmpty";
        }

        sharedData = result;
        // Closes the span with the collected code, which is empty when neither failure occurred.
        FalcoTraceHelper.INSTANCE.traceGetShareDataFromAssetsEnd(span, errorCode, TAG);
        return sharedData;
    }

    /**
     * getV11HomeMainDataFromAssets 从本地 assets 读取 v11 首页数据。
     */
    @Nullable
    public static V11LayoutProtocolDO getV11HomeMainDataFromAssets(@NonNull String fakeUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (V11LayoutProtocolDO) surgeon.surgeon$dispatch("2", new Object[]{fakeUrl});
        }
        // Stays null when the asset cannot be opened or read.
        V11LayoutProtocolDO layoutProtocolDO = null;

        AssetManager assetManager = AppUtil.getApplication().getAssets();
        String asertName = getAssertName(fakeUrl);

        AppLogger.debug(TAG, String.format("[getDataFromAssets]assetName=%s", asertName));

        try {
            InputStream inputStream = assetManager.open(asertName);
            // Unlike getProtocolDataFromAssets, no component templates are filled in on this path.
            V11HomeLayoutProtocolResponse response = JSON.parseObject(IoUtils.readStreamToString(inputStream), V11HomeLayoutProtocolResponse.class);
            layoutProtocolDO = response.getData();
        } catch (IOException e) {
            AppLogger.error(TAG, "[getDataFromAssets]IOException", e);
        }

        return layoutProtocolDO;
    }

    public static Protocol getProtocolDataFromAssets(@NonNull String fakeUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Protocol) surgeon.surgeon$dispatch("4", new Object[]{fakeUrl});
        }
        Protocol result = null;
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        String asertName = getAssertName(fakeUrl);

        AppLogger.debug(TAG, String.format("[getDataFromAssets]assetName=%s", asertName));

        try {
            InputStream inputStream = assetManager.open(asertName);
            HomeProtocolResponse baseResponse = JSON.parseObject(IoUtils.readStreamToString(inputStream), HomeProtocolResponse.class);
            Protocol protocol = baseResponse.getData();
            // Fills component data from the template assets before returning; result stays null
            // when the read fails.
            result = loadComponentFromAssertForHaohuo(protocol);
        } catch (IOException e) {
            AppLogger.error(TAG, "[getDataFromAssets]IOException", e);
        }

        return result;
    }

    public static String getComponentFromAssert(String componentName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{componentName});
        }
        // An empty string is returned when the file is missing or unreadable, and
        // loadComponentFromAssertForHaohuo treats that as no data.
        String result = "";
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        try {
            // For example, componentName banner opens component/banner.json.
            InputStream inputStream = assetManager.open(ASSETS_DATA_BASE_COMPONENT + "/" + componentName + ".json");
            result = IoUtils.readStreamToString(inputStream);
        } catch (IOException e) {
            AppLogger.error(TAG, "[getComponentFromAssert]IOException", e);
        }

        return result;
    }

    /**
     * loadComponentFromAssertForHaohuo 从本地 assets 读取组件数据.执行耗时操作,务必在子线程调用
     */
    public static Protocol loadComponentFromAssertForHaohuo(Protocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Protocol) surgeon.surgeon$dispatch("7", new Object[]{protocol});
        }
        // A null protocol gives null, and a protocol without a component map comes back unchanged.
        if (protocol == null) {
            return null;
        }
        Map<String, Component> components = protocol.getComponent();
        if (components == null) {
            return protocol;
        }
        for (Map.Entry<String, Component> entry : components.entrySet()) {
            // Skips null components, components without a template, and components whose
            // getSupportSSR is TRUE; a null flag counts as false.
            if (entry.getValue() == null
                    || entry.getValue().getTemplate() == null
                    || Boolean.TRUE.equals(entry.getValue().getSupportSSR())) {
                continue;
            }
            Component component = entry.getValue();
            String templateName = component.getTemplate().getId();
            if (TextUtils.isEmpty(templateName)) {
                continue;
            }
            // Each remaining component costs one blocking asset read.
            String componentData = getComponentFromAssert(templateName);
            if (!TextUtils.isEmpty(componentData)) {
                // A malformed file makes parseObject throw. The two getAssertProtocolFromInit
                // methods catch this, but getProtocolDataFromAssets does not. The map entries are
                // changed in place, so the same protocol object is returned.
                JSONObject componentJsonObject = JSON.parseObject(componentData);
                entry.getValue().setData(componentJsonObject);
            }
        }
        return protocol;
    }


    /**
     * 通过 loadComponentFromAssertForHaohuo 从本地 assets 读取数据.执行耗时操作,务必在子线程调用
     */
    @Nullable
    public static Protocol getAssertProtocolFromInit(@Nullable Protocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Protocol) surgeon.surgeon$dispatch("6", new Object[]{protocol});
        }
        // Any exception is logged and the argument is returned; because filling happens in place,
        // components set before the failure keep their data.
        try {
            protocol = loadComponentFromAssertForHaohuo(protocol);
            AppLogger.info(TAG, "[getAssertProtocol]" + protocol);
        } catch (Exception e) {
            AppLogger.error(TAG, "[getAssertProtocol] exception", e);
        }
        return protocol;
    }

    @Nullable
    public static Protocol getAssertProtocolFromInitStr(@Nullable String initStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Protocol) surgeon.surgeon$dispatch("5", new Object[]{initStr});
        }
        Protocol result = null;
        try {
            // If parsing throws, null is returned; if only the template loading throws, the parsed
            // protocol is returned with whatever data was filled so far.
            result = JSON.parseObject(initStr, Protocol.class);
            result = loadComponentFromAssertForHaohuo(result);
            AppLogger.info(TAG, "[getAssertProtocol]" + result);
        } catch (Exception e) {
            AppLogger.error(TAG, "[getAssertProtocol] exception", e);
        }
        return result;
    }
}

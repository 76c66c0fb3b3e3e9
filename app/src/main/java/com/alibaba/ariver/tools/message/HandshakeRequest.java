/*
 * Builds the handshake message describing the device, the host client, the bound app and its
 * pages. The constructor snapshots phone details, client details, the app name and the page list
 * from the tools manager. toJson later combines these with values read from the manager's start
 * bundle at serialization time. PhoneInfo and ClientInfo each gather their own data when
 * constructed and serialize it as a nested object.
 */
package com.alibaba.ariver.tools.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.tools.utils.RVToolsDeviceIdHelper;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class HandshakeRequest extends BaseRequest {
    private ClientInfo clientInfo;
    private PhoneInfo phoneInfo;
    private String appId;
    private String appName;
    private List<String> pages;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * The manager's context, start param and bound app must already be set, because the app name
     * and the page list are read here, once.
     */
    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);
        this.appId = appId;
        this.phoneInfo = new PhoneInfo();
        this.clientInfo = new ClientInfo();
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        appName = rvToolsManager.getContext().getRVToolsStartParam().getAppName();
        pages = RVToolsCommonUtil.getAvailablePages(rvToolsManager.getBindApp());
    }

    public JSONObject toJson(){
        JSONObject jo = new JSONObject();
        jo.put("messageType", getMessageType());
        jo.put("appId", appId);
        jo.put("appName", appName);
        jo.put("phoneInfo", phoneInfo.toJson());
        jo.put("clientInfo", clientInfo.toJson());
        jo.put("pages", pages);
        // The start bundle is read on every toJson call rather than stored, so it reflects the
        // context at send time.
        Bundle startParam = RVProxy.get(RVToolsManager.class).getContext().getStartParam();
        String firstPage;
        // An explicit "firstScreen" in the bundle wins; otherwise the first available page is
        // used, and an empty page list makes get(0) throw IndexOutOfBoundsException.
        if (startParam.containsKey("firstScreen")){
            firstPage = startParam.getString("firstScreen");
        }else{
            firstPage = pages.get(0);
        }
        jo.put("firstScreen", firstPage);
        jo.put("startParam", parseStartParam(startParam));
        return jo;
    }

    /**
     * Each copied key gets "" as its fallback, so the nested object always carries every listed
     * key even when the bundle lacks it, and appId comes from the field rather than the bundle.
     */
    private JSONObject parseStartParam(Bundle startParam){
        JSONObject jo = new JSONObject();
        jo.put("appId", appId);
        jo.put("nbsv", BundleUtils.getString(startParam,
                "nbsv", ""));
        jo.put("nbsource", BundleUtils.getString(startParam,
                "nbsource", ""));
        jo.put("nbprefer", BundleUtils.getString(startParam,
                "nbprefer", ""));
        jo.put("nboffline", BundleUtils.getString(startParam,
                "nboffline", ""));
        jo.put("nbtoken", BundleUtils.getString(startParam,
                "nbtoken", ""));
        jo.put("enableBugme", BundleUtils.getString(startParam,
                "enableBugme", ""));
        jo.put("chInfo", BundleUtils.getString(startParam,
                "chInfo", ""));
        jo.put("channelId", BundleUtils.getString(startParam,
                "channelId", ""));
        jo.put("enablePolyfillWorker", BundleUtils.getString(startParam,
                "enablePolyfillWorker", ""));
        jo.put("isRemoteDebug", BundleUtils.getString(startParam,
                "isRemoteDebug", ""));
        return jo;
    }

    public String toJsonString(){
        return toJson().toJSONString();
    }

    /**
     * Device snapshot with a fixed "Android" platform, the model and OS release from Build, and an
     * id from RVToolsDeviceIdHelper.
     */
    static class PhoneInfo{
        private String platform;
        private String phoneModel;
        private String phoneId;
        private String osVersion;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        PhoneInfo() {
            this.platform = "Android";
            this.phoneModel = Build.MODEL;
            this.phoneId = RVToolsDeviceIdHelper.getDevicesId();
            this.osVersion = Build.VERSION.RELEASE;
        }

        JSONObject toJson(){
            JSONObject jo = new JSONObject();
            jo.put("platform", platform);
            jo.put("phoneModel", phoneModel);
            jo.put("phoneId", phoneId);
            jo.put("osVersion", osVersion);
            return jo;
        }
    }

    /**
     * Snapshot of the host client: its platform label derived from the process name, its version,
     * and package details of the app model.
     */
    static class ClientInfo{
        private static final String TAOBAO_PROCESS_NAME = "com.taobao.taobao";
        private static final String ALIPAY_PROCESS_NAME = "com.eg.android.AlipayGphone";
        private String clientPlatform;
        private String clientVersion;
        private String developerVersion;
        private String packageUrl;
        private String packageSize;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        ClientInfo(){
            clientPlatform = parseClientPlatform();
            clientVersion = RVKernelUtils.getClientVersion();
            developerVersion = "";
            packageUrl = "";
            packageSize = "";
            // The three package fields start as "" and keep that value if any step of the
            // app-model lookup throws, for example when no AppModel is set.
            try {
                AppModel appModel = RVProxy.get(RVToolsManager.class)
                        .getContext()
                        .getRVToolsStartParam()
                        .getAppModel();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                packageUrl = appModel.getAppInfoModel().getPackageUrl();
                packageSize = appModel.getAppInfoModel().getPackageSize();
            }catch (Throwable t){
                //do nothing
            }
        }

        /**
         * Uses contains rather than equals, so a sub-process name such as the package name
         * followed by ":tools" still matches. The first process-name constant is checked before
         * the second, and anything else becomes "Unknown".
         */
        private static String parseClientPlatform(){
            String processName = ProcessUtils.getProcessName();
            if (processName.contains(ALIPAY_PROCESS_NAME)){
                return "Alipay";
            }
            if (processName.contains(TAOBAO_PROCESS_NAME)){
                return "Taobao";
            }
            return "Unknown";
        }

        JSONObject toJson(){
            JSONObject jo = new JSONObject();
            jo.put("clientPlatform", clientPlatform);
            jo.put("clientVersion", clientVersion);
            jo.put("developerVersion", developerVersion);
            jo.put("packageUrl", packageUrl);
            jo.put("packageSize", packageSize);
            return jo;
        }
    }

}

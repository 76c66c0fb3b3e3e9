/*
 * Loads, stores and parses the navigation mapping configuration, and opens links outside the app.
 * Configuration JSON is written to and read from app-private files named by a key, or read from
 * the "nav_url" asset. parseConf turns that JSON into one HashMap: "uriConf" entries are keyed by
 * their "uri", "domConf" entries by their "domain", and the "urlWList" array is stored under
 * "urlWlist". openWithBrowser starts an ACTION_VIEW intent in a new task, while
 * openByBrowserWithConfirm only posts a warning dialog on the top activity through Handler_. Every
 * method can be handed to $surgeonFlag through InstrumentAPI by its numeric id.
 */
package com.alibaba.wireless.nav.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.AliCustomCornerAlertDialog;
import com.taobao.application.common.ApmManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 导航跳转工具类：
 */
public class NavTool {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 配置文件JSON的KEY
     * URL_CONF_PRE 匹配规则配置
     * DOM_CONF_PRE 域名配置
     * URL_WHITE_LIST URL白名单配置
     */
    public final static String URL_CONF_PRE = "uriConf";
    public final static String DOM_CONF_PRE = "domConf";
    public final static String URL_WHITE_LIST = "urlWList";
    
    private static final String LOCAL_CONF_FILE = "nav_url";

    private static final String IO_ENCODING = "UTF-8";
    
    /**
     * parseConf reads the sections in this fixed order into one shared map, so a later section
     * overwrites an earlier entry with the same key.
     */
    public final static String[] JSON_KEY = {URL_CONF_PRE, DOM_CONF_PRE, URL_WHITE_LIST};

    /**
     *
     * 将配置的JSON写入文件
     */
    public static void saveConfToXml(Context context, String key, String conf) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{context,key,conf});
            return;
        }
        // getFileStreamPath resolves key inside the app's private files directory.
        // FileOutputStream truncates the file, so each save replaces its whole content, and a null
        // conf leaves it empty.
        File configFile = context.getFileStreamPath(key);
        FileOutputStream outputStream = null;

        try {
            if(!configFile.exists()) {
                configFile.createNewFile();
            }
            outputStream = new FileOutputStream(configFile);

            if (conf != null) {
                outputStream.write(conf.getBytes(IO_ENCODING));
            }

        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell that a save failed.
            e.printStackTrace();
        } finally {
            if(outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 读取配置文件 并转换配置文件的JSON数据成域名配置和URL配置的HashMap
     * @param context Context
     * @param key 要读取的配置文件key
     * @return 转换后配置文件的HashMap表示
     */
    public static HashMap<String, Object> readConfFromXml(Context context, String key) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("2",new Object[]{context,key});
        }
        HashMap<String, Object> resultHash = new HashMap<>();

        // A null context falls back to the application, so callers without a Context can still
        // read.
        Context resetContext = context==null ? AppUtil.getApplication():context;
        File configFile = resetContext.getFileStreamPath(key);

        StringBuilder stringBuilder = new StringBuilder();

        // 读取配置文件
        if(configFile!=null && configFile.exists()) {
            try {
                // Lines are joined without their line breaks. If an IOException interrupts the
                // read, the text read so far is still handed to parseConf.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(new FileInputStream(configFile), IO_ENCODING));

                String line;
                while ((line = in.readLine()) != null) {
                    stringBuilder.append(line);
                }
                in.close();
            } catch (IOException e) {

                e.printStackTrace();

            }
            
        }
        // 配置文件存在 并且不为空
        if(!TextUtils.isEmpty(stringBuilder.toString())) {

            resultHash = parseConf(stringBuilder.toString());
        }

        return resultHash;
    }

    /**
     * 将JSON解析成映射配置HashMap
     */
    public static HashMap<String, Object> parseConf(String attr) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("3",new Object[]{attr});
        }
        
        HashMap<String, Object> resultHash = new HashMap<>();

        JSONObject attrObj ;
        try {
            // Malformed JSON gives an empty map, and so does a null parse result.
            attrObj = JSONObject.parseObject(attr);
        } catch (Exception e) {
            e.printStackTrace();
            return resultHash;
        }
        if(attrObj == null) {
            return resultHash;
        }
        
        for (String key : JSON_KEY) {
            JSONArray array = JSONArray.parseArray(attrObj.getString(key));
            if (key.equalsIgnoreCase(URL_WHITE_LIST)) {
                // The white list is stored as a String[] under "urlWlist", with a lower-case l
                // unlike the JSON key "urlWList", so readers of the map must use that spelling.
                resultHash.put("urlWlist", JSONArray.toJavaObject(array, String[].class));
                continue;
            }
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each array element is cast to JSONObject, so each element must be an object;
                    // only the initial parse sits inside the try.
                    JSONObject obj = (JSONObject) array.get(i);
                    if (key.equalsIgnoreCase(URL_CONF_PRE)) {
                        NavUriInfo info = JSONObject.toJavaObject(obj, NavUriInfo.class);
                        // Entries are keyed by their "uri" field, so a later entry with the same
                        // uri replaces an earlier one.
                        resultHash.put(obj.getString("uri"), info);
                        continue;
                    }
                    if (key.equalsIgnoreCase(DOM_CONF_PRE)) {
                        DomainInfo info = JSONObject.toJavaObject(obj, DomainInfo.class);
                        resultHash.put(obj.getString("domain"), info);
                    }
                }
            }
        }

        return resultHash;
    }

    /**
     * 从默认配置的文件读取配置
     * @return 映射配置的HashMap
     */
    public static HashMap<String, Object> parseConfFromLocalFile() {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("4",new Object[0]);
        }
        // AssetsReader returns "" when the asset is missing or unreadable, and that string goes to
        // parseConf as is.
        String json = readAssets(LOCAL_CONF_FILE);
        return parseConf(json);
    }


    public static String readAssets (String path) {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{path});
        }
        return AssetsReader.readAssets (path);
    }


    /**
     * 解析JSON字符串，转换成HashMap
     * @param jsonStr JSON字符串
     * @return 转换后的hashmap
     */
    public static HashMap<String, String> parseParameters(String jsonStr) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("6",new Object[]{jsonStr});
        }
        HashMap<String, String> params = new HashMap<>();
        // Values are read with getString, so non-string values are stored in string form and a
        // JSON null is stored as null. A parse error from parseObject is not caught here.
        if(!TextUtils.isEmpty(jsonStr)) {

            // JSON参数 转换成 HashMap
            JSONObject object = JSONObject.parseObject(jsonStr);
            Set<String> jKeySet = object.keySet();
            for (String key : jKeySet) {
                params.put(key, object.getString( key));
            }
        }
        return params;
    }

    /**
     * 空实现，不做任何处理
     * @param context Context
     * @param url url
     */
    public static void openWithWing(Context context, String url) {
        // Apart from the dispatch check, this method does nothing.
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{context,url});
            return;
        }
    }

    /**
     * 使用系统浏览器打开链接
     * @param context Context
     * @param uri uri
     */
    public static void openWithBrowser(Context context, String uri) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{context,uri});
            return;
        }
        // Only the data is set here; the Intent overload adds the action, flags and category.
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        openWithBrowser(context, intent);
    }

    /**
     * 使用系统浏览器打开链接
     * @param context Context
     * @param intent intent
     */
    public static void openWithBrowser(Context context, Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{context,intent});
            return;
        }
        // setAction and setFlags replace any action and flags the intent already had.
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        IntentPackageAdapter.startActivity(context,intent);
    }

    /**
     *
     * 根据包名和Action 查询对应的应用信息
     */
    public static ResolveInfo queryAppInfo(String action) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            return (ResolveInfo) $surgeonFlag.surgeon$dispatch("10",new Object[]{action});
        }
        ResolveInfo resolveInfo = null;
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        Intent intent = new Intent();
        // Restricting the intent to this app's own package means only its own activities that
        // match the action under CATEGORY_DEFAULT are found. The first match is returned, or null
        // when there is none.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(resolveInfoList!=null && resolveInfoList.size()>0) {
            resolveInfo = resolveInfoList.get(0);
        }
        return resolveInfo;
    }

    public static Uri disposeString(Uri uri) {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            return (Uri) $surgeonFlag.surgeon$dispatch("11",new Object[]{uri});
        }
        String uriS = uri.toString();
        // As in NTool.disposeString, only a trailing "#wing" triggers the rewrite, but every
        // occurrence is removed.
        if (uriS != null && uriS.endsWith("#wing")){
            uri = Uri.parse(uriS.replace("#wing", ""));
        }
        return uri;
    }


    /**
     *
     * 弹出风险提示，不直接打开链接
     * @param context Context
     * @param uri uri
     */
    public static void openByBrowserWithConfirm(Context context, String uri) {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{context,uri});
            return;
        }
        // Only the data is set here; the Intent overload checks it and shows the dialog.
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        openByBrowserWithConfirm(context, intent);
    }

    /**
     *
     * 弹出风险提示，不直接打开链接
     * @param context Context
     * @param intent intent
     */
    public static void openByBrowserWithConfirm(final Context context, final Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13",new Object[]{context,intent});
            return;
        }
        // A null intent, missing data or a null context makes the call a no-op; the link itself is
        // never opened here.
        if(intent==null || intent.getData()==null || context == null) {
            return;
        }
        final Uri data = intent.getData();
        // When the "QRCodeAction" extra is true, the dialog is posted 500 ms later; otherwise
        // postAsNeeded runs it.
        boolean isQR = intent.getBooleanExtra("QRCodeAction", false);
        Runnable dialogShow = () -> {
            Activity activity = ApmManager.getTopActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }
            AliCustomCornerAlertDialog.showSingleButtonDialogWithTitle(activity, "风险提醒",
                    "当前链接由于安全限制无法直接打开。请谨慎确认后至浏览器访问。\n "+ data.getScheme() + "://" + data.getHost(),
                    "暂不打开", true, null);
        };
        if (isQR) {
            Handler_.getInstance().postDelayed(dialogShow, 500);
        } else {
            Handler_.getInstance().postAsNeeded(dialogShow);
        }
    }

}

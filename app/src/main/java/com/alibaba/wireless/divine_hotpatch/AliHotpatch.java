/*
 * Wires a hotpatch manager into the app and feeds it patch descriptions from two sources: pushes
 * on the ACCS "mtl" data channel, and a scanned JSON config that points to a URL to fetch. init
 * must run first, because it initialises the manager, starts it and queries for a new patch before
 * any listener input can arrive. Both paths turn a JSON "hotpatch" object into a PatchInfo and
 * hand it to dealPatchInfo with a source tag, "accs" or "scan". Every parse or network failure is
 * logged and swallowed, so callers never see an exception.
 */
package com.alibaba.wireless.divine_hotpatch;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_hotpatch.model.DynamicDeployModel;
import com.alibaba.wireless.divine_hotpatch.model.PatchMaModel;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

/**
 * Hotpatch
 */
public class AliHotpatch {

    /**
     * Order matters: appendInit has to configure the manager before startHotPatch and
     * queryNewHotPatch use it. The listener is registered last, so a push cannot reach dealPatch
     * before the manager is set up.
     */
    public static void init(Application app, String version, String ttid, String group) {
        HotPatchManager.getInstance().appendInit(app, version, ttid, null);
        // 启动热补丁
        HotPatchManager.getInstance().startHotPatch();
        // 查询新的热补丁版本
        HotPatchManager.getInstance().queryNewHotPatch(group);
        // 手动监听accs热更新信息推送
        ACCSManager.registerDataListener(app, "mtl", new AccsAbstractDataListener() {
            @Override
            public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            // Only onData carries patch pushes. A null payload is ignored. If decoding fails, res
            // stays "" and the isEmpty check skips processing.
            @Override
            public void onData(String serviceId, String userId, String dataId, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                if (bytes != null) {
                    String res = "";
                    try {
                        res = new String(bytes, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e("AliHotpatch", "UnsupportedEncodingException");
                    }
                    if (!TextUtils.isEmpty(res)) {
                        dealPatch(res);
                    }
                }
            }
        });
    }

    /**
     * Expects a top-level object such as {"hotpatch":{...}}. Fastjson's JSONException is a
     * RuntimeException, so it must be caught before Exception to get its own log message.
     */
    private static void dealPatch(String res) {
        try {
            JSONObject hotpatchJSON = JSONObject.parseObject(res).getJSONObject("hotpatch");
            PatchInfo patchInfo = PatchInfo.create(hotpatchJSON);
            HotPatchManager.getInstance().dealPatchInfo(patchInfo, "accs");
        } catch (JSONException e) {
            Log.e("AliHotpatch", "json parse error");
        } catch (Exception e) {
            Log.e("AliHotpatch", "read remote data error");
        }
    }

    /**
     * The argument is the scanned JSON config text, not a URL itself, for example
     * {"dynamicdeploy":{"url":X}}. X is fetched, and its response must look like
     * {"data":{"hotpatch":{...}}}. The work goes into a Runnable for AliThreadPool because
     * synchronousHttp blocks until the download finishes.
     */
    public static void downloadPatchByScanUrl(final String patchConfigUrl) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(patchConfigUrl)) {
                    String scanUrl = "";
                    // 解析自定义配置
                    PatchMaModel patchMaModel = null;
                    try {
                        patchMaModel = JSONObject.parseObject(patchConfigUrl, PatchMaModel.class);
                    } catch (JSONException e) {
                        Log.e("AliHotpatch", "json parse error");
                    } catch (Exception e) {
                        Log.e("AliHotpatch", "read remote data error");
                    }
                    // A parse failure leaves patchMaModel null. A missing dynamicdeploy section,
                    // or a missing or empty url, leaves scanUrl empty, so nothing is fetched.
                    if (patchMaModel != null) {
                        DynamicDeployModel deployModel = patchMaModel.getDynamicdeploy();
                        if (deployModel != null) {
                            scanUrl = deployModel.getUrl();
                        }
                    }
                    if(!TextUtils.isEmpty(scanUrl)){
                        try {
                            // If the download fails, res is "". Parsing it then throws, or
                            // navigating the result throws, and the catch blocks below log that
                            // case.
                            String res = synchronousHttp(scanUrl);
                            JSONObject jsonObject = JSONObject.parseObject(res);
                            JSONObject hotpatchJSON = jsonObject.getJSONObject("data").getJSONObject("hotpatch");
                            PatchInfo patchInfo = PatchInfo.create(hotpatchJSON);
                            HotPatchManager.getInstance().dealPatchInfo(patchInfo, "scan");
                        } catch (JSONException e) {
                            Log.e("AliHotpatch", "json parse error");
                        } catch (Exception e) {
                            Log.e("AliHotpatch", "read remote data error");
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the whole response body as text, or "" if opening or reading the connection throws
     * IOException.
     */
    private static String synchronousHttp(String url) {
        String res = "";
        URL urlObject = null;
        try {
            urlObject = new URL(url);
        } catch (MalformedURLException e) {
            Log.e("AliHotpatch", "MalformedURLException");
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            urlConnection = (HttpURLConnection) urlObject.openConnection();
            in = urlConnection.getInputStream();
            res = readInStream(in);
        } catch (IOException e) {
            Log.e("AliHotpatch", "IOException");
        } finally {
            // Both resources are null-checked because either may still be unassigned when an
            // exception is thrown part-way through the try.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the entire stream
     * as one token. An empty stream has no token and gives "". Bytes are decoded with the platform
     * default charset.
     */
    private static String readInStream(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

}

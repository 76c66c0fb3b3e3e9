/*
 * Builds JSON request bodies that read, write or delete per-user roaming properties, and sends
 * each one through the CascProtocolService held by GlobalContainer. Every public method is static
 * and follows the same path: reject a null identifier, assemble a body of the form {appid,
 * devtype, method, param:[entry, ...]}, call cascRequest with the same fixed string arguments, and
 * pass the reply or error on to the optional IWxCallback. The variants differ only in the method
 * string ("get", "set" or "del"), in whether each entry carries data, and in how many entries go
 * into one request. No state is kept between calls.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 漫游服务对外接口
 */

public class RoamRemoteDataSource {
    /**
     * Log tag used by every MessageLog call in this class.
     */
    private static String TAG = "RoamRemoteDataSource";

    /**
     * Private so that the only instance is the one created in Holder; because all request methods
     * are static, that instance carries no data of its own.
     */
    private RoamRemoteDataSource() {

    }

    /**
     * Holder is initialised by the JVM only when getInstance first touches it, and class
     * initialisation runs once, so sInstance is created lazily and exactly once.
     */
    private static class Holder {
        private static RoamRemoteDataSource sInstance = new RoamRemoteDataSource();
    }

    public static RoamRemoteDataSource getInstance() {
        return RoamRemoteDataSource.Holder.sInstance;
    }

    /**
     * Sends a single "set" entry holding data for property; local becomes the entry's "master"
     * flag and timestamp is whatever value the caller passes, which RoamServerImp takes from its
     * stored timestamps. The body is assembled the same way as in setRoamExpression.
     */
    public static void setRoamExpressionDir(String identifier, String property, String data, boolean local, long timestamp, int timeout, final IWxCallback result) {
        // A null identifier stops the call before any request is built: debug builds throw so the
        // mistake surfaces at once, while release builds report code 6 to result, or return
        // silently if result is null.
        if (identifier == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("identifier  is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier  is null.");
                }
                return;
            }
        }
        // For property "face_index" and data "d", the body becomes
        // {"appid":1,"devtype":82,"method":"set","param":[{"property":"face_index","timestamp":<timestamp>,"charset":"utf-8","data":"d","master":false}]}.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("appid", 1);

            paramObject.put("devtype", 82);
            //method 参数
            paramObject.put("method", "set");

            JSONArray jArray = new JSONArray();
            JSONObject mProperty = new JSONObject();
            mProperty.put("property", property);
            mProperty.put("timestamp", timestamp);
            mProperty.put("charset", "utf-8");
            mProperty.put("data", data);
            mProperty.put("master", local);
            jArray.put(mProperty);
            paramObject.put("param", jArray);
        } catch (JSONException e) {
            MessageLog.e(TAG, "JSONException in getRoamExpression():" + e.getMessage());
        }


        // The service is looked up from GlobalContainer on each call; both callback branches check
        // result for null, so a caller may pass null and ignore the outcome.
        GlobalContainer.getInstance().get(CascProtocolService.class)
                .cascRequest(identifier, "userproperty", "cntaobao", paramObject.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        if (result != null) {
                            result.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        // This log runs right after cascRequest returns, not when the reply arrives.
        MessageLog.e(TAG, ".api setRoamExpressionDir");
    }

    /**
     * Sends a single "get" entry for property; unlike the set variants the entry has no "data"
     * field. RoamServerImp passes 0 as timestamp when a package is fetched with overwrite, and the
     * stored timestamp otherwise.
     */
    public static void getRoamExpression(String identifier, String property, boolean local, long timestamp, int timeout, final IWxCallback result) {
        // Same null-identifier rule as the other methods: throw in debug builds, code 6 or a
        // silent return in release.
        if (identifier == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("identifier  is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier  is null.");
                }
                return;
            }
        }

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("appid", 1);
            paramObject.put("devtype", 82);
            //method 参数
            paramObject.put("method", "get");

            JSONArray jArray = new JSONArray();
            JSONObject mProperty = new JSONObject();

            //property 参数
            mProperty.put("property", property);
            //timestamp 参数
            mProperty.put("timestamp", timestamp);
            //charset 参数
            mProperty.put("charset", "utf-8");
            //local 参数
            mProperty.put("master", local);

            jArray.put(mProperty);
            paramObject.put("param", jArray);
        } catch (JSONException e) {
            MessageLog.e(TAG, "JSONException in getRoamExpression():" + e.getMessage());
        }

        // The reply string from the service goes unchanged to result.onSuccess, where
        // RoamServerImp parses it as a JSON array.
        GlobalContainer.getInstance().get(CascProtocolService.class)
                .cascRequest(identifier, "userproperty", "cntaobao", paramObject.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        if (result != null) {
                            result.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        MessageLog.e(TAG, ".api getRoamExpression");
    }

    /**
     * Packs several "set" entries into one request, entry i taking property, timestamp, data and
     * local at index i. The loop is driven by data.size(), so the other three lists need at least
     * that many elements, or get(i) throws an IndexOutOfBoundsException that is not caught by the
     * JSONException handler. An empty data list sends an empty "param" array.
     */
    public static void setRoamExpressionList(String identifier, List<String> property, List<String> data, List<Boolean> local, List<Long> timestamp, int timeout, final IWxCallback result) {
        if (identifier == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("identifier is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier is null.");
                }
                return;
            }
        }
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("appid", 1);

            paramObject.put("devtype", 82);
            //method 参数
            paramObject.put("method", "set");
            JSONArray jArray = new JSONArray();
            // Example: data of size 2 yields a param array with two objects, the first built from
            // property.get(0), timestamp.get(0), data.get(0) and local.get(0).
            for (int i = 0; i < data.size(); i++) {
                JSONObject mProperty = new JSONObject();

                //mProperty 参数
                mProperty.put("property", property.get(i));

                //timestamp 参数
                mProperty.put("timestamp", timestamp.get(i));

                //charset 参数
                mProperty.put("charset", "utf-8");

                //data参数
                mProperty.put("data", data.get(i));

                //maste 参数
                mProperty.put("master", local.get(i));

                jArray.put(mProperty);
            }
            paramObject.put("param", jArray);
        } catch (JSONException e) {
            MessageLog.e(TAG, "JSONException in getRoamExpression():" + e.getMessage());
        }

        GlobalContainer.getInstance().get(CascProtocolService.class)
                .cascRequest(identifier, "userproperty", "cntaobao", paramObject.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        if (result != null) {
                            result.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        MessageLog.e(TAG, ".api setRoamExpressionList");
    }


    /**
     * Single-entry "set" used by RoamServerImp.setPackage, which passes master as true for
     * categories whose id starts with "team_".
     */
    public static void setRoamExpression(String identifier, String property, String data, boolean local, long timestamp, int timeout, final IWxCallback result) {
        if (identifier == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("identifier is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier is null.");
                }
                return;
            }
        }
        // The body has the same shape as in setRoamExpressionDir: one entry with property,
        // timestamp, charset, data and master.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("appid", 1);

            paramObject.put("devtype", 82);
            //method 参数
            paramObject.put("method", "set");
            JSONArray jArray = new JSONArray();
            JSONObject mProperty = new JSONObject();

            //mProperty 参数
            mProperty.put("property", property);

            //timestamp 参数
            mProperty.put("timestamp", timestamp);

            //charset 参数
            mProperty.put("charset", "utf-8");

            //data参数
            mProperty.put("data", data);

            //maste 参数
            mProperty.put("master", local);

            jArray.put(mProperty);

            paramObject.put("param", jArray);
        } catch (JSONException e) {
            MessageLog.e(TAG, "JSONException in getRoamExpression():" + e.getMessage());
        }
        GlobalContainer.getInstance().get(CascProtocolService.class)
                .cascRequest(identifier, "userproperty", "cntaobao", paramObject.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        if (result != null) {
                            result.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        MessageLog.e(TAG, ".api setRoamExpression");
    }

    /**
     * Sends a "del" entry for property; the timestamp and master flag are sent exactly as in the
     * set calls.
     */
    public static void delRoamExpression(String identifier, String property, boolean local, long timestamp, int timeout, final IWxCallback result) {
        if (identifier == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("identifier is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier is null.");
                }
                return;
            }
        }
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("appid", 1);

            paramObject.put("devtype", 82);
            //method 参数
            paramObject.put("method", "del");
            JSONArray jArray = new JSONArray();
            JSONObject mProperty = new JSONObject();

            //mProperty 参数
            mProperty.put("property", property);

            //timestamp 参数
            mProperty.put("timestamp", timestamp);

            //charset 参数
            mProperty.put("charset", "utf-8");

            //data参数
            mProperty.put("data", "");

            //maste 参数
            mProperty.put("master", local);

            jArray.put(mProperty);

            paramObject.put("param", jArray);
        } catch (JSONException e) {
            MessageLog.e(TAG, "JSONException in getRoamExpression():" + e.getMessage());
        }
        GlobalContainer.getInstance().get(CascProtocolService.class)
                .cascRequest(identifier, "userproperty", "cntaobao", paramObject.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        if (result != null) {
                            result.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        // Logged right after the request is handed to the service.
        MessageLog.e(TAG, ".api delRoamExpression");
    }

}

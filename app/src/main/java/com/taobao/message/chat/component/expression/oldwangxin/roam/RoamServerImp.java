/*
 * Implements the roaming-expression server calls on top of RoamRemoteDataSource: fetching and
 * saving the main directory under the property "face_index", and fetching, saving and deleting
 * single categories. Each public method checks connectivity first, then sends the request with the
 * timestamp last stored for that property and account lid. It parses the first object of the JSON
 * array reply and maps its retcode onto RoamServerCallback. Timestamps returned by the server are
 * kept in timeStampMap and mirrored in SharedPreferences under "roamv2" + property + lid, so the
 * next request for the same pair carries the newer value; resetTimeStamp puts it back to 0.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.datasdk.ext.wx.casc.CascRspSiteApp;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * Every access to timeStampMap happens under this object's lock: readTimeStamp is only called from
 * synchronized public methods, and writeTimeStamp, which the reply callbacks call, is synchronized
 * itself.
 */
public class RoamServerImp implements IRoamServer {

    /**
     * Tag shared by MessageLog and AppMonitorWrapper calls in this class.
     */
    private static final String		TAG						= "cbq@emotion";
    /**
     * In-memory cache of SharedPreferences timestamps, keyed "roamv2" + categoryId + longUserId
     * and filled lazily by readTimeStamp.
     */
    private HashMap<String, Long>	timeStampMap			= new HashMap<String, Long>();

    /**
     * 获取表情主目录
     *
     * @param account
     * @param callback
     */
    @Override
    public synchronized void getRoamDir(final Account account,
                                        final RoamServerCallback callback) {
        // -- 查看网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            // The callback is invoked without a null check here and in every handler below, so
            // callers must supply one; when offline it gets code 1000 and no request is sent.
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }

        // Fetches the main directory stored under "face_index" with master false; with no
        // timestamp ever stored for this lid, readTimeStamp returns 0 and 0 is sent.
        RoamRemoteDataSource.getInstance().getRoamExpression(account.getIdentity(), "face_index",
                false, readTimeStamp("face_index", account.getLid()), 10,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {

                        // A null results array counts as an unparseable reply and yields 1001.
                        if (results != null) {
                            try {
                                // -- 将返回得到的数据转换成 JSONObject
                                Object o = results[0];
                                String jsonStr = null;
                                if (o instanceof CascRspSiteApp) {
                                    jsonStr = ((CascRspSiteApp) o).getRspData();
                                } else {
                                    jsonStr = (String) o;
                                }
                                // The reply must be a JSON array with an object at index 0;
                                // anything else throws inside the try and ends as 1001, and later
                                // elements are ignored.
                                JSONObject newObject = JSON.parseArray(jsonStr).getJSONObject(0);
                                if (newObject.containsKey("retcode")) {
                                    int retcode = newObject.getIntValue("retcode");
                                    MessageLog.e(TAG, "getRoamDir " + retcode);

                                    String data = newObject.getString("data");
                                    // The callback receives retcode along with data so it can tell
                                    // the accepted codes apart; data is null when the reply has no
                                    // "data" key. Any other retcode goes to onError with the
                                    // server's data string as the message.
                                    if (retcode == 0 || retcode == 110 || retcode == 102
                                            || retcode == 112) {
                                        // 这些返回码按成功处理，并更新本地时间戳
                                        if (newObject.containsKey("timestamp")) {
                                            // The stored timestamp changes only when the reply
                                            // carries one; otherwise the previous value stays.
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp("face_index", account.getLid(),
                                                    newTimestamp);
                                        }
                                        callback.onSuccess(data, retcode);
                                    } else {
                                        callback.onError(retcode, data);
                                    }
                                } else {
                                    // A reply object without "retcode" is treated as malformed.
                                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                                }
                            } catch (Exception e) {
                                // -- 不能接口数据
                                MessageLog.e(TAG, Log.getStackTraceString(e));
                                callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                            }

                        } else {
                            // -- 接口返回数据为空
                            callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                        }
                    }

                    // Transport-level failures from the data source are passed through with their
                    // own code and message.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // -- 使用服务端返回的错误结果
                        callback.onError(errorCode, errorMessage);
                    }

                    // Progress updates are ignored.
                    @Override
                    public void onProgress(int arg0) {

                    }
                });

    }

    /**
     * 设置表情主目录
     *
     * @param account
     * @param newDir
     * @param callback
     */
    @Override
    public synchronized void setRoamDir(final Account account,
                                        String newDir, final RoamServerCallback callback) {
        // Runs on entry, before the network check, so it is recorded even when no request is sent.
        AppMonitorWrapper.alarmCommitSuccess(TAG, "setRoamDir");

        // -- 查看网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }

        // The timestamp is read once for the log and once more for the request; both reads see the
        // same value because no write can interleave while this method holds the lock.
        MessageLog.e(TAG,
                "setRoamDir face_index," + readTimeStamp("face_index", account.getLid()));
        // -- 服务给请求
        RoamRemoteDataSource.getInstance().setRoamExpressionDir(account.getIdentity(), "face_index",
                newDir, false, readTimeStamp("face_index", account.getLid()), 10,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {

                        if (results != null) {
                            try {
                                // -- 将返回得到的数据转换成 JSONObject
                                Object o = results[0];
                                String jsonStr = null;
                                if (o instanceof CascRspSiteApp) {
                                    jsonStr = ((CascRspSiteApp) o).getRspData();
                                } else {
                                    jsonStr = (String) o;
                                }
                                JSONObject newObject = JSON.parseArray(jsonStr).getJSONObject(0);
                                if (newObject.containsKey("retcode")) {
                                    int retcode = newObject.getIntValue("retcode");
                                    // Only 0 reports success. Codes 107 and 102 still store the
                                    // reply's timestamp before reporting an error, and every other
                                    // code reports an error without touching the stored timestamp.
                                    if (retcode == 0) {
                                        String data = newObject.getString("data");
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp("face_index", account.getLid(),
                                                    newTimestamp);
                                        }
                                        callback.onSuccess(data);
                                    } else if (retcode == 107) {
                                        // Storing first means the next "face_index" request
                                        // carries the server's newer timestamp; this error passes
                                        // the server's data string to the callback.
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp("face_index", account.getLid(),
                                                    newTimestamp);
                                        }
                                        String data = newObject.getString("data");
                                        callback.onError(retcode, data);
                                    } else if (retcode == 102) {
                                        // Like 107 this keeps the server's timestamp, but the
                                        // callback gets MESSAGE.DATAPARSE_ERROR instead of the
                                        // server's data.
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp("face_index", account.getLid(),
                                                    newTimestamp);
                                        }
                                        callback.onError(retcode, MESSAGE.DATAPARSE_ERROR);
                                    } else {
                                        // Unknown codes leave the stored timestamp as it was.
                                        callback.onError(retcode, MESSAGE.DATAPARSE_ERROR);
                                    }
                                } else {
                                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                                }
                            } catch (Exception e) {
                                // -- 不能接口数据
                                e.printStackTrace();
                                callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                            }

                        } else {
                            // -- 接口返回数据为空
                            callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // -- 使用服务端返回的错误结果
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });

    }

    /**
     * 获取表情组
     *
     * @param account
     * @param categoryId
     * @param overwrite  是否直接从服务端获取
     * @param callback
     */
    @Override
    public synchronized void getPackage(final Account account,
                                        final String categoryId, boolean overwrite, final RoamServerCallback callback) {
        // Recorded on entry, before the network check, as in the other calls.
        AppMonitorWrapper.alarmCommitSuccess(TAG, "getPackage");

        // -- 查看网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }

        // Category ids starting with "team_" are sent with master true; all others use false. A
        // null categoryId throws here.
        boolean isTeamEmotion = categoryId.startsWith("team_");

        // With overwrite, 0 is sent in place of the stored timestamp, for example 0 instead of a
        // stored 5; the stored value itself is left alone until a reply writes a new one.
        RoamRemoteDataSource.getInstance().getRoamExpression(account.getIdentity(), categoryId,
                isTeamEmotion, overwrite ? 0 : readTimeStamp(categoryId, account.getLid()), 10,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {
                        if (results != null) {
                            try {
                                // -- 将返回得到的数据转换成 JSONObject
                                Object o = results[0];
                                String jsonStr = null;
                                if (o instanceof CascRspSiteApp) {
                                    jsonStr = ((CascRspSiteApp) o).getRspData();
                                } else {
                                    jsonStr = (String) o;
                                }
                                JSONObject newObject = JSON.parseArray(jsonStr).getJSONObject(0);
                                if (newObject.containsKey("retcode")) {
                                    int retcode = newObject.getIntValue("retcode");
                                    String data = newObject.getString("data");
                                    // Same acceptance rule as getRoamDir: these four codes report
                                    // success with data and retcode, and any other code reports
                                    // the server's data string as the error message.
                                    if (retcode == 0 || retcode == 110 || retcode == 102
                                            || retcode == 112) {
                                        // 这些返回码按成功处理，并更新本地时间戳
                                        if (newObject.containsKey("timestamp")) {
                                            // Stored under categoryId, so each category keeps its
                                            // own timestamp per lid.
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp(categoryId, account.getLid(),
                                                    newTimestamp);
                                        }
                                        callback.onSuccess(data, retcode);
                                    } else {
                                        callback.onError(retcode, data);
                                    }
                                } else {
                                    // A reply without "retcode" yields 1001 and keeps the stored
                                    // timestamp.
                                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                                }
                            } catch (Exception e) {
                                // -- 不能接口数据
                                e.printStackTrace();
                                callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                            }

                        } else {
                            // -- 接口返回数据为空
                            callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // -- 使用服务端返回的错误结果
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });

    }

    /**
     * 设置表情组
     *
     * @param account
     * @param categoryId
     * @param data
     * @param callback
     */
    @Override
    public synchronized void setPackage(final Account account,
                                        final String categoryId, String data,
                                        final RoamServerCallback callback) {
        AppMonitorWrapper.alarmCommitSuccess(TAG, "setPackage");

        // -- 查看网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // Same "team_" rule as getPackage: team categories are saved with master true.
        boolean isTeamEmotion = categoryId.startsWith("team_");

        MessageLog.e(TAG,
                "setPackage " + categoryId + "," + readTimeStamp(categoryId, account.getLid()));

        // -- 服务给请求
        RoamRemoteDataSource.getInstance().setRoamExpression(account.getIdentity(), categoryId, data,
                isTeamEmotion, readTimeStamp(categoryId, account.getLid()), 10, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {
                        if (results != null) {
                            try {
                                // -- 将返回得到的数据转换成 JSONObject
                                Object o = results[0];
                                String jsonStr = null;
                                if (o instanceof CascRspSiteApp) {
                                    jsonStr = ((CascRspSiteApp) o).getRspData();
                                } else {
                                    jsonStr = (String) o;
                                }
                                JSONObject newObject = JSON.parseArray(jsonStr).getJSONObject(0);

                                if (newObject.containsKey("retcode")) {
                                    int retcode = newObject.getIntValue("retcode");
                                    // 0 stores the new timestamp and reports success with the
                                    // reply's data, which is a separate local from the data
                                    // argument sent.
                                    if (retcode == 0) {
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp(categoryId, account.getLid(),
                                                    newTimestamp);
                                        }
                                        String data = newObject.getString("data");
                                        callback.onSuccess(data);
                                    } else if (retcode == 107) {
                                        // 107 also stores the reply's timestamp before reporting
                                        // an error carrying the server's data string.
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp(categoryId, account.getLid(),
                                                    newTimestamp);
                                        }
                                        String data = newObject.getString("data");
                                        callback.onError(retcode, data);
                                    } else {
                                        // Other codes report an empty message and keep the stored
                                        // timestamp.
                                        callback.onError(retcode, "");
                                    }
                                } else {
                                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                                }
                            } catch (Exception e) {
                                // -- 不能接口数据
                                e.printStackTrace();
                                callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                            }
                        } else {
                            // -- 接口返回数据为空
                            callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // -- 使用服务端返回的错误结果
                        callback.onError(errorCode, errorMessage);

                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });

    }

    /**
     * 删除云端的表情组
     *
     * @param account
     * @param categoryId
     * @param callback
     */
    @Override
    public synchronized void deletePackage(final Account account,
                                           final String categoryId, final RoamServerCallback callback) {

        AppMonitorWrapper.alarmCommitSuccess(TAG, "deletePackage");

        // -- 查看网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // Deleting a "team_" category also sends master true.
        boolean isTeamEmotion = categoryId.startsWith("team_");

        MessageLog.e(TAG, "deletePackage " + categoryId + ","
                + readTimeStamp(categoryId, account.getLid()));
        // -- 服务给请求
        RoamRemoteDataSource.getInstance().delRoamExpression(account.getIdentity(), categoryId,
                isTeamEmotion, readTimeStamp(categoryId, account.getLid()), 10, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {
                        if (results != null) {
                            try {
                                // -- 将返回得到的数据转换成 JSONObject
                                Object o = results[0];
                                String jsonStr = null;
                                if (o instanceof CascRspSiteApp) {
                                    jsonStr = ((CascRspSiteApp) o).getRspData();
                                } else {
                                    jsonStr = (String) o;
                                }
                                JSONObject newObject = JSON.parseArray(jsonStr).getJSONObject(0);
                                if (newObject.containsKey("retcode")) {
                                    int retcode = newObject.getIntValue("retcode");
                                    // The retcode mapping matches setPackage: 0 succeeds, 107
                                    // stores the timestamp but reports an error with data, and all
                                    // other codes report an empty message.
                                    if (retcode == 0) {
                                        String data = newObject.getString("data");
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp(categoryId, account.getLid(),
                                                    newTimestamp);
                                        }
                                        callback.onSuccess(data);
                                    } else if (retcode == 107) {
                                        if (newObject.containsKey("timestamp")) {
                                            long newTimestamp = newObject.getLongValue("timestamp");
                                            writeTimeStamp(categoryId, account.getLid(),
                                                    newTimestamp);
                                        }
                                        String data = newObject.getString("data");
                                        callback.onError(retcode, data);
                                    } else {
                                        // The stored timestamp is left as it was.
                                        callback.onError(retcode, "");
                                    }

                                } else {
                                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                                }
                            } catch (Exception e) {
                                // -- 不能接口数据
                                e.printStackTrace();
                                callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                            }

                        } else {
                            // -- 接口返回数据为空
                            callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // -- 使用服务端返回的错误结果
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });
    }

    /**
     * 时间戳读取
     *
     * @param categoryId 表情组ID
     * @param longUserId
     */
    private long readTimeStamp(String categoryId, String longUserId) {
        // For categoryId "face_index" and lid "u1" the key is "roamv2face_indexu1". On a cache
        // miss the value is read from SharedPreferences with default 0 and cached, so later reads
        // of the same key come from the map.
        Long timestamp = timeStampMap.get("roamv2" + categoryId + longUserId);
        if (timestamp == null) {
            timestamp = 0l;
            timestamp = SharedPreferencesUtil.getLongSharedPreference(
                    "roamv2" + categoryId + longUserId, timestamp);
            timeStampMap.put("roamv2" + categoryId + longUserId, timestamp);
        }
        MessageLog.e(TAG,
                "readTimeStamp:" + categoryId + "@" + longUserId + ", with time:" + timestamp);
        return timestamp;
    }

    /**
     * 时间戳写入
     *
     * @param categoryId
     * @param longUserId
     * @param timeStamp
     */
    private synchronized void writeTimeStamp(String categoryId, String longUserId, long timeStamp) {
        MessageLog.e(TAG,
                "writeTimeStamp:" + categoryId + "@" + longUserId + ", with time:" + timeStamp);
        // The map is updated before SharedPreferences, so readTimeStamp sees the new value at once
        // even if it is already cached.
        timeStampMap.put("roamv2" + categoryId + longUserId, timeStamp);

        SharedPreferencesUtil.addLongSharedPreference(
                "roamv2" + categoryId + longUserId, timeStamp);
    }

    /**
     * Writing 0 to both the map and SharedPreferences makes the next read return 0, the same value
     * as for a pair that was never stored.
     */
    @Override
    public synchronized void resetTimeStamp(String categoryId, String longUserId) {
        writeTimeStamp(categoryId, longUserId, 0);
    }

}

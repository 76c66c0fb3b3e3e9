/*
 * Static helpers for plugin code: reporting success or failure to an IPluginCallback, copying
 * selected MtopResponse fields into plain result objects, and assorted device, file, reflection
 * and numeric utilities. getInstance and the lazily filled statics monitorImpl and sharedPool each
 * hold one shared object created on first use. The instance implements SPDY, player-config and
 * animation listener interfaces, but among its overrides only getUtdid does any work; the others
 * ignore their arguments.
 */
package plugin.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alipay.auth.mobile.api.IAlipayAuthMonitor;
import com.taobao.android.AliMonitorInterface;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.process.interaction.classloader.RVClassLoaderFactory;
import com.taobao.process.interaction.common.PRProxy;
import com.ut.device.UTDevice;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Properties;

import app.diagnosis.HdLog;
import app.executor2.KeepAliveThreadPool;
import codec.HexEncoder;
import factory.ObjectFactory;
import plugin.request.PluginParams;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.StreamModeData;

import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;

import netdata.RequestGet;
import netdata.RequestPost;
import netdata.ResponseData;

public class PluginMtopHelper implements Spdycb, IDWConfigParamsAdapter, ViewPropertyAnimatorListener {
    public static AliMonitorInterface monitorImpl;
    public static PluginMtopHelper instance;
    /**
     * Failure is reported with hasValues false and the given source; a null callback means nothing
     * is sent.
     */
    public static void notifyFailed(String source, IPluginCallback callback) {
        if (callback != null) {
            PluginParams params = new PluginParams();
            params.source = source;
            params.hasValues = false;
            callback.callFailed(params);
        }

    }

    public static void notifySuccessEmpty(IPluginCallback callback) {
        if (callback != null) {
            PluginParams params = new PluginParams();
            if (!TextUtils.isEmpty("")) {
                params.values.put("result", "");
            }

            notifySuccess(callback, params);
        }

    }

    /**
     * A null values object leaves the fresh PluginParams' own values untouched.
     */
    public static void notifySuccessWithData(IPluginCallback callback, JSONObject values) {
        if (callback != null) {
            PluginParams params = new PluginParams();
            if (values != null) {
                params.values = values;
            }

            notifySuccess(callback, params);
        }

    }

    /**
     * Successful results are marked hasValues true with source "SUCCESS" here, so callers need not
     * set them; a null params is still passed to callSuccess unmarked.
     */
    public static void notifySuccess(IPluginCallback callback, PluginParams params) {
        if (callback != null) {
            if (params != null) {
                params.hasValues = true;
                params.source = "SUCCESS";
            }

            callback.callSuccess(params);
        }

    }

    /**
     * A null response yields an empty RequestGet rather than null. Fields go into slots that do
     * not share the source's names: url gets the ret code, method the ret message, body the
     * mapping code, retryCount the response code and statusCode the stream's validCount, which
     * keeps its default when there is no stream data.
     */
    public static RequestGet convertToSimpleResult(MtopResponse response) {
        RequestGet result = new RequestGet();
        if (response == null) {
            return result;
        } else {
            result.headers = response.getHeaderFields();
            result.url = response.getRetCode();
            result.method = response.getRetMsg();
            result.body = response.mappingCode;
            result.retryCount = response.getResponseCode();
            StreamModeData streamModeData = response.getStreamModeData();
            if (streamModeData != null) {
                result.statusCode = streamModeData.validCount;
            }

            response.getMtopStat();
            return result;
        }
    }

    /**
     * Same mapping as convertToSimpleResult except that method is fixed to "SUCCESS" rather than
     * the response's ret message.
     */
    public static RequestPost convertToSuccessResult(MtopResponse response) {
        RequestPost result = new RequestPost();
        if (response == null) {
            return result;
        } else {
            result.headers = response.getHeaderFields();
            result.url = response.getRetCode();
            result.method = "SUCCESS";
            result.body = response.mappingCode;
            result.retryCount = response.getResponseCode();
            StreamModeData streamModeData = response.getStreamModeData();
            if (streamModeData != null) {
                result.statusCode = streamModeData.validCount;
            }

            response.getMtopStat();
            return result;
        }
    }

    /**
     * Maps api to type, version to path, byte data to data, ret code to name, headers to params,
     * ret to tags and the stream's currentId to contentType; a null response gives an empty
     * ResponseData.
     */
    public static ResponseData convertToApiResult(MtopResponse response) {
        ResponseData result = new ResponseData();
        if (response == null) {
            return result;
        } else {
            response.getOriginFastJsonObject();
            result.type = response.getApi();
            result.path = response.getV();
            result.data = response.getBytedata();
            response.getRetMsg();
            result.name = response.getRetCode();
            result.params = response.getHeaderFields();
            result.tags = response.getRet();
            StreamModeData streamModeData = response.getStreamModeData();
            if (streamModeData != null) {
                result.contentType = streamModeData.currentId;
            }

            response.getMtopStat();
            return result;
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PluginMtopHelper getInstance() {
        if (instance == null) {
            instance = new PluginMtopHelper();
        }

        return instance;
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object context) {
    }

    @Override
    public void spdyDataSendCallback(SpdySession session, boolean finished, long streamId, int length, Object context) {
    }

    @Override
    public void spdyDataRecvCallback(SpdySession session, boolean finished, long streamId, int length, Object context) {
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }

    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /**
     * Plain files and empty directories are deleted at once; otherwise children are removed
     * depth-first before the directory itself. Any Throwable, such as the NullPointerException
     * from list() on a path that does not exist, is logged and stops the walk, and a false return
     * from delete is not reported.
     */
    public static void deleteRecursively(File file) {
        try {
            if (!file.isFile() && file.list().length != 0) {
                File[] children = file.listFiles();
                int count = children.length;

                for(int i = 0; i < count; ++i) {
                    File child = children[i];
                    deleteRecursively(child);
                }

                file.delete();
            } else {
                file.delete();
            }
        } catch (Throwable e) {
            LogUtil.w("FileUtils", "deleteAll failed", e);
        }

    }

    public static KeepAliveThreadPool sharedPool;
    public static KeepAliveThreadPool getObjectPool() {
        // The pool is built by HexEncoder.newPool on the first call and the same one is returned
        // afterwards.
        return sharedPool == null ? (sharedPool = HexEncoder.newPool(16, new ObjectFactory())) : sharedPool;
    }
    public static AliMonitorInterface getMonitor() {
        Object monitor = monitorImpl;

        // Only a successful lookup is cached; a failed one leaves monitorImpl null, so the
        // reflective search repeats on the next call.
        if (monitor == null) {
            String implName = AliMonitorInterface.class.getName();
            // The implementation class is looked up by the interface name with "Imp" in place of "Interface"
            if (implName.endsWith("Interface")) {
                // replace changes every occurrence, so com.taobao.android.AliMonitorInterface
                // becomes com.taobao.android.AliMonitorImp.
                implName = implName.replace("Interface", "Imp");
            } else {
                implName = implName.concat("Imp");
            }

            try {
                Class implClass = Class.forName(implName);

                try {
                    // A static getInstance factory is preferred; if reflection on it fails, the
                    // no-argument constructor is tried instead.
                    Method getInstanceMethod = implClass.getDeclaredMethod("getInstance");
                    if (getInstanceMethod != null) {
                        monitor = getInstanceMethod.invoke(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        monitor = implClass.newInstance();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If the class itself cannot be loaded, no monitor is available and null is
                // returned.
                e.printStackTrace();
                monitor = null;
            }

            if (monitor != null) {
                monitorImpl = (AliMonitorInterface)monitor;
            }
        }

        return monitor instanceof AliMonitorInterface ? (AliMonitorInterface)monitor : null;
    }

    /**
     * Returns height divided by width, read through the replacement accessors for DisplayMetrics
     * and Point; for 1080 by 2340 pixels this is 2340 / 1080, about 2.167. A zero width gives
     * Infinity or NaN under float division rather than an exception.
     */
    public static float getScreenAspectRatio(Context context) throws Throwable {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
        int height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
        HdLog.info(new StringBuilder("Screen---Width = ").append(width).append(" Height = ").append(height).append(" densityDpi = ").append(displayMetrics.densityDpi).toString());
        Point point = new Point(width, height);
        return (float)com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point) / (float)com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point);
    }


    /**
     * The plugin's own class loader comes from the RVClassLoaderFactory obtained through PRProxy;
     * any failure, including a missing loader or class, is logged and null is returned.
     */
    public static Class loadPluginClass(String pluginId, String className) {
        Class loadedClass = null;

        try {
            loadedClass = PRProxy.get(RVClassLoaderFactory.class).getClassLoader(pluginId).loadClass(className);
        } catch (Throwable e) {
            com.taobao.avplayer.b_2.e("ClassLoaderUtils", "failed to load class " + className, e);
        }

        return loadedClass;
    }
    /**
     * Comparisons with NaN are false, so a NaN value passes through unchanged; with min above max,
     * values below min return min and all others return max.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }
    /**
     * Example: clampInt(15, 0, 10) returns 10 and clampInt(-3, 0, 10) returns 0.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 2.625 is 7.875, plus 0.5 is 8.375, giving 8. Negative results truncate toward
        // zero instead.
        return (int)(dp * density + 0.5F);
    }


    /**
     * A null monitor is skipped and any Throwable from the report is silently discarded, so auth
     * monitoring never reaches the caller as an exception.
     */
    public static void monitorAuth(IAlipayAuthMonitor monitor, String event, Properties properties) {
        if (monitor != null) {
            try {
                monitor.monitorAliayAuth(event, properties);
            } catch (Throwable e) {
            }
        }

    }



}

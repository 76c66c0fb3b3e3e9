/*
 * Exposes a JS bridge API named "share" that passes a web page's share request to a share library
 * loaded at run time through a plugin's class loader. handler reads a path name and a JSON payload
 * from params. It builds a share content object from the payload by reflection and maps the path
 * name onto a constant of the library's path enum by position. It then invokes the static
 * allTypeShare method with the current activity. Reflection exceptions are printed and swallowed.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pnf.this_.object.does.not.Exist;

public class YXJShareHandler implements JSNativeInterface {


    private Context context;
    private  String shareMethod;
    private String sharePath;
    private JSONObject shareJson ;


    @Override
    public JSNativeResult handler(JSBridgeContext jsBridgeContext, String... params) {
        context = jsBridgeContext.getWingContext().getActivity();
        String title="",description="",url="", imageUrl="";
        // Cleared on every call so a path from an earlier request cannot carry over when the
        // params check below fails.
        sharePath = null;
        // The first three params must all be non-null; otherwise the four strings stay empty,
        // sharePath stays null and no case below matches.
        if(params[0]!=null&&params[1]!=null&&params[2]!=null) {
            shareMethod = params[0];
            sharePath = params[1];
            // fastjson getString returns null for a missing key, so any of these four values may
            // become null rather than empty.
            shareJson = JSON.parseObject(params[2]);
            title = shareJson.getString("title");
            description = shareJson.getString("description");
            url = shareJson.getString("url");
            imageUrl = shareJson.getString("imageUrl");
        }
        try {
            Product product = WingContainer.getProductManager().getProductByName("mpp");
            ClassLoader classLoader = product.wingPluginNativeModel.getClassLoader();
            Class shareContent = classLoader.loadClass("com.alibaba.android.yxjlibrary.util.Share.model.ShareContent");
            Class sharePathClss = classLoader.loadClass("com.alibaba.android.yxjlibrary.util.Share.model.ShareType$SharePath");
            Class shareManager = classLoader.loadClass("com.alibaba.android.yxjlibrary.util.Share.manager.ShareManager");
            Constructor shareConO = shareContent.getConstructor(String.class,String.class,String.class,String.class,Bitmap.class);
            Object shareObject = shareConO.newInstance(title,description,url,imageUrl,null);
            // Constants come back in declaration order and the cases pick them by position, e.g.
            // "SharePathQQ" takes index 2, so the mapping depends on how the enum is ordered.
            Object[] shareApp = sharePathClss.getEnumConstants();
            Object objectlogin = null;
            // A switch on a null String throws NullPointerException, hence the "" substitute; an
            // unlisted path leaves objectlogin null, and it is still passed on.
            switch (sharePath == null ? "" : sharePath) {
                case "SharePathSinaWeibo": {
                    objectlogin = shareApp[0];
                    break;
                }
                case "SharePathQZone": {
                    objectlogin = shareApp[1];
                    break;
                }
                case "SharePathQQ": {
                    objectlogin = shareApp[2];
                    break;
                }
                case "SharePathWeixinSession": {
                    objectlogin = shareApp[3];
                    break;
                }
                case "SharePathWeixinTimeline": {
                    objectlogin = shareApp[4];
                    break;
                }
                case "SharePathSMS": {
                    objectlogin = shareApp[5];
                    break;
                }
                case "SharePathCopy": {
                    objectlogin = shareApp[6];
                    break;
                }
                case "SharePathAliWangxin": {
                    objectlogin = shareApp[7];
                    break;
                }
                case "SharePathQR": {
                    objectlogin = shareApp[9];
                    break;
                }
            }
            Method m = shareManager.getMethod("allTypeShare",new Class[] {android.content.Context.class ,shareContent,sharePathClss});
            // The null receiver makes this a static call.
            m.invoke(null,new Object[] {context,shareObject,objectlogin});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // success is set true even when one of the caught reflection exceptions occurred above.
        JSNativeResult jsNativeResult = new JSNativeResult();
        jsNativeResult.success = true;

        return jsNativeResult;
    }

    @Override
    public String getAPIName() {
        Exist.b(Exist.a() ? 1 : 0);
        return "share";
    }

}

/*
 * Finds an HTML template for a page url. getHtmlTemplate maps the url's pha_tpl query parameter
 * through the h5Template section of the wv_wrapper/h5_speed_up_config data from
 * SpacexServiceSupport to a template url, then reads that resource through WVPackageAppRuntime as
 * UTF-8 text.
 */
package com.alibaba.wireless.zenlarex.pha.util;

import android.net.Uri;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.pha.core.utils.FileUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class H5TemplateUtil {


    private H5TemplateUtil() {
    }

    //获取pha模版
    public static final String getHtmlTemplate(String url) {

        // html stays null unless every check below passes, so callers get null for an empty url,
        // absent or disabled config, unknown template type, or a failed read.
        String html = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("pha_tpl");
            if (TextUtils.isEmpty(type)) {
                // With no pha_tpl parameter the common key is used; a query with pha_tpl=detail
                // makes the lookup in config use the detail key instead.
                type = "common"; //默认当做是common 模版
            }

            JSONObject speedUpObject = (JSONObject) SpacexServiceSupport.instance().getData("wv_wrapper", "h5_speed_up_config", null);

            if (null != speedUpObject) {
                JSONObject h5TemplateObject = speedUpObject.getJSONObject("h5Template");
                if (null != h5TemplateObject) {
                    // getBooleanValue gives false when enable is absent, so the template path
                    // stays off unless the config sets it to true.
                    boolean enable = h5TemplateObject.getBooleanValue("enable");
                    if (enable) {
                        JSONObject config = h5TemplateObject.getJSONObject("config");
                        if (null != config) {
                            String templateUrl = config.getString(type);
                            if (!TextUtils.isEmpty(templateUrl)) {
                                // The template comes from WVPackageAppRuntime's TelvoTec. A null
                                // response or stream leaves html null.
                                ZCacheResourceResponse telvoTecResourceResponse = WVPackageAppRuntime.getTelvoTecResourceResponse(templateUrl);
                                if (telvoTecResourceResponse != null && telvoTecResourceResponse.inputStream != null) {
                                    try {
                                        // An IOException while reading is caught and leaves html
                                        // null.
                                        html = FileUtils.readFully(new InputStreamReader(telvoTecResourceResponse.inputStream, Charset.forName("UTF-8")));
                                    } catch (IOException e) {

                                    }
                                }
                            }

                        }

                    }

                }

            }


        }

        return html;

    }

}

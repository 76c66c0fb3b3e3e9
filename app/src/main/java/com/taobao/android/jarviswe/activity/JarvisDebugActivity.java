/*
 * Debug-only entry activity driven by the launching URI. It first switches the Jarvis engine into
 * debug mode. It then either starts graph debugging for the URI's webBindingId parameter, or
 * downloads the file named by the configFile parameter, converts it and hands it to the package
 * load manager. The outcome of the download is shown in the template's info text view.
 */
package com.taobao.android.jarviswe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.JarvisGraphDebugger;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisUrlUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.android.jarviswe.util.SimpleHttpDownloader;

import org.json.JSONArray;

public class JarvisDebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside a debug build the activity closes at once, so none of the debug settings below
        // are ever applied.
        if (!PackageUtil.isInDebug(this)) {
            finish();
            return;
        }
        setContentView(R.layout.tbsearch_jarvis_test_template);
        TextView info = findViewById(R.id.template_info);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A launch without a URI only shows a toast and leaves the bare layout on screen, before
        // the debug config is touched.
        if (data == null) {
            Toast.makeText(this,"wtf",Toast.LENGTH_SHORT).show();
            return;
        }
        // 打开jarvis的调试开关
        JarvisDebugConfig jarvisDebugConfig = new JarvisDebugConfig(getApplicationContext());
        jarvisDebugConfig.setIsDebug(true);
        JarvisEngine.getInstance().setDebugConfig(jarvisDebugConfig);
        // Only the exact path "/jarvisGraphDebug" takes this branch; any other path, such as
        // "/jarvisGraphDebug/", falls through to config loading.
        if ("/jarvisGraphDebug".equals(data.getPath())) {
            Toast.makeText(this, "start jarvis graph debugging", Toast.LENGTH_SHORT).show();
            JarvisGraphDebugger.startGraphDebugging(this, Uri.parse(data.toString()).getQueryParameter("webBindingId"), null);
            finish();
            return;
        }
        String configFile = JarvisUrlUtil.getParamFromUrl(data.toString(), "configFile");
        if (!TextUtils.isEmpty(configFile)) {
            try {
                SimpleHttpDownloader simpleHttpDownloader = new SimpleHttpDownloader(this);
                // The download runs synchronously inside onCreate, and the bytes are decoded with
                // the platform default charset on the next line.
                SimpleHttpDownloader.Result result = simpleHttpDownloader.downloadFile(configFile);
                String cfg = new String(result.data);
                JSONArray config = JarvisConfigConvertUtil.convertConfig(cfg, configFile);
                // When conversion yields null, the raw downloaded text is shown so the rejected
                // payload can be inspected.
                if (config != null) {
                    JarvisPkgLoadManager.getInstance().addDebugConfigs(config.toString());
                    info.setText("加载成功: " + config.toString(2));
                } else {
                    info.setText("加载失败: " + cfg);
                }
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("Jarvis", "good to see ie" + " " + e.getMessage());
            }
        } else {
            info.setText("configFile is empty");
        }
    }
}

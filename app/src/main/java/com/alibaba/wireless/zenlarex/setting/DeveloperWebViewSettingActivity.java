/*
 * Developer screen for the WebView. The upper list shows read-only facts: the kernel type and the
 * user agent. The lower list holds switches stored in InitDataConfig, plus actions that open the
 * bridge sample page, clear WebView caches on disk and expire cookie2. Both lists feed SettingItem
 * rows to SettingsAdapter and share one grey divider decoration.
 */
package com.alibaba.wireless.zenlarex.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.InitDataConfig;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebView;

import devtools.settings.SettingsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeveloperWebViewSettingActivity extends AlibabaBaseLibActivity {

    RecyclerView messageRecyclerView;
    RecyclerView settingRecyclerView;

    private static final String TAG = "DeveloperWebViewSetting";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wv_dev_webview_setting_layout);

        AlibabaTitleBarView titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("webview相关配置");

        messageRecyclerView = findViewById(R.id.message_list);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Building this list creates, reads and destroys a whole AliWebView, so it costs one
        // WebView instance during onCreate.
        messageRecyclerView.setAdapter(new SettingsAdapter(getMessageSettingData()));

        // The same decoration object is added to both lists below.
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        Drawable drawable = new ColorDrawable(Color.parseColor("#808080"));
        decoration.setDrawable(drawable);
        messageRecyclerView.addItemDecoration(decoration);

        settingRecyclerView = findViewById(R.id.setting_list);
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingRecyclerView.setAdapter(new SettingsAdapter(getSettingData()));
        settingRecyclerView.addItemDecoration(decoration);

        setImmersive(true);
        mSystemBarDecorator.enableImmersive(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Immersive mode draws under the status bar, so the title bar is pushed down by the status
        // bar height.
        layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
        titleBarView.setLayoutParams(layoutParams);
    }


    /**
     * Its (View) signature matches View.OnClickListener, so it can be passed as a method reference
     * for the sample row.
     */
    public static void openGuide(View view) {
        openGuideBody(view);
    }

    private static void openGuideBody(View view) {
        Navn.from(view.getContext()).to(Uri.parse("https://air.market.example/app/webbased/jsbridge-sample/index.html#/guide"));
    }

    /**
     * 获取消息列表的数据
     */
    private List<SettingItem> getMessageSettingData() {
        List<SettingItem> items = new ArrayList<>();
        // The WebView exists only to read its user agent and is destroyed right after.
        AliWebView webView = new AliWebView(this);

        // 内核类型 1 和 3 为 UC 内核
        switch (WebView.getCoreType()) {
            case 1:
            case 3:
                items.add(new SettingItem("webview内核", "UC内核"));
                break;
            default:
                items.add(new SettingItem("webview内核", "安卓系统内核"));
                break;
        }

        items.add(new SettingItem("UA信息", webView.getUserAgentString()));
        webView.destroy();

        return items;
    }

    private List<SettingItem> getSettingData() {
        List<SettingItem> items = new ArrayList<>();

        SettingItem switchAirDomainForceItem = new SettingItem("air.market.example域名强制命中灰度",
                InitDataConfig.getInstance().getBoolean("ali_wv_air_domain_force_grey", false),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean checked) {
                        // This handler ignores checked. It reads the stored value and writes its
                        // inverse, so a stored false becomes true and true is returned.
                        boolean b = InitDataConfig.getInstance().getBoolean("ali_wv_air_domain_force_grey", false);
                        InitDataConfig.getInstance().setBoolean("ali_wv_air_domain_force_grey", !b);
                        return !b;
                    }
                }
        );

        SettingItem switchSystemItem = new SettingItem("webview 使用系统内核",
                InitDataConfig.getInstance().getBoolean("ali_wv_is_use_system", false),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean checked) {
                        // It uses the same read-and-invert pattern as the grey-domain switch, and
                        // also ignores checked.
                        boolean b = InitDataConfig.getInstance().getBoolean("ali_wv_is_use_system", false);
                        InitDataConfig.getInstance().setBoolean("ali_wv_is_use_system", !b);
                        return !b;
                    }
                });

        SettingItem switchErudaItem = new SettingItem("webview 启用eruda",
                InitDataConfig.getInstance().getBoolean("ali_wv_is_use_eruda", false),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean checked) {
                        // Unlike the two switches above, this one stores the value passed in.
                        // ErudaScriptProvider reads this key on each page.
                        InitDataConfig.getInstance().setBoolean("ali_wv_is_use_eruda", checked);
                        return checked;
                    }
                });

        SettingItem gotoSampleItem = new SettingItem("JSBridge 样板间", DeveloperWebViewSettingActivity::openGuide);

        SettingItem clearWebViewCacheItem = new SettingItem("清空webview缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebViewCache();
                // clearWebViewCache runs synchronously on the UI thread, so the toast appears only
                // after the deletions end.
                Toast.makeText(mActivity, "正在清空webview缓存", Toast.LENGTH_SHORT).show();
            }
        });

        SettingItem deleteCookie2Item = new SettingItem("删除cookie2", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCookie2();
            }
        });

        items.add(switchAirDomainForceItem);
        items.add(switchSystemItem);
        items.add(switchErudaItem);
        items.add(gotoSampleItem);
        items.add(clearWebViewCacheItem);
        items.add(deleteCookie2Item);

        return items;
    }

    /**
     * Removes two WebView databases, then the webcache folder under the files directory and the
     * webviewCache folder under the cache directory.
     */
    private void clearWebViewCache() {
        try {
            // deleteDatabase returns false for a missing database, so the catch only logs
            // unexpected exceptions.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File filessubpath = new File(getFilesDir().getAbsolutePath() + "/webcache");
        File cacheSubPath = new File(getCacheDir().getAbsolutePath() + "/" + "webviewCache");
        if (cacheSubPath.exists()) {
            deleteFile(cacheSubPath);
        }
        if (filessubpath.exists()) {
            deleteFile(filessubpath);
        }
    }

    private void deleteCookie2() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string is read only to check that the domain has any cookies at all.
        String cookieStr = cookieManager.getCookie(".market.example");

        // If the domain has no cookies, nothing is written and no toast is shown.
        if (cookieStr != null && !cookieStr.isEmpty()) {
            // 只让 cookie2 过期，其他 cookie 保持不变
            cookieManager.setCookie(".market.example",
                    "cookie2=; Domain=.market.example; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");

            // flush writes the cookie store to persistent storage, so the expiry outlives a
            // restart.
            cookieManager.flush();
            Toast.makeText(mActivity, "删除cookie2成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes children before the folder itself, because File.delete fails on a directory that
     * still has entries.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Removes the file, or the folder once it is empty; a false result is not checked.
            file.delete();
        }
    }
}

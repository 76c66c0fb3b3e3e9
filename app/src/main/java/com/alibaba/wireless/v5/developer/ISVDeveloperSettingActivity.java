/*
 * Shows a developer settings screen: a warning dialog on entry, a status line, an environment
 * radio group with a logout-driven restart prompt, and a list of toggle and action rows.
 * getSettingDatas builds the SettingModel rows once, when MyAdapter is constructed. Toggle rows
 * carry an OnSettingChangeListener whose return value becomes the row's new state, and action rows
 * carry a click listener. Several toggles both persist the value (InitDataPre, WVSp) and apply it
 * to the live component at once. Stopping the screen posts a home refresh event, and destroying it
 * unregisters the login listener.
 */
package com.alibaba.wireless.v5.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.common.modules.category.util.CategoryUtil;
import com.alibaba.wireless.common.modules.shortvideo.activity.ShortVideoManagerActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.alibaba.wireless.developer.extend.CacheInputActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ISVDeveloperSettingActivity extends V5BaseActivity {

    private static final String TAG = "DeveloperSettingActivity";

    private TextView mSystemStatus;

    /**
     * Registered with the member service by the kill-self click and kept here so a later click or
     * onDestroy can remove it.
     */
    private LoginListener mLoginListener;

    private ListView mSettingList;

    private MyAdapter mAdapter;

    private LinearLayout changeEnv;

    private TextView killSelf;

    /**
     * Caches the dependency asset's JSON text, which is read on the first version-info click and
     * reused on later clicks.
     */
    private String dependenciesStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes
        // directly after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.a_developer_setting_layout);

        setTitle("开发者选项");

        showTipDialog();
        LocateInfo info = LocateManager.getLastLocation();
        String locationStr = info.getCity() + "," + info.getDistrict() + "," + info.getStreet()
                + "(" + info.getLatitude() + "," + info.getLongtitude() + ")";

        mSystemStatus = (TextView) findViewById(R.id.systemstatus);
        mSystemStatus.setText("系统状态:\t" + AliConfig.getENV_KEY() + "      \n"
                + "打包时间:\t" + "2018-07-09 14:44:19");
        mSettingList = (ListView) findViewById(R.id.d_setting_list);
        mAdapter = new MyAdapter();
        mSettingList.setAdapter(mAdapter);

        changeEnv = (LinearLayout) findViewById(R.id.changeEnv);
        RadioGroup envGroup = (RadioGroup) findViewById(R.id.EnvGroup);
        // Preselects the button matching env key 0, 1 or 2, and any other value leaves none
        // checked. This runs before the listener below is attached, so the preselection does not
        // call changeEnv.
        switch (AliConfig.getENV_KEY()) {
            case 0:
                envGroup.check(R.id.Env0);
                break;
            case 1:
                envGroup.check(R.id.Env1);
                break;
            case 2:
                envGroup.check(R.id.Env2);
                break;
        }
        envGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id back to the same env index used in the preselection above.
                // The kill-self row's toast asks for the process to be killed so the switch takes
                // hold.
                if (checkedId == R.id.Env0) {
                    AliConfig.changeEnv(0);
                } else if (checkedId == R.id.Env1) {
                    AliConfig.changeEnv(1);
                } else if (checkedId == R.id.Env2) {
                    AliConfig.changeEnv(2);
                }
            }
        });

        killSelf = (TextView) findViewById(R.id.killself);
        killSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginListener != null) {
                    AliMemberHelper.getService().removeLoginListener(mLoginListener);
                }
                mLoginListener = new LoginListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failured() {

                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void weedout() {
                        // Of the five callbacks, only weedout acts. It opens the system
                        // app-details page for this package so the process can be stopped from
                        // there, then asks for that by toast.
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtil.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        ToastUtil.showToast("请杀进程保证切换环境成功");
                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }
                };
                // Each click replaces the listener of an earlier click before logging out.
                AliMemberHelper.getService().addLoginListener(mLoginListener);
                AliMemberHelper.getService().logout();
            }
        });

        // Both environment controls are shown at creation regardless of the stored toggle. Only
        // the env-switch toggle's handler hides them again.
        changeEnv.setVisibility(View.VISIBLE);
        killSelf.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the rows in display order. The two-argument constructor makes an action row, and the
     * three-argument one makes a toggle whose initial state is read here, once, when the adapter
     * is built.
     */
    private List<SettingModel> getSettingDatas() {
        List<SettingModel> models = new ArrayList<>();

        models.add(new SettingModel("首页灰度开关(打开表示灰度)",
                AliSettings.TAO_SDK_DEBUG, new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Turning gray off is refused while a simulator config is active: a dialog
                // explains why and true is returned, so the row stays on. Example: the row is on,
                // a tap requests false, a simulator is active, the handler returns true and the
                // icon stays open.
                if (!result && SimulatorConfig.getInstance().hasSimulateConfig()) {
                    new AlibabaAlertDialog(ISVDeveloperSettingActivity.this).setMessage("模拟器开启期间无法切换Roc环境，请关闭模拟器重试或扫该环境二维码")
                            .setPositiveButton("确定", null).show();
                    return true;
                }
                // Otherwise the flag is set in memory, passed to Global and persisted, and the
                // static is returned as the row's new state.
                AliSettings.TAO_SDK_DEBUG = result;
                Global.setGray(result);
                InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", result);

                return AliSettings.TAO_SDK_DEBUG;

            }

        }));

        // The in-use or unused suffix is evaluated once, at build time, so it is not redrawn when
        // this toggle changes.
        models.add(new SettingModel("MTOP SPDY(" + (NetworkConfigCenter.isSpdyEnabled() ? "使用中" : "未使用")
                + ")", NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Persists the choice and switches SPDY and SSL together to the same value.
                InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", result);
                NetworkConfigCenter.setSpdyEnabled(result);
                NetworkConfigCenter.setSSLEnabled(result);
                return result;

            }
        }));

        models.add(new SettingModel("环境切换开关#new#", AliConfig.isOpenEnivChanged(),
                new OnSettingChangeListener() {

                    @Override
                    public boolean handler(boolean result) {
                        AliConfig.setOpenEnivChanged(result);
                        // The #new# marker in this row's text makes the adapter draw a badge. The
                        // handler shows or hides both environment controls to match the new value.
                        changeEnv.setVisibility(result ? View.VISIBLE : View.GONE);
                        killSelf.setVisibility(!result ? View.GONE : View.VISIBLE);
                        return result;
                    }
                }));

        // Defaults to false when the key has never been written.
        boolean isAppmonitorOpen = InitDataPre.getInstance().getBoolean(
                "APPMONITOR_SWITCHER", false);
        models.add(new SettingModel("AppMonitor日志开关", isAppmonitorOpen, new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                InitDataPre.getInstance().setBoolean("APPMONITOR_SWITCHER", result);
                AppMonitor.enableLog(result);
                return result;
            }
        }));

        models.add(new SettingModel("AAR版本信息", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The asset is read only when nothing is cached. A missing or non-JSON asset
                    // throws into the catch below, and then no dialog appears.
                    if (TextUtils.isEmpty(dependenciesStr)) {
                        dependenciesStr = CategoryUtil.readAssets("dependencies/dependencies.txt");
                    }
                    Map dMap = JSONObject.parseObject(dependenciesStr, Map.class);
                    // Flattens the map into "key --> value" lines in the map's iteration order, so
                    // an entry a:1.0 becomes "a --> 1.0".
                    String[] dArray = new String[dMap.size()];
                    int index = 0;
                    for (Object key : dMap.keySet()) {
                        dArray[index] = key.toString() + " --> " + dMap.get(key);
                        index++;
                    }

                    final Dialog dialog = new Dialog(ISVDeveloperSettingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);

                    // Caps the measured height at 500 dp with AT_MOST, so a long list scrolls
                    // inside the dialog instead of growing past it.
                    ListView listView = new ListView(ISVDeveloperSettingActivity.this) {
                        @Override
                        protected void onMeasure(final int widthMeasureSpec,
                                                 final int heightMeasureSpec) {
                            int heightSpec = MeasureSpec.makeMeasureSpec(
                                    DisplayUtil.dipToPixel(500), MeasureSpec.AT_MOST);
                            super.onMeasure(widthMeasureSpec, heightSpec);
                        }
                    };
                    listView.setAdapter(new ArrayAdapter<String>(ISVDeveloperSettingActivity.this,
                            android.R.layout.simple_list_item_1, dArray) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Restyles each row to a white background, black 15 sp text and a 30
                            // dp height. The casts rely on simple_list_item_1's root being a
                            // TextView.
                            View view = super.getView(position, convertView, parent);
                            view.setBackgroundColor(Color.WHITE);
                            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            ((TextView) view).setTextColor(Color.BLACK);
                            view.getLayoutParams().height = DisplayUtil.dipToPixel(30);
                            return view;
                        }
                    });
                    dialog.setTitle("AAR版本信息");
                    dialog.setContentView(listView);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        models.add(new SettingModel("短视频入口", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtil.getApplication(), ShortVideoManagerActivity.class);
                startActivity(intent);
            }
        }));
        models.add(new SettingModel("spaceX彩蛋", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An implicit action limited to this package. If no activity here handles it,
                    // startActivity throws and the catch swallows the exception.
                    Intent intent = new Intent("android.intent.action.SPACEX");
                    intent.setPackage(AppUtil.getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        models.add(new SettingModel("搜索ab  >", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ISVDeveloperSettingActivity.this, SearchABTestActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        models.add(new SettingModel("清空webview缓存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearWebViewCache();
                // The toast appears only after clearWebViewCache returns, because the deletion
                // runs synchronously on the UI thread.
                Toast.makeText(mActivity, "正在清空webview缓存", Toast.LENGTH_SHORT).show();
            }
        }));
        models.add(new SettingModel("登陆cookie ecode写入", InitDataPre.getInstance().getBoolean("LOGIN_ECODE"),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Flips the persisted value on its own instead of storing result, and
                        // returns result as the row's displayed state.
                        boolean resulta = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
                        InitDataPre.getInstance().setBoolean("LOGIN_ECODE", !resulta);
                        return result;
                    }
                }));
        models.add(new SettingModel("webview https强制开关", WVSp.getInstance().getForceHttps(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Inverts the stored force-HTTPS flag and takes setForceHttps's return value as
                // the row's new state.
                boolean resulta = WVSp.getInstance().getForceHttps();
                return WVSp.getInstance().setForceHttps(!resulta);
            }
        }));
        models.add(new SettingModel("webview 在release包的debug开关", WVSp.getInstance().isReleaseDebugable(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Same pattern as the HTTPS row: invert the stored flag and display whatever the
                // setter returns.
                boolean resulta = WVSp.getInstance().isReleaseDebugable();
                return WVSp.getInstance().setReleaseDebugable(!resulta);
            }
        }));

        models.add(new SettingModel("roc 缓存  >", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ISVDeveloperSettingActivity.this, CacheInputActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        models.add(new SettingModel("roc 自动化测试", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RocUnitTestDialog dialog = new RocUnitTestDialog(ISVDeveloperSettingActivity.this);
                dialog.show();
            }
        }));

        return models;
    }

    private void showTipDialog() {
        // The positive button only dismisses the dialog, while the negative button finishes the
        // whole activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();

        dialog.show();
    }


    /**
     * Backs the settings ListView with the rows built once in its constructor. Row state lives in
     * each SettingModel, so rebinding a recycled view shows the current state.
     */
    private class MyAdapter extends BaseAdapter {

        private List<SettingModel> mDatas;

        public MyAdapter() {
            mDatas = getSettingDatas();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public SettingModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The holder caches both child views on the row's tag, so recycled rows skip
                // findViewById.
                convertView = mInflater.inflate(R.layout.a_developer_setting_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SettingModel item = getItem(position);
            if (item.checkItem) {
                // Replaces the #new# marker with two spaces and adds the badge drawable on the
                // right. Otherwise any badge a recycled view carried is cleared.
                if (item.text.contains("#new#")) {
                    holder.textView.setText(item.text.replace("#new#", "  "));
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.settings_new, 0);
                } else {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.textView.setText(item.text);
                }

                if (item.result) {
                    holder.imageView.setBackgroundResource(R.drawable.icon_open);
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.icon_closed);
                }
                holder.imageView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(null);

                // A final copy for the click listener. The listener is replaced on every bind, so
                // it always targets the item bound now.
                final ViewHolder tempHolder = holder;

                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The handler receives the requested state and returns the state actually
                        // applied, and both item.result and the icon follow the returned value.
                        item.result = item.onSettingChangeListener.handler(!item.result);
                        if (item.result) {
                            tempHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                        } else {
                            tempHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                        }
                    }
                });
            } else {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.textView.setText(item.text);
                // Hides the toggle icon that a recycled toggle row may have made visible.
                holder.imageView.setVisibility(View.GONE);
                // Only plain rows get a row click listener; a toggle row clears the one a recycled
                // view carried.
                convertView.setOnClickListener(item.onClickListener);
            }

            return convertView;
        }
    }

    private static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    /**
     * Models one list row. When checkItem is true the row is a toggle using result and
     * onSettingChangeListener. When it is false the row is an action using only onClickListener.
     */
    private static class SettingModel {
        private boolean checkItem = true;

        private String text;

        private boolean result;

        private OnSettingChangeListener onSettingChangeListener;

        private View.OnClickListener onClickListener;

        public SettingModel(final String text, final boolean result,
                            OnSettingChangeListener onSettingChangeListener) {
            this.text = text;
            this.result = result;
            this.onSettingChangeListener = onSettingChangeListener;
        }

        public SettingModel(final String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.checkItem = false;
            this.onClickListener = onClickListener;
        }
    }

    private interface OnSettingChangeListener {
        /**
         * @return 返回处理后的值
         */
        public boolean handler(boolean result);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a HomeRefreshRocEvent on the default EventBus every time the screen stops,
        // including when it is only moved to the background.
        EventBus.getDefault().post(new HomeRefreshRocEvent(true, true, ""));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the member service from holding the anonymous listener, and
        // through it this activity, after destruction.
        if (mLoginListener != null) {
            AliMemberHelper.getService().removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
        super.onDestroy();
    }

    /**
     * 删除WebView缓存
     */
    private void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false for a database that does not exist. The try only guards
            // against unexpected errors.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }


        //WebView 缓存文件
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath()
                + "/webcache");
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()
                + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versioncode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Deletes depth-first: a file is deleted directly, while a directory has its children deleted
     * first so the final delete on the now-empty directory can succeed. Each delete's boolean
     * result is ignored.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
}

/*
 * Developer settings screen. On entry it shows a warning and the current environment key, and a
 * radio group switches between environments 0, 1 and 2 through AliConfigHolder.changeEnv. A kill
 * button logs the user out; its listener's weedout callback opens this app's system details page
 * and shows a toast asking for the process to be killed. MyAdapter fills the settings list from
 * getSettingDatas. Stopping the screen posts a BuiltInCacheSource event on the default EventBus,
 * and destroying it unregisters the login listener. dependenciesStr is shared with the
 * ISVDeveloperSettingActivity$7 click handler.
 */
package com.alibaba.wireless.launch.developer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cache.BuiltInCacheSource;
import app.config3.InitDataConfig;
import locate.LocateClient;
import multipath.MultiPathConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ISVDeveloperSettingActivity extends AlibabaBaseLibActivity {
    /**
     * Each class here, anonymous ones included, has its own flag. Whenever InstrumentAPI.support
     * accepts a method's key, that method forwards its receiver and arguments to surgeon$dispatch
     * and returns the dispatched result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "DeveloperSettingActivity";
    /**
     * Package-private so ISVDeveloperSettingActivity$7 can read and fill it; it stays null until
     * that handler first runs.
     */
    String dependenciesStr;
    private MyAdapter mAdapter;
    private ListView mSettingList;

    private TextView mSystemStatus;

    private LinearLayout changeEnv;
    private TextView killSelf;
    /**
     * At most one login listener is registered at a time. The kill button removes the previous one
     * before adding a new one, and onDestroy unregisters it and clears the field.
     */
    private LoginListener mLoginListener;

    public static final class SettingItem {
        // Never instantiated; the settings list is always empty.
        public SettingItem() {
            throw null;
        }
    }

    public interface OnSettingChangeListener {
        public boolean handler(boolean newvalue);
    }

    /**
     * The warning says these settings may waste data and battery. The positive button has a null
     * listener, so it only dismisses the dialog; the negative button finishes the whole activity.
     */
    private void showTipDialog() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dialog, which});
                            return;
                        }
                        ISVDeveloperSettingActivity.this.finish();
                    }
                });
        dialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_developer_setting_layout);
        setTitle("开发者选项");
        showTipDialog();
        
        LocateInfo info = LocateClient.getLocateInfo();
        info.getCity();
        info.getDistrict();
        info.getStreet();
        info.getLatitude();
        info.getLongtitude();
        

        mSystemStatus = (TextView) findViewById(R.id.systemstatus);
        // The label shows the raw numeric key. For example, key 1 gives the label, a tab, "1" and
        // six trailing spaces.
        mSystemStatus
                .setText("系统状态:\t" + AliConfigHolder.getEnvKey() + "      ");

        mSettingList = (ListView) findViewById(R.id.d_setting_list);
        // Building the adapter here means getSettingDatas runs once, during onCreate.
        mAdapter = new MyAdapter();
        mSettingList.setAdapter(mAdapter);

        changeEnv = (LinearLayout) findViewById(R.id.changeEnv);

        RadioGroup group = (RadioGroup) findViewById(R.id.EnvGroup);

        // The matching button is checked before the change listener is attached, so this initial
        // check does not call changeEnv. Keys other than 0, 1 and 2 leave the group as the layout
        // defines it.
        switch (AliConfigHolder.getEnvKey()) {
            case 0:
                group.check(R.id.Env0);
                break;
            case 1:
                group.check(R.id.Env1);

                break;
            case 2:
                group.check(R.id.Env2);

                break;

            default:
                break;
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, group, checkedId});
                    return;
                }

                // Only the three known button ids reach changeEnv; any other id, such as -1 when
                // the group is cleared, changes nothing.
                if (checkedId == R.id.Env0) {
                    AliConfigHolder.changeEnv(0);

                } else if (checkedId == R.id.Env1) {
                    AliConfigHolder.changeEnv(1);
                } else if (checkedId == R.id.Env2) {
                    AliConfigHolder.changeEnv(2);
                }

            }
        });

        killSelf = (TextView) findViewById(R.id.killself);
        killSelf.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Removing the old listener first keeps repeated taps from stacking listeners that
                // would each react to the same logout.
                if (mLoginListener != null) {
                    MemberServiceHolder.getInstance().removeLoginListener(mLoginListener);
                }
                // Only weedout has a body of its own. success, failured and cancel run nothing
                // beyond their dispatch guards, and isOnlyCallback returns false.
                mLoginListener =
                        new LoginListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void success() {
                                if (InstrumentAPI.support($surgeonFlag, "2")) {
                                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                                }
                            }

                            @Override
                            public void failured() {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                }
                            }

                            @Override
                            public void cancel() {
                                if (InstrumentAPI.support($surgeonFlag, "3")) {
                                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                                }
                            }

                            @Override
                            public boolean isOnlyCallback() {
                                if (InstrumentAPI.support($surgeonFlag, "5")) {
                                    return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
                                }
                                return false;
                            }

                            @Override
                            public void weedout() {
                                if (InstrumentAPI.support($surgeonFlag, "4")) {
                                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                                    return;
                                }
                                // Opens the system page for this app. For package name p,
                                // Uri.fromParts gives the data uri package:p, and the toast asks
                                // the user to kill the process so the environment switch takes
                                // effect.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts(
                                        "package",
                                        AppUtil.getPackageName(), null);
                                intent.setData(uri);
                                IntentPackageAdapter.startActivity(
                                        ISVDeveloperSettingActivity.this, intent);
                                ToastUtils
                                        .showToastSafe(Toast.LENGTH_SHORT,
                                                "请杀进程保证切换环境成功",
                                                false);
                            }
                        };
                // Registration comes before logout, so callbacks raised by the logout can reach
                // the new listener.
                MemberServiceHolder.getInstance().addLoginListener(mLoginListener);
                MemberServiceHolder.getInstance().logout();

            }
        });

        // Both the environment group and the kill button are made visible at the end of every
        // setup.
        changeEnv.setVisibility(View.VISIBLE);
        killSelf.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onStop();
        // Runs after super.onStop every time the screen stops, not only when it is finishing; each
        // post carries a new BuiltInCacheSource instance.
        EventBus.getDefault().post(new BuiltInCacheSource());
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The listener is an inner object that refers to this activity, so unregistering it drops
        // MemberServiceHolder's reference. Nulling the field makes a second pass harmless.
        if (mLoginListener != null) {
            MemberServiceHolder.getInstance().removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
        super.onDestroy();
    }



    /**
     * Returns a new ArrayList to which nothing is added, so MyAdapter reports a count of zero.
     */
    private List<SettingItem> getSettingDatas() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (List) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        List<SettingItem> list = new ArrayList<SettingItem>();
        boolean isDebuggable = AppDebugFlags.debugMode;
        boolean isPreReleaseEnable = MultiPathConfig.enabled;
        boolean isSandboxModeEnable = MultiPathConfig.enabled;
        boolean isDaily = com.alibaba.wireless.util.AliConfig.isOpenEnivChanged();

        boolean bApmDefValue = InitDataPre.getInstance().getBoolean(
                "APPMONITOR_SWITCHER", false);

        boolean enableDebugLogin = InitDataPre.getInstance().getBoolean(
                "LOGIN_ECODE");
        boolean enableHTTPS = InitDataConfig.getInstance().getBoolean("ali_wv_use_https", true);
        boolean enableDebug = InitDataConfig.getInstance().getBoolean("ali_wv_is_debuggable", false);

        return list;
    }

    /**
     * Deletes the two WebView databases, then recursively removes files/webcache and
     * cache/webviewCache when they exist. An exception from the database step is printed, and the
     * directory cleanup still runs.
     */
    private void clearWebViewCache() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File webviePath = new File(getFilesDir().getAbsolutePath() + "/webcache");
        File appCachePath = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");

        if (appCachePath.exists()) {
            deleteFile(appCachePath);
        }
        if (webviePath.exists()) {
            deleteFile(webviePath);
        }
    }

    /**
     * Depth-first removal: children go before their directory, because File.delete fails on a
     * non-empty directory. For webcache/a/b.txt the order is b.txt, then a, then webcache.
     */
    private void deleteFile(File file) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, file});
            return;
        }
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for plain files too, where it repeats an earlier delete; for directories it
            // removes the now-empty folder.
            file.delete();
        }
    }

    /**
     * Returns the versionCode of the context's own installed package, or 0 when the package
     * manager reports NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{context});
        }
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return verCode;
    }

    /**
     * Holds a row's title and icon views, stored on the row with setTag, so recycled rows skip
     * findViewById.
     */
    public static final class ViewHolder2 {
        public TextView titleView;
        public ImageView iconView;
    }

    /**
     * Reads its list once in the constructor, and nothing here changes it afterwards. getItemId
     * returns 0 for every position.
     */
    public class MyAdapter extends BaseAdapter {
        private static transient ISurgeon $surgeonFlag;
        private List<SettingItem> mDatas;

        public MyAdapter() {
            mDatas = getSettingDatas();
        }

        @Override
        public int getCount() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return mDatas.size();
        }

        @Override
        public SettingItem getItem(int position) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (SettingItem) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
            }
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, position});
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, position, convertView, parent});
            }
            View view;
            ViewHolder2 holder = null;
            // A row is inflated only when ListView offers no recycled view. Inflating with a null
            // parent means the root's XML layout params are not applied.
            if (convertView == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.a_developer_setting_item, null);
                holder = new ViewHolder2();
                holder.titleView = (TextView) view.findViewById(R.id.textView);

                holder.iconView = (ImageView) view.findViewById(R.id.imageView);

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder2) view.getTag();
            }
            final SettingItem datas = getItem(position);
            // Every row is reset to an empty title, a hidden icon and no click listener, so a
            // recycled row keeps nothing from its earlier position.
            holder.titleView.setText(null);

            holder.iconView.setVisibility(View.GONE);

            view.setOnClickListener(null);

            return view;
        }

    }
}

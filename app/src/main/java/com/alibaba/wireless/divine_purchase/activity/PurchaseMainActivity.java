/*
 * Purchase host activity. It reads company data from the launching intent into
 * PurchaseDataManager, then places a fragment built from a class name into
 * purchase_activity_container. Back key presses go first to a stack of BackPressedListener objects
 * that callers push and pop; each press removes and runs the newest one, and default back handling
 * runs only when the stack is empty. When StatusBarUtil allows it, the window draws edge to edge
 * under a transparent status bar. Every method checks $surgeonFlag first, as in the base class.
 */
package com.alibaba.wireless.divine_purchase.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.PurchaseV5BaseActivity;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.BackPressedListener;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.repid.request.RepidCompany;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

public class PurchaseMainActivity extends PurchaseV5BaseActivity implements DiagnoseKey {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds no duplicates, since push skips a listener that is already present; the last listener
     * pushed is the first one served.
     */
    private Stack<BackPressedListener> backPressedListeners = new Stack<>();

    private void fullScreen(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Content is laid out behind the status bar, and the status bar icons turn dark for a
        // light background; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to
        // take effect.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Builds the fragment by reflection from its class name, passing HOST = 1 and
     * SELECT_PAGE_SCENE, which falls back to "common" when the intent's scene is null or empty. As
     * a side effect, it paints the decor view white, replacing the transparent background set in
     * the base onCreate.
     */
    public Fragment getPurchaseFragment() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        Bundle arg = new Bundle();
        arg.putInt("HOST", 1);
        String scene = getIntent().getStringExtra("scene");
        arg.putString("SELECT_PAGE_SCENE", TextUtils.isEmpty(scene) ? "common" : scene);
        getWindow().getDecorView().setBackgroundColor(0xffffffff);
        return Fragment.instantiate(this, "com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment", arg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set first so that purchase_activity_container exists for the
        // transaction below.
        setContentView(R.layout.purchase_main_activity);
        try {
            Properties properties = new Properties();
            properties.put("process", this.getClass().getSimpleName());
            properties.put("source", "normal");
            // Logged once with the default source, and again with the other source label and the
            // raw data when jsonData is present.
            TLog.logd("module_jhd", "phase_oncreate", "Properties: " + properties);
            String jsonData = getIntent().getStringExtra("jsonData");
            if (!TextUtils.isEmpty(jsonData)) {
                properties.put("source", "补货单");
                properties.put("sourceData", jsonData);
                TLog.logd("module_jhd", "phase_oncreate", "Properties: " + properties);
                // jsonData must be a JSON object whose "dataJson" field is a JSON array string,
                // e.g. {"dataJson":"[...]"}; a non-string dataJson makes the cast throw, and the
                // catch below then skips adding the fragment.
                HashMap params = JSON.parseObject(jsonData, HashMap.class);
                if (null != params) {
                    String dataJsonList = (String) params.get("dataJson");
                    List<RepidCompany> companyList = JSON.parseArray(dataJsonList, RepidCompany.class);
                    PurchaseDataManager.getInstance().setRepidCompany(companyList);
                }
            }
            String scene = getIntent().getStringExtra("scene");
            Fragment fragment = getPurchaseFragment();
            // setScene runs only when the created fragment is a PurchaseMainFragment; otherwise
            // the scene reaches it only through the SELECT_PAGE_SCENE argument.
            if (fragment instanceof PurchaseMainFragment) {
                ((PurchaseMainFragment) fragment).setScene(scene);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.purchase_activity_container, fragment);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // accepting that the change may be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            // Any failure in parsing or fragment setup is logged, and the activity stays open with
            // an empty container.
            TLog.loge("module_jhd", "phase_oncreatepurchase activity onCreate error: ", ex);
        }
        // Runs after the fragment setup, and even if that setup failed.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(keyCode), event});
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press goes to exactly one listener and removes it, so a listener that
            // wants the next press as well must push itself again.
            if (backPressedListeners.size() > 0) {
                BackPressedListener listener = backPressedListeners.pop();
                listener.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void popBackPressedListener(BackPressedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        // Removes the listener from wherever it sits in the stack, not only the top; a listener
        // not in the stack is ignored.
        if (backPressedListeners.contains(listener)) {
            backPressedListeners.remove(listener);
        }
    }

    public void pushBackPressedListener(BackPressedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        // Pushing a listener that is already in the stack does not move it to the top.
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.push(listener);
        }
    }


}

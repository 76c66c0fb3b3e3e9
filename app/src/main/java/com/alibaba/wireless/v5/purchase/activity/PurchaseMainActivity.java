/*
 * Hosts PurchaseMainFragment and sends back-key presses to a stack of listeners. onCreate reports
 * its progress to DiagnoseMonitor. If the intent carries a "jsonData" extra, it parses a list of
 * RepidCompany from it and stores the list in PurchaseDataManager before adding the fragment.
 * Fragments or views register with pushBackPressedListener so they can take a back press before
 * the activity does.
 */
package com.alibaba.wireless.v5.purchase.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.event.BackPressedListener;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidCompany;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PurchaseMainActivity extends V5BaseActivity implements DiagnoseKey {

    /**
     * Last in, first out: the most recently pushed listener handles the next back press and is
     * removed by it.
     */
    private Stack<BackPressedListener> backPressedListeners = new Stack<>();

    private PurchaseMainFragment purchaseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_main_activity);
        // Declared outside the try so the catch can report failure on the same path; if getDPath
        // itself throws, null is passed to pathFail.
        DPath path = null;
        try {
            path = DiagnoseMonitor.instance().getDPath("page_activity", "module_jhd");
            DiagnoseProperties p = new DiagnoseProperties();
            p.put("process",getClass().getSimpleName());
            p.put("source","normal");
            DiagnoseMonitor.instance().startPhase(path, "phase_oncreate", p);

            String jsonData = getIntent().getStringExtra("jsonData");
            if (!TextUtils.isEmpty(jsonData)) {
                // When data comes through the intent, the source label is overwritten and the raw
                // extra is attached to the report.
                p.put("source","补货单");
                p.put("sourceData",jsonData);
                DiagnoseMonitor.instance().diagnose(path, "phase_oncreate", p);
                // The JSON has two layers: an outer object whose "dataJson" value is itself a JSON
                // string holding the array, e.g. {"dataJson":"[{...},{...}]"}.
                HashMap<String, String> pageTrack = JSON.parseObject(jsonData, HashMap.class);
                if (pageTrack != null) {
                    String dataJson = pageTrack.get("dataJson");
                    // The Gson TypeToken captures the generic type ArrayList<RepidCompany>, which
                    // is then handed to JSON.parseObject to build the list.
                    Type type = new TypeToken<ArrayList<RepidCompany>>(){}.getType();
                    List<RepidCompany> repidDataList = JSON.parseObject(dataJson, type);
                    // Stored in the shared manager before the fragment transaction below.
                    PurchaseDataManager.getInstance().setRepidCompany(repidDataList);
                }
            }
            purchaseFragment = PurchaseMainFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.purchase_activity_container, purchaseFragment);
            // Commits even if the activity state was already saved; such a transaction can be lost
            // on restore.
            transaction.commitAllowingStateLoss();
            DiagnoseMonitor.instance().pathSuccess(path);
        } catch (Exception e) {
            // Any exception is caught and reported, so a parse failure means the fragment is never
            // added.
            DiagnoseMonitor.instance().pathFail(path, "phase_oncreate", DiagnoseMonitor.getErrorPro("purchase activity onCreate error", e));
        }
    }

    public void pushBackPressedListener(BackPressedListener listener) {
        // A duplicate push is ignored, so a listener keeps its original place in the stack.
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.push(listener);
        }
    }

    /**
     * Removes the listener from anywhere in the stack, not only the top.
     */
    public void popBackPressedListener(BackPressedListener listener) {
        if (backPressedListeners.contains(listener)) {
            backPressedListeners.remove(listener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int size = backPressedListeners.size();
            if (size > 0) {
                // The listener is popped before it runs, so it must push itself again to handle a
                // later press. The press counts as consumed whatever the listener does.
                BackPressedListener listener = backPressedListeners.pop();
                listener.onBackPressed();
                intercept = true;
            }
        }
        if (!intercept) {
            // Default key handling runs only when no listener took the key.
            intercept = super.onKeyDown(keyCode, event);
        }
        return intercept;
    }
}

/*
 * Click handler that lists dependency versions in a dialog. It loads dependencies/dependencies.txt
 * from assets, parses it with fastjson into a Map and turns each entry into a "key --> value"
 * string. It then shows those strings in a ListView, styled by ISVDeveloperSettingActivity$7$2,
 * inside a Dialog that outside touches cannot close. Any failure while reading, parsing or showing
 * is caught and only printed.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.AssetsUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

public final class ISVDeveloperSettingActivity$7 implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    final ISVDeveloperSettingActivity this$0;

    public ISVDeveloperSettingActivity$7(ISVDeveloperSettingActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support(ISVDeveloperSettingActivity$7.$surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        try {
            // The text is read from assets once and kept on the activity for later taps.
            if (TextUtils.isEmpty(this$0.dependenciesStr)) {
                this$0.dependenciesStr = AssetsUtil.readFromAssets(AppUtil.getApplication(), "dependencies/dependencies.txt");
            }
            // For example, the text {"a":"1.0"} yields the single row "a --> 1.0"; rows follow the
            // map's key iteration order.
            Map<?, ?> map = JSON.parseObject(this$0.dependenciesStr, Map.class);
            // The array is sized from the map, and i walks the key set once, so each slot is
            // filled exactly once.
            String[] strings = new String[map.size()];
            int i = 0;
            for (Object key : map.keySet()) {
                strings[i] = key.toString() + " --> " + map.get(key);
                i++;
            }
            Dialog dialog = new Dialog(this$0);
            dialog.setCanceledOnTouchOutside(false);
            ListView listView = new ISVDeveloperSettingActivity$7$1(this, this$0);
            listView.setAdapter(new ISVDeveloperSettingActivity$7$2(this, this$0, 17367043, strings));
            dialog.setTitle("AAR版本信息");
            dialog.setContentView(listView);
            dialog.show();
        } catch (Exception e) {
            // On any failure no dialog appears, but a string already read into dependenciesStr
            // stays cached for the next tap.
            e.printStackTrace();
        }
    }
}

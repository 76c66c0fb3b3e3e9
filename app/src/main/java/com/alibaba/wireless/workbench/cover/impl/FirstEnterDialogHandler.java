/*
 * Supplies the cover view for the first-entry startup-screen prompt. It inflates a generic dialog
 * layout, fills in the title, message and two buttons, and returns it to the caller. Both buttons
 * finish by calling callback.remove(), so the cover is dismissed whichever is chosen. Only the
 * confirm path changes stored settings: it logs the click, shows a toast and writes the
 * first-screen settings before removal.
 */
package com.alibaba.wireless.workbench.cover.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.cover.ISydaLioHandler;
import com.alibaba.wireless.workbench.cover.SydaLioCallback;

public class FirstEnterDialogHandler implements ISydaLioHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View getCoverView(Activity activity,final SydaLioCallback callback) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (View)$surgeonFlag.surgeon$dispatch("1",new Object[]{this,activity,callback});
        }
        View view = View.inflate(activity, R.layout.workbench_widget_dialog_layout, null);

        TextView title = (TextView) view.findViewById(R.id.wave_resend_title);
        // Each of the four dialog views is made visible explicitly, so the result does not depend
        // on the layout's defaults.
        title.setVisibility(View.VISIBLE);
        title.setText("开机设置");

        TextView content = (TextView) view.findViewById(R.id.wave_resend_content);
        content.setVisibility(View.VISIBLE);
        content.setText("将工作台设置为开机首屏，加快客户端开机速度，提升经营效率。\n" +
                "\n" +
                " 你也可以在设置->开机设置中进行修改");

        TextView cancel = (TextView) view.findViewById(R.id.wave_resend_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("下次再说");
        cancel.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // Declining changes no settings; it only dismisses the cover.
                callback.remove();
            }
        });

        TextView sure = (TextView) view.findViewById(R.id.wave_resend_sure);
        sure.setVisibility(View.VISIBLE);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // The click is logged and the toast uses the Application context, so neither
                // depends on the Activity still being alive.
                UTLog.pageButtonClick("Workbench", "setting_btn_app_start_select_2");
                ToastUtil.show(AppUtil.getApplication(),"设置成功");
                // Both settings are written before callback.remove(), so whatever runs on removal
                // already sees the new first-screen value.
                WorkbenchSettings.putFirstScreenShow("false");
                WorkbenchSettings.setFirstScreen(4);
                callback.remove();
            }
        });

        return view;
    }
}

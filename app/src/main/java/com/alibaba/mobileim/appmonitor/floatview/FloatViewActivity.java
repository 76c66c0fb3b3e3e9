/*
 * Shows a screen built from activity_float_view whose clear-log button deletes the app's log
 * directory and reports the result in a toast. The deletion runs through WXThreadPoolMgr's async
 * runner, so the click handler returns before the directory is removed.
 */
package com.alibaba.mobileim.appmonitor.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class FloatViewActivity extends Activity {

    static {
        ReportUtil.addClassCallTime(59443796);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_float_view);
        initView();
    }

    private void initView() {
        EditText logNameEt = (EditText) findViewById(R.id.log_name);
        Button clearLog = (Button) findViewById(R.id.clear_log);
        clearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLog();
            }
        });
        Button uploadLog = (Button) findViewById(R.id.upload_log);
    }

    /**
     * 清空日志
     */
    private void clearLog() {
        // If the directory does not exist there is nothing to delete, so the success toast is
        // shown at once on the calling thread. Only the deletion itself is moved off that thread.
        String logDir = SysUtil.getLogPath();
        final File file = new File(logDir);
        if (file.exists()) {
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    // The boolean from FileUtils.deleteDir picks the toast text: true shows
                    // aliwx_clear_log_suc and false shows aliwx_clear_log_fail.
                    if (FileUtils.deleteDir(file)) {
                        IMNotificationUtils.getInstance().showToast(getString(R.string.aliwx_clear_log_suc), FloatViewActivity.this);
                    } else {
                        IMNotificationUtils.getInstance().showToast(getString(R.string.aliwx_clear_log_fail), FloatViewActivity.this);
                    }
                }
            });
        } else {
            IMNotificationUtils.getInstance().showToast(getString(R.string.aliwx_clear_log_suc), FloatViewActivity.this);
        }
    }
}

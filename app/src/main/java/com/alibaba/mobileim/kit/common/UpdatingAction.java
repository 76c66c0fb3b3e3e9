/*
 * Title-bar action that shows a refreshing indicator inflated from aliwx_updateing_layout. The
 * view exists only after buildContentView has run. Until then getView returns null, and
 * setEnabled, setVisible and setActionListener do nothing.
 */
package com.alibaba.mobileim.kit.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.Action;

/**
 * 正在刷新的提示框
 */
public class UpdatingAction extends Action {
    private TextView textView;
    View view;

    static {
        ReportUtil.addClassCallTime(-288863041);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    @Override
    protected View buildContentView(Context context) {
        // Inflating with a null parent means the layout root's own layout params from XML are not
        // applied. The title bar provides them when it adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.aliwx_updateing_layout, null);
        return view;
    }

    @Override
    protected void setVisible(boolean visible) {
        if (view == null) {
            return;
        }
        // Hidden uses GONE rather than INVISIBLE, so the indicator takes no space in the bar.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActionListener(View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }
}

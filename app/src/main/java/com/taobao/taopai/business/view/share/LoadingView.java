/*
 * Modal loading dialog whose progress label stays hidden until updateProgressText shows it and
 * sets its text. Touching outside never dismisses it, and when built with disableBack, the
 * dialog's own key listener swallows the back key.
 */
package com.taobao.taopai.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class LoadingView extends Dialog implements DialogInterface.OnKeyListener {

    private final TextView mTvProgress;

    public LoadingView(Context context) {
        this(context, false);
    }

    public LoadingView(Context context, boolean disableBack) {
        super(context, R.style.taopaiLoadingProgressDialog);

        setCanceledOnTouchOutside(false);

        View layout = getLayoutInflater().inflate(R.layout.taopai_dialog_share_loading, null);
        mTvProgress = (TextView) layout.findViewById(R.id.tv_taopai_share_loading_progress);
        setContentView(layout);

        if (disableBack) {
            setOnKeyListener(this);
        }
    }

    public void updateProgressText(String message) {
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(message);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the dialog cannot be cancelled with back,
        // while other keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

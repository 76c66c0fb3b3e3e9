/*
 * Builds a dialog that shows a LoadingView. The Builder collects a label and a theme, and create()
 * passes them to the view's initView, sets that view as the dialog content, stops outside taps
 * from cancelling the dialog and removes the background dim. A setter that is never called leaves
 * its field null, and initView treats null as the default label and the light theme.
 */
package com.alibaba.wireless.widget;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class LoadingDiaLog extends Dialog {

    public static class Builder {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;
        private Context context;
        private String text;
        private String theme;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(String text) {
            ISurgeon surgeon = $surgeonFlag;
            // When the handler held in $surgeonFlag supports key "1", the call and its argument go
            // to it and its result is returned, so the field below stays unchanged.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        /**
         * This returns void, unlike setText, so it cannot sit in the middle of a call chain and
         * must be called as its own statement.
         */
        public void setTheme(String theme) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, theme});
                return;
            }
            this.theme = theme;
        }

        public LoadingDiaLog create() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (LoadingDiaLog) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // create() reads context, theme and text at the moment it is called, so both setters
            // must run before it.
            LoadingDiaLog loadingDiaLog = new LoadingDiaLog(this.context, R.style.LoadingDialogStyle);
            LoadingView loadingView = new LoadingView(this.context);
            loadingView.initView(this.theme, this.text);
            loadingDiaLog.setContentView(loadingView);
            loadingDiaLog.setCanceledOnTouchOutside(false);
            // A dim amount of 0.0 leaves whatever is behind the dialog at full brightness.
            loadingDiaLog.getWindow().setDimAmount(0.0f);
            return loadingDiaLog;
        }
    }

    public LoadingDiaLog(Context context) {
        super(context);
    }

    public LoadingDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

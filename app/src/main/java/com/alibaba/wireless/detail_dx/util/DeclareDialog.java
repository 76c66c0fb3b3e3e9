/*
 * Shows a dialog whose title, content and button text come from constructor strings, laid out in
 * onCreate from cbu_declaration_dialog_layout. The constructor sets showFlag to SHOW_ONE, so the
 * single-button branch runs: divider and cancel view are hidden and only the confirm listener is
 * wired. The other branch wires both buttons and, with no cancel listener, makes cancel dismiss
 * the dialog. setCannotBackPress adds a key listener that swallows the back key's release.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class DeclareDialog extends Dialog {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Confirm runs only confirmListener; nothing here dismisses the dialog on confirm, and a null
     * listener leaves the button without a handler.
     */
    public DeclareDialog(Context context, String title, String content, String buttonConfirm, View.OnClickListener confirmListener){
        super(context,R.style.DeclareDialog);
        this.title = title;
        this.content = content;
        this.buttonConfirm = buttonConfirm;
        this.confirmClickListener = confirmListener;
        this.showFlag = SHOW_ONE;
    }
    private static final int SHOW_ONE = 1;
    private int showFlag;

    private String title;
    private String content;
    private String buttonConfirm;
    private String buttonCancel;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbu_declaration_dialog_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView contentView = (TextView) findViewById(R.id.dialog_content);
        TextView confirmView = (TextView) findViewById(R.id.dialog_confirm);
        TextView cancelView = (TextView) findViewById(R.id.dialog_cancel);
        View lineView = findViewById(R.id.dialog_line);
        // An empty title or button string keeps the layout's own text, but empty content hides the
        // content view entirely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(buttonConfirm)) {
            confirmView.setText(buttonConfirm);
        }
        if (!TextUtils.isEmpty(buttonCancel)) {
            cancelView.setText(buttonCancel);
        }
        //   SHOW_ONE    样式只显示确定按钮
        if (SHOW_ONE == showFlag) {
            // The divider goes with the cancel button so the confirm button stands alone.
            lineView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            if (confirmClickListener != null) {
                confirmView.setOnClickListener(confirmClickListener);
            }
        } else {
            if (confirmClickListener != null) {
                confirmView.setOnClickListener(confirmClickListener);
            }
            if (cancelClickListener != null) {
                cancelView.setOnClickListener(cancelClickListener);
            } else {
                // Without a cancel listener, cancel falls back to simply dismissing.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        dismiss();
                    }
                });
            }
        }
    }

    public void setCannotBackPress() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,dialog,keyCode,event})).booleanValue();
                }
               // Consuming the back key's ACTION_UP stops the dialog's own key-up handling, which
               // would cancel it; other keys and actions pass through.
               return keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_UP;
            }
        });
    }
}

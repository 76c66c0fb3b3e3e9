/*
 * A centred dialog for editing a number, prefilled with the old value. The confirm button, or the
 * keyboard's Done action, accepts only text made of digits, calls the listener when the text
 * differs from the old value, then closes the dialog. Cancelling, or touching outside, closes it
 * and hides the keyboard. The edit field gets focus and the keyboard 150 ms after creation.
 */
package com.alibaba.wireless.orderlist.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.orderlistV2.OrderListUtilsKt;

import java.util.regex.Pattern;

public class EditNumDialog
        extends Dialog implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    private EditText editText;

    private TextView cancelTv;

    private TextView sureTv;

    private EditChangedListener mEditChangedListener;

    private String oldNUm;


    public EditNumDialog(@NonNull Context context, String oldNum, EditChangedListener editChangedListener) {
        super(context, R.style.orderMenuDialog);
        mEditChangedListener = editChangedListener;
        oldNUm = oldNum;
    }

    private void hideKeyboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        // If no input method service is returned, hiding is skipped.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Accepts one or more ASCII digits and nothing else. For example, "007" passes, while "",
     * "-3", "1.5" and " 12" fail; length is not limited.
     */
    private static boolean isInteger(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (boolean) surgeon.surgeon$dispatch("2", new Object[]{str});
        }

        Pattern pattern = Pattern.compile("^[0-9]+$");
        return pattern.matcher(str).find();
    }

    private void showKeyboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        // Unlike hideKeyboard, this does not check the service for null.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // The keyboard is hidden before the dialog is cancelled; every close path, including
        // confirm, goes through here.
        hideKeyboard();
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }

        int i = v.getId();
        if (i == R.id.order_num_cancel_tv) {
            cancel();
        } else if (i == R.id.order_nun_sure_tv) {
            String content = editText.getText().toString();
            // Non-digit input leaves the dialog open and shows no message.
            if (!isInteger(content)) {
                return;
            }
            // The comparison is on strings, so "07" against an old value of "7" still calls the
            // listener, while identical text closes the dialog silently.
            if (!content.equals(oldNUm)) {
                mEditChangedListener.change(content);
            }

            cancel();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_num, null));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置Window窗口大小
        attr.width = (int) (display.getWidth() * 0.778);
        attr.height = (int) (attr.width * 0.531);

        editText = findViewById(R.id.order_num_et);
        cancelTv = findViewById(R.id.order_num_cancel_tv);
        sureTv = findViewById(R.id.order_nun_sure_tv);

        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);

        editText.setText(oldNUm);
        try {
            // Puts the cursor after the prefilled text. A null oldNUm makes length() throw; the
            // exception is logged and creation continues.
            editText.setSelection(oldNUm.length());
        } catch (Exception e) {
            OrderListUtilsKt.logError("EditNumDialog", "EditNumDialog", e);
        }


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this, v, actionId, event});
                }
                // Done is routed through the confirm button, so it gets the same digit check.
                // Returning true only for Done leaves every other action to default handling.
                boolean isSure = actionId == EditorInfo.IME_ACTION_DONE;
                if (isSure) {
                    sureTv.performClick();
                }
                return isSure;
            }
        });
        // Focus and the keyboard are requested 150 ms later instead of directly inside onCreate.
        editText.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                editText.requestFocus();
                showKeyboard();
            }
        }, 150L);


    }

    /**
     * Receives the new digit-only text, and only when it differs from the old value.
     */
    public interface EditChangedListener {
        void change(String newNum);
    }

}

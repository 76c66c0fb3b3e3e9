// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class
// logic.view.ALBiometricsDialogParentView: the verification page's main view, where its steps show; a message shows as text.
package com.alibaba.security.biometrics.logic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ALBiometricsDialogParentView extends LinearLayout {
    private com.alibaba.security.biometrics.params.ALBiometricsParams params;

    public ALBiometricsDialogParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setALBiometricsParams(com.alibaba.security.biometrics.params.ALBiometricsParams p0) {
        this.params = p0;
    }

    public void showMessage(String message) {
        TextView text = new TextView(getContext());
        text.setText(message);
        addView(text);
    }
}

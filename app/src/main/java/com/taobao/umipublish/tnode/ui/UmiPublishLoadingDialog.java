/*
 * A loading dialog that cannot be cancelled and shows a message in a square, dimmed window. The
 * message is stored by setMessage and copied into the layout's text view only when the view is
 * created. It must therefore be set before the dialog is shown, and later calls do not change text
 * already on screen.
 */
package com.taobao.umipublish.tnode.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;

public class UmiPublishLoadingDialog extends DialogFragment {
    private String mMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because setCancelable is false, neither back presses nor touches can dismiss the dialog.
        setStyle(STYLE_NO_TITLE, R.style.UmiCommonProgressDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why the title is
        // removed here and not in onResume.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.lay_umi_loading, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getContext() != null) {
            // Width and height both come from one dimension resource, so the window is square.
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_umi_publish_dialog_width);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(width, width);
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dims the content behind the dialog to half strength.
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            // setNavigationBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.BLACK);
            }
        }
    }

    private void bindView(View view) {
        TextView message = view.findViewById(R.id.message);
        message.setText(mMessage);
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}

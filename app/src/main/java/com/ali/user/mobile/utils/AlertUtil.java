package com.ali.user.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.AlertModel;
import com.alibaba.wireless.R;

/**
 * 弹框集中处理机制
 */
public class AlertUtil {

    /**
     * The context is cast to Activity for the helper, so any other Context type throws
     * ClassCastException.
     */
    public static void alertConfirm(Context activity, AlertModel model, IDialogHelper helper) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View confirmDialogView = inflater.inflate(R.layout.aliuser_alert_confirm_dialog, null);
        TextView title = (TextView) confirmDialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) confirmDialogView.findViewById(R.id.dialog_content);
        // A null or empty title keeps the layout's default title, while content is skipped only
        // when null, so an empty string clears it.
        if(!TextUtils.isEmpty(model.title)){
            title.setText(model.title);
        }
        if(model.content!=null){
            content.setText(model.content);
        }
        helper.alert((Activity)activity, "", confirmDialogView,
            activity.getString(R.string.aliuser_i_know),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
            }
        }, null, null, false, null);
    }
}

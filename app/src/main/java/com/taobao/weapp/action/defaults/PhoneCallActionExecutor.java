/*
 * Reads a phone number from the action and asks for confirmation in a dialog before opening the
 * dialer with it.
 */
package com.taobao.weapp.action.defaults;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

/**
 * 拨打电话
 *
 */
public class PhoneCallActionExecutor extends WeAppActionExecutor {
    @Override
    public boolean execute(final WeAppComponent component, WeAppActionDO actionDO) {
        if (actionDO.param == null) {
            return false;
        }

        Object object = actionDO.getParam("phoneNumber", component);

        // Only a String number opens the dialog. The result is true once the dialog is shown,
        // whether or not a call follows.
        if (object != null && object instanceof String) {
            final Object number = object;

            AlertDialog.Builder builder = new AlertDialog.Builder(component.getContext());
            // The message is a fixed prefix followed by the number.
            builder.setMessage("\u62E8\u6253\u7535\u8BDD\uFF1A" + number.toString());
            builder.setPositiveButton("\u62E8\u6253", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.toString()));
                    // The dialer starts only while the component still has an engine. The dialog
                    // is dismissed either way.
                    if (component != null && component.getEngine() != null) {
                        component.getContext().startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("\u53D6\u6D88", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }

        return false;
    }
}

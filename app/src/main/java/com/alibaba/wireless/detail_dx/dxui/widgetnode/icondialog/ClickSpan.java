package com.alibaba.wireless.detail_dx.dxui.widgetnode.icondialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.view.icondialog.ODTitleIconDialog;

/**
 * Click area of a title tag icon: a tap opens the tag's detail dialog with the tag's json (its
 * "title" and "detail" rows).
 */
public class ClickSpan extends ClickableSpan {

    private final JSONObject data;
    private final Context context;
    private final String offerId;

    public ClickSpan(JSONObject data, Context context, String offerId) {
        this.data = data;
        this.context = context;
        this.offerId = offerId;
    }

    @Override
    public void onClick(View widget) {
        ODTitleIconDialog dialog = new ODTitleIconDialog(context);
        dialog.setData(data);
        dialog.show();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The span sits under an icon, so no link colour or underline is drawn.
        ds.setUnderlineText(false);
    }
}

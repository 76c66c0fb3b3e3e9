/*
 * Single-choice dialog: initSingleChoiceDialog inflates a ListView, sets it as the dialog content
 * and attaches the given adapter; the one-argument constructor passes theme -1 to the parent.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

public class V5SingleChoiceAlertDialog extends AlibabaAlertDialog {

    public V5SingleChoiceAlertDialog(Activity context) {
        this(context, -1);
    }

    public V5SingleChoiceAlertDialog(Activity context, int theme) {
        super(context, theme);
    }

    public void initSingleChoiceDialog(Context context, BaseAdapter adapter) {
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.v5_singlechoive_dialog_listview, null);
        setView(listView);
        listView.setAdapter(adapter);
    }
}

/*
 * A dialog that shows a title and at most two icon-and-text rows read from a JSON object. setData
 * may be called before or after the dialog is created: before onCreate it only stores the object
 * and onCreate later applies it, afterwards it updates the views at once. onCreate must find the
 * views and build the adapter before initData, because initData writes into titleTv and the
 * adapter. Tapping the close area dismisses the dialog, and touching outside cancels it.
 */
package com.alibaba.wireless.detail_ng.view.icondialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

import java.util.ArrayList;

public class ODTitleIconDialog extends Dialog {
    private TextView titleTv;
    private RecyclerView detailRv;
    private RelativeLayout closeRl;

    private ODTitleIconDetailAdapter adapter;

    private JSONObject dataObject;

    public ODTitleIconDialog(@NonNull Context context) {
        super(context, R.style.OdTitleIconDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_title_icon_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Translucent status and navigation bars let the dialog window extend behind the system
        // bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Order matters: initData dereferences titleTv and adapter, which initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        titleTv = findViewById(R.id.od_title_icon_title_tv);
        detailRv = findViewById(R.id.od_title_icon_detail_rv);
        closeRl = findViewById(R.id.od_title_icon_close_rl);

        // The list starts empty and shows nothing until initData passes rows.
        adapter = new ODTitleIconDetailAdapter(new ArrayList<ODTitleIconModel>());
        detailRv.setLayoutManager(new LinearLayoutManager(getContext()));
        detailRv.setAdapter(adapter);
    }

    private void initEvent() {
        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // With no data stored yet, the title keeps its layout text and the list stays empty.
        if(null == dataObject) return;
        if(dataObject.containsKey("title")) titleTv.setText(dataObject.getString("title"));
        if (dataObject.containsKey("detail")) {
            JSONArray detail = dataObject.getJSONArray("detail");
            ArrayList<ODTitleIconModel> data = new ArrayList<>();
            // Takes at most two entries: with five entries, only indexes 0 and 1 become rows. Each
            // entry must be a JSONObject, and a missing "icon" or "text" key leaves that field
            // null.
            for (int i = 0; i < detail.size() && i < 2; i++) {
                ODTitleIconModel init = new ODTitleIconModel();
                JSONObject obj = (JSONObject) detail.get(i);
                init.iconUrl = obj.getString("icon");
                init.content = obj.getString("text");
                data.add(init);
            }
            // Replaces the adapter's rows; when "detail" is absent, the rows from an earlier call
            // stay.
            adapter.setData(data);
        }
    }

    public void setData(JSONObject data) {
        this.dataObject = data;
        // titleTv and adapter are null until onCreate has run; in that case the data is only
        // stored and onCreate applies it.
        if(null == titleTv || null == adapter) return;
        initData();
    }
}

// Stand-in for the IM SDK interface IActionHandler (com.taobao.wangxin.inflater.data.adapter.IActionHandler): iaction handler: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.taobao.wangxin.inflater.data.adapter;

import android.content.Context;
import android.view.View;
import com.alibaba.mobileim.gingko.model.message.dynamic.Template;
import java.util.List;
import org.json.JSONObject;

public interface IActionHandler {
    void callActions(View view, Context context, Template template, List<String> actions);

    String getActionName();

    String getBizCode();

    void handleAction(JSONObject object);
}

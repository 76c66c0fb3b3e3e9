// Stand-in for the IM SDK interface IActionHandler (com.taobao.wangxin.inflater.data.adapter.IActionHandler): what a card's inflater hands the actions of a clicked view to; the app implements it.
package com.taobao.wangxin.inflater.data.adapter;

import android.content.Context;
import android.view.View;
import com.taobao.wangxin.inflater.data.bean.Template;
import java.util.List;

public interface IActionHandler {
    void callActions(View view, Context context, Template template, List<String> actions);
}

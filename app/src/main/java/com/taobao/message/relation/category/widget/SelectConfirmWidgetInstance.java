/*
 * A confirm button whose label shows how many items are selected; tapping it dispatches a
 * "rightclick" action through the dispatcher given with the latest data.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

public class SelectConfirmWidgetInstance extends WidgetInstance<JSONObject> {


    @Override
    public View createView(Context context, RenderTemplate template) {
        View parent = View.inflate(context, R.layout.alimp_confirm_layout, null);
        // Wraps its text horizontally and takes the parent's full height.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return parent;
    }

    @Override
    public void bindData(JSONObject obj, ActionDispatcher actionDispatcher) {
        TextView textView = getView().findViewById(R.id.text);
        // A missing count reads as 0, and any count of 0 or less gives the bare label; a count of
        // 3 gives "完成(3)".
        if(obj.getIntValue("count") > 0){
            textView.setText("完成(" + obj.getIntValue("count") + ")");
        }else{
            textView.setText("完成");
        }

        textView.setOnClickListener(view -> {
            Action action = new Action.Build("rightclick").build();
            actionDispatcher.dispatch(action);
        });
    }
}

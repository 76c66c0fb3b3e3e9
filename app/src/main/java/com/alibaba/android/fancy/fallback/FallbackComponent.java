/*
 * Binds any item by writing the item and its position into the item view as text, but only while
 * HaloLogConfig logging is enabled; otherwise binding leaves the view unchanged.
 */
package com.alibaba.android.fancy.fallback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;

import app.selrotor.HaloLogConfig;

import java.util.List;

public class FallbackComponent extends Component<Object>{

    public FallbackComponent(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void onBind(Object data, final int position, List<Object> payloads, FancyAdapter adapter) {
        if (HaloLogConfig.instance.enabled){
            // itemView must be a TextView, or this cast fails.
            TextView textView = (TextView) itemView;
            textView.setText(data + "没有被正确代理，position = " + position);
        }
    }
}

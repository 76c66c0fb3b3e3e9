/*
 * Holds the container, label and icon of one preference chip, each found once by ID when the
 * holder is created. If the icon already has layout params, its width and height are both set to
 * the shared size from DpConstants, so all chip icons match; otherwise the size from the layout
 * stays.
 */
package com.alibaba.wireless.aisearch.view.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.DpConstants;

public class AISearchInputPreferenceViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView textView;
    public final ImageView icon;

    public AISearchInputPreferenceViewHolder(@NonNull View item) {
        super(item);
        container = item.findViewById(R.id.ai_item_preference_container);
        textView = item.findViewById(R.id.ai_item_preference_tv);
        icon = item.findViewById(R.id.ai_item_preference_iv);
        if (icon.getLayoutParams() != null) {
            icon.getLayoutParams().width = DpConstants.INSTANCE.getIconSize();
            icon.getLayoutParams().height = DpConstants.INSTANCE.getIconSize();
        }
    }
}

/*
 * Holds the views of one message card, looked up by id once when the holder is built so each bind
 * reads fields instead of searching the layout. SpecificationC3MessageView sets up the grid on
 * recyclerView at creation and fills or hides the other fields on each bind.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpecificationC3ViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public TextView subTitle;

    public TRecyclerView recyclerView;

    /**
     * Container around both buttons. It is hidden when a message has no buttons, and the buttons
     * inside are also shown or hidden one by one.
     */
    public View buttonLayout;

    public Button rightButton;

    public Button leftButton;

    public View bottomLayout;

    public TUrlImageView bottomLayoutIcon;

    public TextView bottomLayoutText;

    public SpecificationC3ViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.c3_title);
        subTitle = view.findViewById(R.id.c3_sub_title);
        recyclerView = view.findViewById(R.id.c3_grid_view);
        buttonLayout =  view.findViewById(R.id.c3_button_layout);
        rightButton =  view.findViewById(R.id.c3_right_button);
        leftButton =  view.findViewById(R.id.c3_left_button);
        bottomLayout =  view.findViewById(R.id.c3_bottom_layout);
        bottomLayoutIcon = view.findViewById(R.id.c3_bottom_layout_icon);
        bottomLayoutText =  view.findViewById(R.id.c3_bottom_layout_text);
    }

}

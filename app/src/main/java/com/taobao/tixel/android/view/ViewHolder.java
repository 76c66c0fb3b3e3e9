/*
 * A concrete RecyclerView holder that simply wraps the item view it is given.
 */
package com.taobao.tixel.android.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

}

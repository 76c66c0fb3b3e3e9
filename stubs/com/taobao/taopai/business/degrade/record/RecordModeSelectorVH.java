// Stand-in for the Taopai SDK class com.taobao.taopai.business.degrade.record.RecordModeSelectorVH: the view holder
// of the record mode strip (a mode's TextView or an end spacer).
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecordModeSelectorVH extends RecyclerView.ViewHolder {
    public RecordModeSelectorVH(View itemView) {
        super(itemView);
    }
}

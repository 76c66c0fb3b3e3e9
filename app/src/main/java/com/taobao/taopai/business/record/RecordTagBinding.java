/*
 * Connects the tag RecyclerView and a label showing the active tag's text to RecorderModel and
 * TaopaiParams. The constructor finds both views and attaches a RecordTagAdapter over the same
 * model. It then runs onTagListChanged once to set the starting visibility. Nothing here observes
 * the model, so callers must call onActiveTagChanged or onTagListChanged after changing it.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class RecordTagBinding {
    public RecyclerView recyclerView;
    public RecordTagAdapter adapter;
    public TextView tvTagShow;

    public RecorderModel model;
    public TaopaiParams taopaiParams;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public RecordTagBinding(View root, RecorderModel model, TaopaiParams params) {
        this.model = model;
        this.taopaiParams = params;
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_record_tag);
        adapter = new RecordTagAdapter(model);
        recyclerView.setAdapter(adapter);
        tvTagShow = (TextView) root.findViewById(R.id.tv_tag);
        // Must run after the adapter is attached, because onTagListChanged reads
        // adapter.getItemCount().
        onTagListChanged();
    }

    public void onActiveTagChanged() {
        TagInfo info = model.getActiveTag();
        // A null active tag clears the label to empty text; tracking is reported only for a real
        // tag.
        setTagShow(info!=null? info.desc:"");

        if (info!=null) {
            RecordPageTracker.TRACKER.materialRecordTagChange(info, taopaiParams);
        }
    }

    public void setTagShow(String tag) {
        tvTagShow.setText(tag);
    }

    public void onTagListChanged() {
        boolean noTag = adapter.getItemCount() <= 0;
        // Any one of these hides the list: recording, the tag feature switched off in params, at
        // least one recorded clip, or an empty tag list. INVISIBLE keeps the list's layout space.
        boolean hide = model.isRecording() || !taopaiParams.isMaterialRecordTag() || (!model.isClipsEmpty()) || noTag;
        recyclerView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        // Runs whether or not the list is shown, so the rows are bound to the new list once it
        // becomes visible again.
        adapter.notifyDataSetChanged();
    }

}

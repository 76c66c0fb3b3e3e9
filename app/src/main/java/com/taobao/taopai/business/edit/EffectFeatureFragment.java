/*
 * Shows the effect editing tab: a horizontal timeline of thumbnails with the effect track drawn
 * over it, plus a list of effects to apply. Setup happens in onActivityCreated once the view
 * exists. After that, the model's timeline, time and effect-track callbacks keep the timeline's
 * maximum, its current position and the drawn effect segments in step with the editor model.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.edit.effect.TimelineBinding;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;

public class EffectFeatureFragment extends TPEditFeatureBaseFragment {

    private EffectListAdapter effectListAdapter;
    private EffectTrackVisualizer effectTrackVisualizer;
    private TimelineAdapter timelineAdapter;
    private Thumbnailer thumbnailer;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The timeline, effect editor and effect list are read once here for wiring; later
        // callbacks read the model again.
        final EditorModel model = getModel();
        final Timeline timeline = model.getTimeline();
        final EffectTrackEditor effects = model.getEffectTrack();
        final Context context = getContext();
        final EffectRes[] effectList = EffectMenuHelper.getEffectList(context);

        this.thumbnailer = model.getThumbnailer();

        this.timelineAdapter = new TimelineAdapter(context, this.thumbnailer);
        // Runs right after the adapter is created, because onTimelineChanged writes the timeline
        // duration into it. The visualizer is then built over that same adapter.
        this.onTimelineChanged();
        this.effectTrackVisualizer = new EffectTrackVisualizer(this.timelineAdapter);
        this.effectListAdapter = new EffectListAdapter(effects, effectList);

        // The effect list gives the visualizer each effect's colour for drawing segments; 240 is
        // passed as given.
        this.effectTrackVisualizer.setEffectList(effectList, 240);

        // timeline
        View rootView = getView();
        RecyclerView timelineRecyclerView = rootView.findViewById(R.id.rv_timeline);
        timelineRecyclerView.setAdapter(this.timelineAdapter);

        timelineRecyclerView.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
        timelineRecyclerView.addItemDecoration(this.effectTrackVisualizer);

        // Registered as a scroll listener, the binding ties scrolling of the timeline list to the
        // Timeline object.
        TimelineBinding timelineBinding = new TimelineBinding(timeline, timelineAdapter);
        timelineRecyclerView.addOnScrollListener(timelineBinding);

        /* effect list binding */

        RecyclerView effectListRecyclerView = rootView.findViewById(R.id.rv_effect_list);
        effectListRecyclerView.setHasFixedSize(true);
        effectListRecyclerView.setAdapter(this.effectListAdapter);

        // The first draw of the committed track and the overlay needs the visualizer created
        // above. Both use the editor's duration, which is 0 until a timeline is set.
        this.onEffectTrackChanged();
        this.onEffectTrackOverlayChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_effect_fragment, container, false);
    }

    @Override
    void utTabVisible() {
        TPUTUtil.effectEntryClick();
    }

    @Override
    public void onTimelineChanged() {
        Timeline timeline = getModel().getTimeline();
        float duration = timeline.getDuration();
        this.timelineAdapter.setMax(duration);
    }

    @Override
    public void onTimeChanged(MediaPlayer2 mediaPlayer, long time) {
        // Player time arrives in milliseconds and the adapter takes seconds: 2500 becomes 2.5.
        this.timelineAdapter.onTimeChanged(time / 1000.0F);
    }

    @Override
    protected void onEffectTrackOverlayChanged() {

        EditorModel model = this.getModel();
        EffectTrackEditor editor = model.getEffectTrack();

        float duration = editor.getDuration();

        this.effectTrackVisualizer.setEffectTrackOverlay(editor.getEffectTrackOverlay(), duration);
    }

    @Override
    protected void onEffectTrackChanged() {

        EditorModel model = this.getModel();
        EffectTrackEditor editor = model.getEffectTrack();

        float duration = editor.getDuration();

        this.effectTrackVisualizer.setEffectTrack(editor.getEffectTrack(), duration);
    }
}

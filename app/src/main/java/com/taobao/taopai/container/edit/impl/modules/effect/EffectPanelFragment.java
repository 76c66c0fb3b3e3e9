/*
 * Shows the special-effect panel: a horizontal thumbnail timeline overlaid with applied effects,
 * above a list of effects to apply. onViewCreated takes the effect editor, video editor and player
 * controller from the editor session. It then registers an observer that moves the timeline with
 * playback and redraws effect tracks when effect data changes, and it links timeline scrolling
 * back to player seeks. Starting an effect adds a virtual track running to the end of the video,
 * and ending it adds the real track, which ends at the current time. onDestroyView removes the
 * observer.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.EffectMenuHelper;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.EffectViewHolder;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.EffectTrack;

public final class EffectPanelFragment extends CustomFragment<EffectPanelFragmentEditorModule> {

    private EffectEditor mEffectEditor;
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;
    private Thumbnailer mThumbnailer;

    private EffectTrackVisualizer mEffectTrackVisualizer;
    private EffectListAdapter mEffectListAdapter;
    private TimelineAdapter mTimelineAdapter;

    /**
     * In-point, in seconds, of the effect begun most recently; the track written when that effect
     * ends starts here.
     */
    private float lastS;

    private IObserver mSessionObserver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaEditorSession session = getModule().getEditorSession();
        mSessionObserver = new IObserver() {
            @Override
            public void onPlayStateChanged(String state, Object value) {
                switch (state) {
                    // The progress value is divided by 1000 for the timeline, so 2500 gives 2.5;
                    // value must be an Integer or the cast throws.
                    case "state_player_video_progress":
                        int curProgress = (int) value;
                        float time = curProgress / 1000.f;
                        mTimelineAdapter.onTimeChanged(time);
                        break;
                    default:

                }
            }

            @Override
            public void onEditorDataChanged(String action) {
                switch (action) {
                    // A change to special-effect data redraws the overlay first and then the
                    // committed track.
                    case "state_data_speffectchange":
                        onEffectTrackOverlayChanged();
                        onEffectTrackChanged();
                        break;
                }
            }

            @Override
            public void onCommandResponse(String event, Object param) {

            }
        };
        session.addObserver(mSessionObserver);
        mEffectEditor = session.getEffectEditor();
        mVideoEditor = session.getVideoEditor();
        mPlayerController = session.getPlayController();
        // Same background rule as the cut panel: a non-empty colour name is applied only when its
        // id is not Integer.MIN_VALUE.
        if (null != getArguments()) {
            String moduleBgColor = getArguments().getString("key_module_bgcolor");
            if (null != moduleBgColor && !"".equals(moduleBgColor)) {
                int moduleBgColorId = CustomManager.getInstance().getResourceId(moduleBgColor);
                if (moduleBgColorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),moduleBgColorId));
                }
            }
        }

        EffectRes[] effects = EffectMenuHelper.getEffectList(getContext());
        mThumbnailer = mVideoEditor.createThumbnailer();
        mTimelineAdapter = new TimelineAdapter(getContext(), mThumbnailer);
        // The timeline maximum is the video duration in seconds, so 12000 ms gives 12.0.
        mTimelineAdapter.setMax(((float) mVideoEditor.getDurationMs()) / 1000.f);
        mEffectTrackVisualizer = new EffectTrackVisualizer(mTimelineAdapter);
        mEffectListAdapter = new EffectListAdapter(effects, new EffectViewHolder.EffectEditCallback() {

            // Adds a virtual "type_speffect" track from the current playback time to the end of
            // the video. For example, at 2500 ms of a 10000 ms clip the track spans 2.5 to 10.0,
            // and 2.5 is stored in lastS.
            @Override
            public void onBeginEffect(EffectRes effect) {

                EffectEditor.Effect effectHolder = new EffectEditor.Effect();
                effectHolder.type = "type_speffect";
                effectHolder.virtual = true;

                EffectTrack feature = mEffectEditor.createEffectTrack();
                feature.setEffect(effect.effect);
                feature.setInPoint(((float) mPlayerController.getCurrentMs()) / 1000.f);
                feature.setOutPoint(((float) mPlayerController.getDurationMs()) / 1000.f);

                effectHolder.data = feature;
                mEffectEditor.addEffect(effectHolder);

                lastS = feature.getInPoint();
            }

            // Adds a non-virtual track with the same effect from lastS to the current time. A
            // begin at 2.5 followed by an end at 6200 ms gives 2.5 to 6.2. Without an earlier
            // onBeginEffect, lastS is 0 or the start of a previous effect.
            @Override
            public void onEndEffect(EffectRes effect) {
                EffectEditor.Effect effectHolder = new EffectEditor.Effect();
                effectHolder.type = "type_speffect";
                effectHolder.virtual = false;

                EffectTrack feature = mEffectEditor.createEffectTrack();
                feature.setEffect(effect.effect);
                feature.setInPoint(lastS);
                feature.setOutPoint(((float) mPlayerController.getCurrentMs()) / 1000.f);

                effectHolder.data = feature;
                mEffectEditor.addEffect(effectHolder);
            }

            // Undo is keyed by the same type string that both callbacks use.
            @Override
            public void onUndo() {
                mEffectEditor.undo("type_speffect");
            }
        });
        mEffectTrackVisualizer.setEffectList(effects, 240);
        RecyclerView timelineView = view.findViewById(R.id.rv_timeline);

        timelineView.setAdapter(mTimelineAdapter);
        timelineView.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
        timelineView.addItemDecoration(mEffectTrackVisualizer);
        timelineView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only scrolls in SCROLL_STATE_DRAGGING seek the player, so scrolls in other states do
            // not. Adapter progress in seconds is rounded to milliseconds, so 3.4567 gives 3457.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx == 0) return;
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) { // by touch
                    float time = mTimelineAdapter.getProgress();
                    int curProgress = Math.round(time * 1000);
                    mPlayerController.seekToTime(curProgress);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging pauses playback first, and when scrolling comes to rest the player
                // seeks to the final position, which covers any movement after the drag ends.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        float time = mTimelineAdapter.getProgress();
                        int curProgress = Math.round(time * 1000);
                        mPlayerController.seekToTime(curProgress);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mPlayerController.pause();
                        break;
                }
            }
        });

        RecyclerView effectListView = view.findViewById(R.id.rv_effect_list);

        effectListView.setHasFixedSize(true);
        effectListView.setAdapter(mEffectListAdapter);

        // Both refreshes run once at setup, so the timeline shows effects already present before
        // any change event arrives.
        onEffectTrackOverlayChanged();
        onEffectTrackChanged();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed and then cleared, so a second call does nothing.
        if (mSessionObserver != null) {
            getModule().getEditorSession().removeObserver(mSessionObserver);
            mSessionObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_effect_panel,null);
    }

    /**
     * The duration comes from the player controller and is converted to seconds; with no player it
     * is 0.
     */
    protected void onEffectTrackOverlayChanged() {
        mEffectTrackVisualizer.setEffectTrackOverlay(mEffectEditor.getEffectTrackOverlay(), mPlayerController.getDurationMs() / 1000.f);
    }

    protected void onEffectTrackChanged() {
        mEffectTrackVisualizer.setEffectTrack(mEffectEditor.getEffectTrack(), mPlayerController.getDurationMs() / 1000.f);
    }



}

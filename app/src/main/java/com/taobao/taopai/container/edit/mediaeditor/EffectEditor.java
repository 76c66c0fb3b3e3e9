/*
 * Applies four kinds of effect to a project: skin beautifier, face shaper, colour filter, and
 * special effects on the effect track. Beauty, shape and filter are project settings with enable
 * flags. The filter goes to the recorder slot or the video slot depending on the compositor's
 * condition. Special effects are inserted into the current effect track group: a "virtual" one
 * becomes a preview overlay, while any other is pushed as a new group that undo can pop. The
 * effectTrackOverlay field is shared by addSpEffect, getEffects and the bindable getter.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class EffectEditor extends BaseObservable implements IMediaEditor {

    /**
     * The expected data class follows type: BeautyData, ShapeData, FilterRes1 or EffectTrack.
     */
    public static class Effect {
        public static final String TYPE_BEAUTY = "type_beauty";
        public static final String TYPE_FILTER = "type_filter";
        public static final String TYPE_SPEFFECT = "type_speffect";
        public static final String TYPE_BEAUTYSHAPE = "type_beautyshape";

        public String type;
        public boolean show = true;
        /**
         * Only read for special effects.
         */
        public boolean virtual = false;
        public Object data;
    }

    private Project project;
    private CompositorContext mCompositor;
    /**
     * Set by a virtual add and reset to null by a committed add. getEffects also reassigns it.
     */
    private TrackGroup effectTrackOverlay;

    public EffectEditor(Project project, CompositorContext compositorContext) {
        this.project = project;
        this.mCompositor = compositorContext;
    }

    public EffectTrack createEffectTrack() {
        // Returns an unattached node, which callers fill and pass as data of a TYPE_SPEFFECT
        // effect.
        return project.getDocument().createNode(EffectTrack.class);
    }

    public void addEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_BEAUTY:
                // With show false, nothing is enabled or stored, yet the compositor and observers
                // are still notified. Turning the feature off goes through clearEffect.
                if (effect.show) {
                    ProjectCompat.setSkinBeautifierEnable(project, true);
                    if (effect.data != null && effect.data instanceof BeautyData) {
                        ProjectCompat.setBeautyDataOld(project, (BeautyData) effect.data);
                    }
                }
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                if (effect.show) {
                    ProjectCompat.setFaceShaperEnable(project, true);
                    if (effect.data != null && effect.data instanceof ShapeData) {
                        ProjectCompat.setShapeData(project, (ShapeData) effect.data);
                    }
                }
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            case Effect.TYPE_FILTER:
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    // In RECORD the filter goes to the recorder slot, and in VIDEO to the project
                    // filter. In any other condition nothing is stored, but observers are still
                    // notified.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        ProjectCompat.setRecorderFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                        ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    }
                    // The compositor refreshes only for a shown filter.
                    if (effect.show) {
                        mCompositor.filterTrackChange();
                    }
                    notifyPropertyChanged(9);
                }
                break;
            case Effect.TYPE_SPEFFECT:
                // data must be an EffectTrack, because addSpEffect casts it.
                addSpEffect(effect);
            default:
                break;
        }

    }

    /**
     * Inserts the effect, with its in point and out point, into the current effect track group
     * through EffectTrackEditor.insert, and keeps the result.
     */
    private void addSpEffect(Effect effect) {
        TixelDocument doc = project.getDocument();
        TrackGroup effectTrack = ProjectCompat.getEffectTrack(project);
        EffectTrack effectData = (EffectTrack) effect.data;
        // a virtual effect is only previewed as an overlay; otherwise it is pushed onto the effect stack
        if (effect.virtual) {
            // Preview path: the inserted group is only set as the project's overlay, and play is
            // called with false.
            effectTrackOverlay = EffectTrackEditor.insert(doc, effectTrack, effectData.getEffect(), effectData.getInPoint(), effectData.getOutPoint());
            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);
            mCompositor.effectTrackChange();
            mCompositor.play(false);
        } else {
            // Committed path: the overlay is cleared in both the field and the project, and the
            // new group is pushed on top, so undo pops it. play is called with true.
            effectTrackOverlay = null;
            effectTrack = EffectTrackEditor.insert(doc, effectTrack, effectData.getEffect(), effectData.getInPoint(), effectData.getOutPoint());
            ProjectCompat.pushEffectTrack(project, effectTrack);
            ProjectCompat.setEffectTrackOverlay(project, null);
            mCompositor.effectTrackChange();
            mCompositor.play(true);
        }
        notifyPropertyChanged(10);
    }

    public void setEffectRenderable(Effect effect, boolean show) {

    }

    public void removeEffect(Effect effect) {
        switch (effect.type) {

            default:
                break;
        }
    }

    public void clearEffect(String type) {
        // Beauty and shape are only disabled, so stored data stays for the next enable. The filter
        // is nulled in the recorder slot under RECORD, and in the video slot under every other
        // condition.
        switch (type) {
            case Effect.TYPE_BEAUTY:
                ProjectCompat.setSkinBeautifierEnable(project, false);
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ProjectCompat.setFaceShaperEnable(project, false);
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            case Effect.TYPE_FILTER:
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    ProjectCompat.setRecorderFilter(project, null);
                } else {
                    ProjectCompat.setFilter(project, null);
                }
                mCompositor.filterTrackChange();
                notifyPropertyChanged(9);
                break;
            default:
                break;
        }
    }

    public void undo(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                // Pops the top effect track group from the project.
                ProjectCompat.popEffectTrack(project);
                mCompositor.effectTrackChange();
                notifyPropertyChanged(10);
                break;
            default:
                break;
        }
    }

    /**
     * Beauty, shape and filter give at most one entry each. Special effects give one entry per
     * child of the effect track. Any other type gives an empty list.
     */
    public List<Effect> getEffects(String type) {

        List<Effect> list = new ArrayList<>();
        switch (type) {
            case Effect.TYPE_BEAUTYSHAPE:
                ShapeData shapeData = ProjectCompat.getShapeData(project);
                if (shapeData != null) {
                    // Writes the current enable flag into the returned data, so callers can read
                    // it from isEnabled.
                    shapeData.isEnabled = ProjectCompat.isFaceShaperEnable(project);

                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_BEAUTYSHAPE;
                    effect.data = shapeData;

                    list.add(effect);
                }
                break;
            case Effect.TYPE_BEAUTY:
                BeautyData beautyData = ProjectCompat.getBeautyData(project);

                if (beautyData != null) {
                    beautyData.isEnabled = ProjectCompat.isSkinBeautifierEnable(project);

                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_BEAUTY;
                    effect.data = beautyData;

                    list.add(effect);
                }
                break;
            case Effect.TYPE_FILTER:
                FilterRes1 filterRes = null;

                // Only the slot for RECORD or VIDEO is read. Other conditions give an empty list.
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    filterRes = ProjectCompat.getRecordFilter(project);
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                    filterRes = ProjectCompat.getFilter(project);
                }

                if (filterRes != null) {
                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_FILTER;
                    effect.data = filterRes;
                    list.add(effect);
                }
                break;
            case Effect.TYPE_SPEFFECT:
                // Also stores the effect track in effectTrackOverlay, so getEffectTrackOverlay
                // returns it afterwards.
                effectTrackOverlay = ProjectCompat.getEffectTrack(project);
                if (effectTrackOverlay != null) {
                    for (Node node : effectTrackOverlay.getChildNodes()) {
                        EffectTrack track = (EffectTrack) node;
                        Effect effect = new Effect();
                        effect.type = Effect.TYPE_SPEFFECT;
                        effect.data = track;
                        list.add(effect);
                    }
                }
                break;
            default:
                break;
        }
        return list;
    }

    @Bindable
    public TrackGroup getEffectTrackOverlay() {
        return effectTrackOverlay;
    }

    @Bindable
    public TrackGroup getEffectTrack() {
        // Returns null when the editor has no project.
        if (this.project != null) {
            return ProjectCompat.getEffectTrack(project);
        }
        return null;
    }

    @Override
    public void commit() {

    }

    @Override
    public String getType() {
        return EffectEditor.class.getName();
    }
}

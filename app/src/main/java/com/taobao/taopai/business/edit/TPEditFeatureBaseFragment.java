/*
 * Base for the editor's tab fragments: once the activity exists, it fetches the shared EditorModel
 * from the host ObjectLocator, registers itself as a module and listens for model and effect-track
 * property changes, undoing all three in onDestroy. Property changes are dispatched to empty hooks
 * that subclasses override. Tab visibility drives setup: initFeature runs whenever the tab becomes
 * visible with an activity attached. On view creation it runs only when the tab is visible and the
 * host is a TPEditVideoActivity whose default tab is "filter". utTabVisible records a visit except
 * on the first visible call after firstInFlag is set.
 */
package com.taobao.taopai.business.edit;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.media.MediaPlayer2;

public abstract class TPEditFeatureBaseFragment extends Fragment implements EditorModule {

    private EditorModel model;

    protected EditorModel getModel() {
        return model;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ObjectLocator; otherwise this cast throws
        // ClassCastException.
        ObjectLocator locator = (ObjectLocator) getActivity();
        model = (EditorModel) locator.locate(null, EditorModel.class);
        model.addModule(this);
        model.addOnPropertyChangedCallback(onModelPropertyChanged);
        model.getEffectTrack().addOnPropertyChangedCallback(onEffectTrackChanged);
    }

    protected final EditorComponent getComponent() {
        return (EditorComponent) ((ObjectLocator) getActivity()).locate(null, EditorComponent.class);
    }

    @Override
    public void onDestroy() {
        // model is null if onActivityCreated never ran, so there is nothing to unregister.
        if (null != model) {
            model.removeModule(this);
            model.getEffectTrack().removeOnPropertyChangedCallback(onEffectTrackChanged);
            model.removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        super.onDestroy();
    }

    private final androidx.databinding.Observable.OnPropertyChangedCallback onEffectTrackChanged = new androidx.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
            // Any effect-track property change fires both hooks, overlay first, without looking at
            // propertyId.
            onEffectTrackOverlayChanged();
            onEffectTrackChanged();
        }
    };

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // property ids: 1 = audio track, 3 = primary track muted
            switch (propertyId) {
                case 1:
                    onAudioTrackChanged();
                    break;
                case 3:
                    onPrimaryTrackMuteChanged();
                    break;
            }
        }
    };

    protected void onAudioTrackChanged() {

    }

    protected void onEffectTrackChanged() {

    }

    protected void onEffectTrackOverlayChanged() {

    }

    protected void onPrimaryTrackMuteChanged() {

    }

    @Override
    public void videoCut() {

    }

    //标记首次显示，首次显示不计曝光
    private boolean firstInFlag = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint can run before an activity is attached and then skips initFeature, so
        // this path covers a tab that is already visible when its view is created. It runs before
        // onActivityCreated, so getModel() still returns null here.
        boolean isFilterFirstInit = false;
        FragmentActivity activity = this.getActivity();
        //只有在单独过滤的时候才有效，也就是只在新出现视频入口tab为 filter的时候才有效
        if (activity instanceof TPEditVideoActivity && null != ((TPEditVideoActivity) activity).getDefaultTabDesc() && ((TPEditVideoActivity) activity).getDefaultTabDesc().equals("filter")) {
            isFilterFirstInit = true;
        }
        if (getUserVisibleHint() && isFilterFirstInit) {
            initFeature();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (this.getActivity() != null) {
                initFeature();
            }
            // firstInFlag is consumed here: when set, one visible call skips utTabVisible, though
            // initFeature above has already run.
            if (firstInFlag) {//第一次不算曝光
                firstInFlag = false;
                return;
            }
            utTabVisible();
        }
    }

    void utTabVisible() {

    }


    void initFeature() {

    }

    @Override
    public void onTimelineChanged() {

    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {

    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long currentTime) {

    }

    @Override
    public void onPrimaryCompletion() {

    }

    @Override
    public void save() {

    }

    /**
     * Takes effect on the next visible call to setUserVisibleHint.
     */
    public void setFirstInFlag(boolean firstInFlag) {
        this.firstInFlag = firstInFlag;
    }


}

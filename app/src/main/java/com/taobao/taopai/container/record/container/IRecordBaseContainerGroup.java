/*
 * Holds several IRecordBaseContainer fragments in mRecordBaseFragments and forwards each call to
 * every one of them in list order. Subclasses fill the list and name its inside and outside
 * fragments. setArguments also keeps the params and extend for the group's own use. A call reaches
 * only the fragments in the list at that moment.
 */
package com.taobao.taopai.container.record.container;

import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.TPBusinessExtend;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class IRecordBaseContainerGroup {
    public static final String KEY_RECORD_FRAGMENT_TAOPAIPARAM = "record_fragment_param";
    public static final String KEY_RECORD_FRAGMENT_EXTEND = "record_fragment_extend";
    /**
     * Initial capacity two, one slot per inside and outside part. While it is empty, every
     * forwarded call does nothing and getExtraBundle returns an empty Bundle.
     */
    protected List<IRecordBaseContainer> mRecordBaseFragments = new ArrayList<>(2);
    protected TaopaiParams mParams;
    protected TPBusinessExtend mExtend;


    public IRecordBaseContainerGroup() {

    }

    /**
     * get the main fragment part
     */
    public abstract IRecordBaseContainer getInSideFragment();

    /**
     * get the outside fragment
     */
    public abstract IRecordBaseContainer getOutSideFragment();


    /**
     * update the state for the containers in it
     */
    public void updateState(String key, Object value) {
        for (IRecordBaseContainer fragment : mRecordBaseFragments) {
            fragment.updateState(key, value);
        }
    }

    /**
     * get extra output bundle
     */
    public Bundle getExtraBundle() {
        Bundle outterBundle = new Bundle();
        // Bundles are merged in list order, so a key set by a later fragment overwrites the same
        // key from an earlier one. getExtraBundle is called twice per fragment.
        for (IRecordBaseContainer fragment : mRecordBaseFragments
                ) {
            if (fragment.getExtraBundle() != null) {
                outterBundle.putAll(fragment.getExtraBundle());
            }
        }
        return outterBundle;
    }

    public void setJoiner(SequenceBuilder builder) {
        for (IRecordBaseContainer fragment : mRecordBaseFragments
                ) {
            fragment.setJoiner(builder);
        }
    }

    public void setArguments(Bundle bundle) {
        // The bundle must not be null. The same Bundle instance is handed to every child
        // fragment's setArguments.
        mParams = (TaopaiParams) bundle.getSerializable(KEY_RECORD_FRAGMENT_TAOPAIPARAM);
        mExtend = (TPBusinessExtend) bundle.getSerializable(KEY_RECORD_FRAGMENT_EXTEND);
        for (IRecordBaseContainer fragment : mRecordBaseFragments
                ) {
            fragment.setArguments(bundle);
        }
    }

    public void setRecordFragmentCallback(RecordActionCallback recordActionCallback) {
        for (IRecordBaseContainer fragment : mRecordBaseFragments
                ) {
            fragment.setRecordFragmentCallback(recordActionCallback);
        }
    }

    /**
     * Each child runs its own finish(true), so each commits a separate removal transaction with
     * the exit animation.
     */
    public void finish() {
        for (IRecordBaseContainer fragment : mRecordBaseFragments
                ) {
            fragment.finish();
        }
    }
}

/*
 * Runs the short-video screen with a collection controller: getVideoController wraps the given
 * fragment in a CollectionShortVideoFragment and keeps it, and showCollectionDialog forwards to
 * that controller. The order matters, because showCollectionDialog does nothing until
 * getVideoController has stored a controller of that type.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.core.IMediaController;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.impl.CollectionShortVideoFragment;

public class ShortVideoHejiActivity extends ShortVideoActivity {
    private static transient ISurgeon $surgeonFlag;
    private IMediaController mVideoController;

    public IMediaController getVideoController(Fragment fragment) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (IMediaController) iSurgeon.surgeon$dispatch("2", new Object[]{this, fragment});
        }
        // A new controller is made on each call and replaces the stored one, so
        // showCollectionDialog uses the most recent.
        this.mVideoController = new CollectionShortVideoFragment(fragment);
        return this.mVideoController;
    }

    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        // Adds nothing beyond the hook check before the superclass setup.
        super.onCreate(bundle);
    }

    public void showCollectionDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController instanceof CollectionShortVideoFragment) {
            CollectionShortVideoFragment collectionShortVideoFragment = (CollectionShortVideoFragment) iMediaController;
            collectionShortVideoFragment.showCollectionDialog();
        }
    }
}

/*
 * Records edits made while compositing as commits on a TixelMission built from the session's
 * bootstrap. Each add or update callback commits its own fixed tag. The action begin and end hooks
 * do nothing, so chained actions reach only next trackers.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;

public class CompositorTrackerImpl extends Tracker implements CompositorTracker {

    private TixelMission mTixelMission;
    public CompositorTrackerImpl(SessionClient sessionClient) {
        // One mission is made per tracker, and compositor collection is always on.
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        mTixelMission.setNeedCompositorCollector(true);
        // The cast needs sessionClient to be a DefaultSessionClient; any other SessionClient type
        // makes the constructor throw ClassCastException. Face collection is also turned on only
        // when the sub mission is RECORE.
        SubMission subMission = ((DefaultSessionClient)sessionClient).getSubMission();
        if (SubMission.RECORE == subMission) {
            mTixelMission.setNeedFaceCollector(true);
        }
    }
    @Override
    protected void guardedSendActionBegin(String arg) {
    }

    @Override
    protected void guardedSendActionEnd(String arg) {

    }

    /**
     * Each callback commits at once, so adding three stickers gives three "sticker" commits.
     */
    @Override
    public void onAddEffectTrack() {
        mTixelMission.commit("effect");
    }

    @Override
    public void onAddEditableMaterialTrack() {
        mTixelMission.commit("editablMaterial");
    }

    @Override
    public void onAddCaption() {
        mTixelMission.commit("text");
    }


    @Override
    public void onAddFilter() {
        mTixelMission.commit("filter");
    }

    @Override
    public void onAddSticker() {
        mTixelMission.commit("sticker");
    }

    @Override
    public void updateBeautyData() {
        mTixelMission.commit("beauty");
    }

    @Override
    public void updateShapeData() {
        mTixelMission.commit("face");
    }

}

/*
 * Implements CompositorSupply for editing by driving a CompositingPlayer obtained from a
 * CompositingPlayerWrap. Each track-change call sends the player its own single-bit flag through
 * notifyContentChanged. New projects are set on the player, and maskCompare tests flags against
 * the player's mask.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.tixel.api.media.CompositingPlayer;

public class DefaultVideoSupply extends AbstractVideoSupply {
    private CompositingPlayerWrap mPlayerWrap;
    private CompositingPlayer mPlayer;

    public DefaultVideoSupply(CompositingPlayerWrap player) {
        this.mPlayerWrap = player;
        // Player cached once at construction; later calls use it, except dataOperationChange,
        // which asks the wrap again.
        mPlayer = mPlayerWrap.getPlayer();
    }

    @Override
    public void dataOperationChange(Project project) {
        mPlayerWrap.getPlayer().setProject(project);
    }

    @Override
    public Object getComposotor() {
        return mPlayerWrap;
    }

    @Override
    public void audioTrackChange() {
        mPlayer.notifyContentChanged(16);
    }

    @Override
    public void primaryAudioTrackChange() {
        mPlayer.notifyContentChanged(32);
    }

    @Override
    public void videoCut() {
        mPlayer.notifyContentChanged(512);
        mPlayer.play();
    }

    @Override
    public void filterTrackChange() {
        mPlayer.notifyContentChanged(1);
    }

    @Override
    public void effectTrackChange() {
        mPlayer.notifyContentChanged(128);
    }

    @Override
    public void stickerTrackChange() {
        mPlayer.notifyContentChanged(8);
    }

    @Override
    public void textTrackChange() {
        mPlayer.notifyContentChanged(64);
    }

    @Override
    public int maskCompare(int i) {
        // Keeps only the bits present in both values; for example, i = 8 with a mask of 9 gives 8,
        // and with a mask of 6 gives 0.
        return i & mPlayer.getShardMask();
    }

    @Override
    public void play(boolean loop) {
        mPlayer.play();
        mPlayer.setLoop(loop);
    }

    @Override
    public void beautyTrackChange() {

    }

    @Override
    public void beautyShapeTrackChange() {

    }


}

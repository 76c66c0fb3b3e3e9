/*
 * Helper that sends the set-playback-state command to one node, with the unused second argument
 * set to 0.
 */
package com.taobao.taopai.mediafw;

/*
 * To send some useful commands.
 */
public class MediaPipelineSupport {
    public static void setPlaybackState(MediaPipeline pipeline, int id, int state) {
        pipeline.sendCommand(id, MediaNode.COMMAND_SET_PLAYBACK_STATE, state, 0);
    }
}

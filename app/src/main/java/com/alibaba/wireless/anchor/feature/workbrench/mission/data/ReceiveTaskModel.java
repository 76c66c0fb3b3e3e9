package com.alibaba.wireless.anchor.feature.workbrench.mission.data;

import java.io.Serializable;

/**
 * Model of the answer to receiving a streamer score task (streamerScoreTaskReceive): whether the
 * task was received, and the message when it was not.
 */
public class ReceiveTaskModel implements Serializable {
    public boolean success;
    public String errorMsg;
}

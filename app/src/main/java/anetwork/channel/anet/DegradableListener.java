package anetwork.channel.anet;

import anetwork.channel.NetworkListener;

/**
 * ANet降级监听器
 */
public interface DegradableListener extends NetworkListener {

    /**
     * 降级
     */
    public boolean onDegrade();

}

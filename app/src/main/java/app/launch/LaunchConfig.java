/*
 * Plain holder of launch time, app key and channel.
 */
package app.launch;

public final class LaunchConfig {

    /**
     * 应用APP启动的时间
     */
    public long launchTime;

    public String appKey;

    public String channel;
}

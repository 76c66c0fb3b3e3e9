package com.alibaba.wireless.v5.newhome.component.headstream;

/**
 * A countdown shown on the home page: it counts down to an end time and reports each tick.
 */
public interface ITimer {

    /**
     * Starts counting down to endTime ("yyyy-MM-dd HH:mm:ss", server time).
     */
    void countTime(String endTime);

    /**
     * Sets the listener told the remaining milliseconds on every tick.
     */
    void listener(CountListener listener);

    interface CountListener {
        /**
         * Called once a second with the time left; 0 is reported once when the end is reached.
         */
        void onTick(long mills);
    }
}

// Stand-in for the network SDK's sampler of download bandwidth (renamed package "filter"): the one instance and the
// average speed it has measured. No network library feeds it samples here, so the average stays 0.
package filter;

public final class SpeedSampler {

    /** The average measured speed; 0 while nothing has been measured. */
    public static volatile double averageSpeed;

    private SpeedSampler() {
    }

    public static final class Holder {
        public static final SpeedSampler instance = new SpeedSampler();
    }
}

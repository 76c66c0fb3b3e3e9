// Stand-in for the UT A/B-test SDK interface VariationSet: the variations of the group a user
// falls in for one experiment.
package com.alibaba.ut.abtest;

public interface VariationSet extends Iterable<Variation> {
    Variation getVariation(String name);

    boolean contains(String name);

    int size();

    long getExperimentId();

    long getExperimentBucketId();

    long getExperimentReleaseId();
}

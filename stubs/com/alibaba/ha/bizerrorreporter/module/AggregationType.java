// Stand-in for the high-availability business-error reporter enum AggregationType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT, STACK;
}

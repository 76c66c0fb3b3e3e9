// Stand-in for the UT A/B-test SDK enum UTABEnvironment: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Daily, Prepare, Product;
}

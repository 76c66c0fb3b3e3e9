// Stand-in for the UT analytics core class b_2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.logbuilder;

public class b_2 {
}

// Stand-in for the metric-kit SDK interface IDomainStorage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.model;

public interface IDomainStorage {
}

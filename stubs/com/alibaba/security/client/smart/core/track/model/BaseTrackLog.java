// Stand-in for the security client SDK (com.alibaba.security) class BaseTrackLog: the base of the tree's track logs,
// which carry their own JSON fields; nothing is called on the base itself.
package com.alibaba.security.client.smart.core.track.model;

public class BaseTrackLog {
}

// Stand-in for the outside class ExperimentWhitelistDataV5 (com.alibaba.evo.internal.event, not served): the EVO experiment SDK; the
// whitelist event's value: the members that the app reads.
package com.alibaba.evo.internal.event;

import java.util.Set;

public class ExperimentWhitelistDataV5 {
    public Set<Long> groupIds;
}

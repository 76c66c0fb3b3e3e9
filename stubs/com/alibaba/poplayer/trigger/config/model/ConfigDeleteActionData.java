// Stand-in for the PopLayer (pop-up layer) SDK class ConfigDeleteActionData: only what the app calls.
// The data of a "delete configs" action, filled from its JSON: by business type, index id, uuid, or all.
package com.alibaba.poplayer.trigger.config.model;

import java.util.List;

public class ConfigDeleteActionData {
    private List<String> bizTypes;
    private List<String> indexIDs;
    private int sequence;
    private List<String> uuids;
    private boolean deleteAll;

    public List<String> getBizTypes() { return bizTypes; }
    public void setBizTypes(List<String> bizTypes) { this.bizTypes = bizTypes; }
    public List<String> getIndexIDs() { return indexIDs; }
    public void setIndexIDs(List<String> indexIDs) { this.indexIDs = indexIDs; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public List<String> getUuids() { return uuids; }
    public void setUuids(List<String> uuids) { this.uuids = uuids; }
    public boolean isDeleteAll() { return deleteAll; }
    public void setDeleteAll(boolean deleteAll) { this.deleteAll = deleteAll; }
}

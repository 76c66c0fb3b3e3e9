// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.snapshot;

public interface ISnapshotProxy {
    default boolean isSnapshotFileExist(com.alibaba.ariver.app.api.App p0) { return false; }
    default Object getSnapshotExtDir(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object snapshotHit(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object isSnapshotEnable(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object getTemplateSnapshotExtDir(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object templateSnapshotHit(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object isTemplateSnapshotEnable(com.alibaba.ariver.app.api.App p0) { return null; }
    default Object isTemplateSnapshotFileExist(com.alibaba.ariver.app.api.App p0) { return null; }
}

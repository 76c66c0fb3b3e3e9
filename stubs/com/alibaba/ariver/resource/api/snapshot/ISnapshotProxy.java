// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.snapshot;

public interface ISnapshotProxy {
    default boolean isSnapshotFileExist(com.alibaba.ariver.app.api.App p0) { return false; }
    default Object getSnapshotExtDir(com.alibaba.ariver.app.api.App p0) { return null; }
    default void snapshotHit(com.alibaba.ariver.app.api.App p0) {}
    default boolean isSnapshotEnable(com.alibaba.ariver.app.api.App p0) { return false; }
    default Object getTemplateSnapshotExtDir(com.alibaba.ariver.app.api.App p0) { return null; }
    default void templateSnapshotHit(com.alibaba.ariver.app.api.App p0) {}
    default boolean isTemplateSnapshotEnable(com.alibaba.ariver.app.api.App p0) { return false; }
    default boolean isTemplateSnapshotFileExist(com.alibaba.ariver.app.api.App p0) { return false; }
}

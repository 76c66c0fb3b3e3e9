/*
 * Read-only status of a whole publication: its id, state, any exception and the status of each
 * artifact.
 */
package com.taobao.taopai.api.publish;

import java.util.List;

public interface PublicationStatus {
    List<? extends PublicationArtifactStatus> getArtifacts();
    PublicationException getException();

    String getId();
    int getState();
}

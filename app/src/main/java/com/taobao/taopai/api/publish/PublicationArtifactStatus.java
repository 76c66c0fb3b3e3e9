/*
 * Read-only status of one artifact in a publication: its file id and URL, progress, index, state
 * and any exception.
 */
package com.taobao.taopai.api.publish;

public interface PublicationArtifactStatus {
    PublicationException getException();

    String getFileId();
    String getFileUrl();
    int getProgress();
    int getIndex();
    int getState();
}

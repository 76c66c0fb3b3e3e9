// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.api.publish.PublicationArtifact: one file of a
// publication (its mission, business type, path and file type), as the app's artifacts and upload tasks give it.
package com.taobao.taopai.api.publish;

public interface PublicationArtifact {
    String getMissionId();

    String getBizType();

    String getFilePath();

    String getFileType();
}

// Stand-in for the outside interface IUploaderTask (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Object getMetaInfo();

    default String getMissionId() {
        return null;
    }
}

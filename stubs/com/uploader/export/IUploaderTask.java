// Stand-in for the outside interface IUploaderTask (com.uploader.export, not served): the members that the app calls, with plain default answers.
package com.uploader.export;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Object getMetaInfo();

    String getMissionId();
}

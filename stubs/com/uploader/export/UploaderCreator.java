// Stand-in for the outside class UploaderCreator (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public class UploaderCreator {
    public UploaderCreator() {
    }

    public static IUploaderManager get() {
        return null;
    }
}

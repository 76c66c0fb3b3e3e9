// Stand-in for the outside class IUploaderEnvironment (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public class IUploaderEnvironment {
    public IUploaderEnvironment() {
    }
}

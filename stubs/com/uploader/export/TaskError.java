// Stand-in for the outside class TaskError (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public class TaskError {
    public TaskError() {
    }

    public String code;

    public String info;

    public String subcode;
}

package com.taobao.taopai.business.module.upload;

/**
 * An upload task failed because its local file is missing.
 */
public class TaskThrowable extends Throwable {
    public TaskThrowable(String message) {
        super(message);
    }
}

/*
 * An IOException that carries the uploader TaskError, whose info becomes the message, plus a file
 * type code that defaults to -1 when none is given.
 */
package com.taobao.taopai.business.module.upload;

import com.uploader.export.TaskError;

import java.io.IOException;

public class UploaderTaskException extends IOException {
    public int type;
    public final TaskError error;

    public UploaderTaskException(TaskError error) {
        this(error, -1);
    }

    public UploaderTaskException(TaskError error, int type) {
        super(error.info);
        this.error = error;
        this.type = type;
    }
}

package com.taobao.tixel.api.exception;

/**
 * Errno values for PlatformIOException.code.
 */
public @interface LinuxErrno {
    /** No such file or directory */
    int ENOENT = 2;

    /** No space left on device */
    int ENOSPC = 28;
}

package com.taobao.android.audio;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Callbacks that report the stages of a CopyCreator copy task: start, per-file progress,
 * completion with a result for each file, and errors.
 */
public interface CopyListener {
    /**
     * Starting copy
     *
     * @param creator CopyCreator object
     * @param from    Starting path
     * @param to      The destination path
     * @param files   copy file list
     */
    void pending(CopyCreator creator, String from, String to, List<String> files);

    /**
     * Starting copying target file that return copy progress
     *
     * @param creator  CopyCreator object
     * @param target   loop to the current file to copy
     * @param progress Progress data
     */
    void progress(CopyCreator creator, File target, int progress);

    /**
     * Task execution finish
     *
     * @param creator CopyCreator object
     * @param results Execution result table
     */
    void completed(CopyCreator creator, Map<File, Boolean> results);

    /**
     * An error occurred during the execution task.
     *
     * @param creator   CopyCreator object
     * @param throwable Error information
     */
    void error(CopyCreator creator, Throwable throwable);
}

/*
 * Holds two independent string paths for a grid video item, each with a plain getter and setter
 * and no validation or link between them.
 */
package com.alibaba.wireless.video.shortvideo.viewmodel;

public class GridVideoViewModel {


    private String file_path;

    private String path;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

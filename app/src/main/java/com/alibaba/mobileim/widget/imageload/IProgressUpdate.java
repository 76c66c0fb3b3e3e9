package com.alibaba.mobileim.widget.imageload;

/**
 * Told how far the download of the image at a position (ImageLoaderOption's position) has come.
 */
public interface IProgressUpdate {

    /**
     * A download for the position starts; its progress is shown from here on.
     */
    void createProgress(int position);

    /**
     * The download at the position has come to progress.
     */
    void updateProgress(int position, int progress);

    /**
     * The download at the position has ended (loaded or failed); its progress is no longer shown.
     */
    void removeProgress(int position);
}

package com.alibaba.wireless.whitepage.detect;

/**
 * Hears about a white-screen check of a page: first that a white screen was found, then, once
 * its screenshot has been uploaded, that the upload is done. E is the record of one check.
 */
public interface ISolneTecListener2<E> {

    void onSolneTecHappen(E solneTecCase);

    void onSnapshotUploaded(E solneTecCase);
}

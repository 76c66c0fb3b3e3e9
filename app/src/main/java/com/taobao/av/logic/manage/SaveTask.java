/*
 * Saves the recorded video and its cover under one generated file name, without uploading.
 */
package com.taobao.av.logic.manage;

class SaveTask implements Runnable {
    TBAVRecorderManager manager;
    String tempVideoPath;

    @Override
    public void run() {
        String fileName = manager.genFileName();
        manager.saveVideo(tempVideoPath, fileName);
        manager.saveCover(fileName);
    }
}

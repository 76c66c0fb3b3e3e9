/*
 * Saves a recorded video and its cover under one generated file name, then starts two separate
 * uploads through the shared TBAVRecorderManager: first the cover, then the video. Each upload's
 * listener relays start, progress and error events to manager.mPubFeedListener by posting them to
 * the UI thread of manager.mActivity, and it skips them when the activity is null. On success the
 * listener stores the server path in the manager (mServerCoverPath or mServerVideoPath) and calls
 * manager.publishFeed. So publishFeed runs once for each upload that finishes while an activity is
 * present. All state is read from and written to manager fields rather than kept here.
 */
package com.taobao.av.logic.manage;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Both fields must be assigned before run is invoked, because run dereferences manager straight
 * away and passes tempVideoPath to saveVideo.
 */
class SaveAndUploadTask implements Runnable {
    TBAVRecorderManager manager;
    String tempVideoPath;

    @Override
    public void run() {
        // The same generated name goes to both saveVideo and saveCover, so the saved video and its
        // cover share it.
        String fileName = manager.genFileName();
        manager.saveVideo(tempVideoPath, fileName);
        manager.saveCover(fileName);
        // The cover upload info is built from mLocalCoverPath only after saveVideo and saveCover
        // have run, and it is kept in manager.mCoverInfo.
        manager.mCoverInfo = manager.genUploadFileInfo(TBAVRecorderManager.IMAGE_TYPE, manager.mLocalCoverPath);
        manager.uploadFile(manager.mCoverInfo, new FileUploadBaseListener() {

            @Override
            public void onError(final String errorCode, final String errorMessage, final String extra) {
                // With no activity there is nowhere to post the UI-thread callback, so the error
                // is dropped and mPubFeedListener is not told.
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onCoverUploadError(errorCode, errorMessage, extra);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onCoverUploadStart();
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(final int progress) {
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onCoverUploadProgress(progress);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish(final UploadFileInfo uploadFileInfo, final String serverPath) {
                // The server path is stored on the manager before publishFeed is posted.
                // onCoverUploadSuccess is called directly on the callback's own thread, not posted
                // like the other cover notifications.
                manager.mServerCoverPath = serverPath;
                if (manager.mPubFeedListener != null) {
                    manager.mPubFeedListener.onCoverUploadSuccess(uploadFileInfo, serverPath);
                }
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            manager.publishFeed();
                        }
                    });
                }
            }

            // This overload and the two-argument onError are left empty, so legacy JSON results
            // and key-based errors produce no notification.
            @Override
            public void onFinish(String legacyResultJsonContent) {
            }

            @Override
            public void onError(String errorKey, String errorMsg) {
            }
        });
        
        // The video upload info is built from mLocalVideoPath, and this upload is started once the
        // uploadFile call for the cover has returned.
        manager.mVideoInfo = manager.genUploadFileInfo(TBAVRecorderManager.VIDEO_TYPE, manager.mLocalVideoPath);
        manager.uploadFile(manager.mVideoInfo, new FileUploadBaseListener() {

            @Override
            public void onError(final String errorCode, final String errorMessage, final String extra) {
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onVideoUploadError(errorCode, errorMessage, extra);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onVideoUploadStart();
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(final int progress) {
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onVideoUploadProgress(progress);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish(final UploadFileInfo uploadFileInfo, final String serverPath) {
                // Unlike the cover path, both onVideoUploadSuccess and publishFeed run inside the
                // posted UI-thread Runnable. With a null activity neither happens, although
                // mServerVideoPath is still set.
                manager.mServerVideoPath = serverPath;
                if (manager.mActivity != null) {
                    manager.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (manager.mPubFeedListener != null) {
                                manager.mPubFeedListener.onVideoUploadSuccess(uploadFileInfo, serverPath);
                            }
                            manager.publishFeed();
                        }
                    });
                }
            }

            // As in the cover listener, these legacy overloads are empty.
            @Override
            public void onFinish(String legacyResultJsonContent) {
            }

            @Override
            public void onError(String errorKey, String errorMsg) {
            }
        });
    }
}

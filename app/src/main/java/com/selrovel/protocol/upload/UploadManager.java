/*
 * Drives each upload through a prepare request (/up/pre), fragment requests (/up/frag) and a
 * commit request (/up/ci), and UpCallback handles every reply and picks the next step. Prepares
 * run on a dedicated handler thread. Non-streaming files share one counter of in-flight fragment
 * bytes, capped near 1048576. A file that arrives while another non-streaming file is busy and the
 * cap is reached waits in filePending until a commit or a failure releases one. Streaming files
 * are prepared after a one-second delay, then send a fragment on each change to the file until
 * commitUploadStream flushes the rest and commits.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.Logger2;
import com.selrovel.protocol.log.LoggerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件上传总控
 *
 */
public class UploadManager {

    private static UploadManager uploadManager = new UploadManager();

    /**
     * 准备上传
     */
    private Handler handler;

    /**
     * 正在发送队列
     */
    private List<UpFileItem> sendingFiles;

    /**
     * 未分片文件上传中暂停队列
     */
    private final BlockingQueue<UpFileItem> filePending;

    /**
     * Guards changes to sendBufferSize and the check-then-add decisions in addUpFileItem and
     * pollNewFileItem; being reentrant matters because sendFrag holds it while send locks it again
     * to add bytes.
     */
    private final ReentrantLock sendBufferLock = new ReentrantLock();

    /**
     * 当前发送的分片总和
     */
    private volatile int sendBufferSize = 0;

    /**
     * 流切片状态监听
     */
    private final Map<String, FileObserver> streamMapping;

    Logger2 logger = LoggerFactory.getLogger();

    /**
     * Every call here builds a new worker thread, so the shared instance from getInstance is the
     * one that keeps all prepares on a single queue.
     */
    public UploadManager() {
        streamMapping = new ConcurrentHashMap<String, FileObserver>();
        filePending = new LinkedBlockingQueue<UpFileItem>();
        // Prepare requests posted to this thread's looper run one at a time, in posting order.
        HandlerThread thread = new HandlerThread("uploadWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
        // A copy-on-write list lets getPendingFileSize and the wake-up loop in processResponse
        // iterate while callbacks add or remove items.
        sendingFiles = new CopyOnWriteArrayList<UpFileItem>();
    }


    public static UploadManager getInstance() {
        return uploadManager;
    }

    /**
     * Streaming items skip the buffer check entirely and are never queued; only non-streaming
     * items can land in filePending.
     */
    public void addUpFileItem(final UpFileItem upFileItem) {
        if (upFileItem.isStreamming) {
            sendingFiles.add(upFileItem);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startPrepare(upFileItem);
                }
            }, 1000);
            logger.info("[uploader] %s %s, add to stream upload", upFileItem.getUpId(),
                upFileItem.getFileName());
        } else {
            sendBufferLock.lock();
            try {
                int size = getPendingFileSize();
                // Sends at once when no non-streaming file is in sendingFiles or fewer than
                // 1048576 bytes are in flight; e.g. one busy file with 1200000 bytes in flight
                // sends the new file to filePending.
                if (size < 1 || sendBufferSize < 1048576) {
                    // 立即发送
                    postPreToUp(upFileItem);
                    sendingFiles.add(upFileItem);
                    logger.info("[uploader] %s %s, add to upload", upFileItem.getUpId(),
                        upFileItem.getFileName());
                } else {
                    // 暂停文件添加到pending
                    filePending.add(upFileItem);
                    logger.info("[uploader] %s %s, add to pending queue", upFileItem.getUpId(),
                        upFileItem.getFileName());
                }
            } finally {
                sendBufferLock.unlock();
            }
        }

    }

    /**
     * Counts the entries in sendingFiles that are not streaming, so streaming uploads never block
     * queued files.
     */
    private int getPendingFileSize() {
        int count = sendingFiles.size();
        for (UpFileItem file : sendingFiles) {
            if (file.isStreamming) {
                count--;
            }
        }
        return count;
    }

    private void postPreToUp(final UpFileItem upFileItem) {
        handler.post(new Runnable() {
            public void run() {
                startPrepare(upFileItem);
            }
        });
    }

    /**
     * Only MODIFY events act: each one refreshes the file length and tries to send the next
     * fragment, committing only if streamCommitted is already set.
     */
    private void prepareUploadStream(final UpFileItem upFileItem) {
        FileObserver observer = new FileObserver(upFileItem.getFilePath()) {

            @Override
            public void onEvent(int event, String path) {
                switch (event) {
                    case FileObserver.MODIFY:
                        upFileItem.resetFileLen();
                        startUpload(upFileItem);
                        break;
                }
            }
        };
        // Registering in streamMapping is what lets commitUploadStream and stopStreamObserver find
        // and stop this observer later.
        streamMapping.put(upFileItem.getFilePath(), observer);
        observer.startWatching();
    }

    /**
     * If no observer is registered yet because the prepare reply has not arrived, streamCommitted
     * is still set, so that reply takes the startUpload branch and sends with commit allowed
     * instead of starting an observer.
     */
    public void commitUploadStream(final UpFileItem upFileItem) {
        logger.info("[uploader] %s %s, commitUploadStream", upFileItem.getUpId(),
            upFileItem.getFileName());
        upFileItem.streamCommitted = true;
        upFileItem.resetFileLen();
        FileObserver observer = streamMapping.remove(upFileItem.getFilePath());
        if (observer == null) {
            logger.info("[uploader] %s %s, already committed", upFileItem.getUpId(),
                upFileItem.getFileName());
        } else {
            logger.info("[uploader] %s %s, remove file observer", upFileItem.getUpId(),
                upFileItem.getFileName());
            observer.stopWatching();
            int fileLen = upFileItem.getFileLen();
            if (fileLen <= 0) {
                logger.info("[uploader] %s %s, stream upload file length zero",
                    upFileItem.getUpId(), upFileItem.getFileName());
            } else {
                logger.info("[uploader] %s %s, stream upload commit, file size %s",
                    upFileItem.getUpId(), upFileItem.getFileName(), fileLen);
                int sendSize = 0;
                // Sends every available fragment back to back; streaming bytes are not counted
                // against the buffer cap. The last call finds no fragment, and because
                // hasSpareTime is true it commits if the file is finished.
                do {
                    sendSize = send(upFileItem, true);
                } while (sendSize > 0);
            }
        }

    }

    /**
     * The fragment index -1 with no body gives the reply a fragSize of 0, so no buffer bytes are
     * released for it.
     */
    private void startPrepare(final UpFileItem upFileItem) {
        long uip = upFileItem.getUip();
        Request request = Request.newRequest("/up/pre");
        String head = getUpRequestHead(upFileItem, -1);
        // For a streaming item with id abc the header reads "abc;-1;<media type value>;flag=stm";
        // non-streaming items get only the first three parts.
        request.header(Constants.UP_REQUEST, head + (upFileItem.isStreamming ? ";" + getPrepareFrags(upFileItem) : ""));
        if (uip > 0) {
            request.header(Constants.UP_IP, Long.toString(uip));
        }
        if (!upFileItem.isStreamming) {
            request.attr(Attributes.PRE_SLAVER).set(true);
        }
        UpFileItem.Frag frag = new UpFileItem.Frag();
        frag.idx = -1;
        upFileItem.preStartTime = SystemClock.elapsedRealtime();
        ask(request, new UpCallback(request, upFileItem, frag));
    }

    /**
     * Nothing is sent until a prepare reply has set prepareReady. Returns the bytes handed to
     * send, e.g. with 262144-byte fragments and an empty buffer, four sends reach 1048576 and the
     * loop stops with 1048576.
     */
    private int startUpload(UpFileItem upFileItem) {
        int count = 0;
        if (upFileItem.prepareReady.get()) {
            if (upFileItem.isStreamming) {
                count = send(upFileItem, upFileItem.streamCommitted);
            } else {
                int sendSize = 0;
                do {
                    if (sendBufferSize >= 1048576) {
                        break;
                    }
                    sendSize = sendFrag(upFileItem);
                    count += sendSize;
                } while (sendSize > 0);
            }
        }
        return count;
    }

    /**
     * 发送分片
     *
     * @param upFileItem
     */
    private int sendFrag(UpFileItem upFileItem) {
        // The strict greater-than test lets a send still go out at exactly 1048576, while
        // startUpload's own loop stops at that value.
        sendBufferLock.lock();
        try {
            if (sendBufferSize > 1048576) {
                return 0;
            } else {
                return send(upFileItem, true);
            }
        } finally {
            sendBufferLock.unlock();
        }
    }

    /**
     * 真正发送分片
     *
     * @param upFileItem
     */
    private int send(final UpFileItem upFileItem, boolean hasSpareTime) {
        // Takes the next fragment the item offers. A fragment with a body becomes a /up/frag
        // request and its length is returned. With none, the item is committed only when
        // hasSpareTime is true and every fragment is finished. A read error fails the item and
        // removes it, and 0 is returned.
        long uip = upFileItem.getUip();
        try {
            UpFileItem.Frag frag = upFileItem.getNextAvailableFrag();
            if (frag != null && frag.fragBody != null) {
                Request request = Request.newRequest("/up/frag");
                String head = getUpRequestHead(upFileItem, frag.idx);
                request.header(Constants.UP_REQUEST, head);
                if (uip > 0) {
                    request.header(Constants.UP_IP, Long.toString(uip));
                }
                request.payload(frag.fragBody);
                int sendSize = frag.fragBody.length;
                if (!upFileItem.isStreamming) {
                    sendBufferLock.lock();
                    try {
                        // Counted before the request is asked, so the matching subtraction in
                        // processResponse cannot run first and push the counter below its true
                        // value.
                        sendBufferSize += sendSize;
                    } finally {
                        sendBufferLock.unlock();
                    }
                    request.attr(Attributes.SLAVER).set(true);
                }


                logger.info("[uploader] %s %s, upload sendFrag", upFileItem.getUpId(),
                    upFileItem.getFileName());
                ask(request, new UpCallback(request, upFileItem, frag));
                return sendSize;
            } else {
                if (hasSpareTime) {
                    if (upFileItem.checkFileUploadFinished()) {
                        commit(upFileItem);
                    } else {
                        logger.info("[uploader] %s %s, no available frag", upFileItem.getUpId(),
                            upFileItem.getFileName());
                    }
                } else {
                    logger.error("[uploader] %s %s, streaming upload just wait for next frag",
                            upFileItem.getUpId(), upFileItem.getFileName());
                }
            }
        } catch (IOException e) {
            logger.error("[uploader] " + upFileItem.getUpId() + " " + upFileItem.getFileName() + ", startUpload Exception ", e);
            upFileItem.onFailed(ErrorMsg.FILE_READ_ERROR);
            sendingFiles.remove(upFileItem);
            stopStreamObserver(upFileItem);
        }
        return 0;
    }

    private void commit(UpFileItem upFileItem) throws IOException {
        // The compare-and-set allows a single commit even when several replies find no fragment
        // left; processResponse clears the flag when a commit reply carries a new task id.
        if (upFileItem.fileCommitted.compareAndSet(false, true)) {
            logger.info("[uploader] %s %s, commit", upFileItem.getUpId(), upFileItem.getFileName());
            long uip = upFileItem.getUip();
            Request request = Request.newRequest("/up/ci");
            String head = getUpRequestHead(upFileItem, -2);
            String md5 = getCheckSum(upFileItem);
            String frags = getCommitFrags(upFileItem);
            // An avatar, private item with id abc yields "abc;-2;<media type
            // value>;flag=ava&pri;crc32=<checksum>", with ";fext=..." added when the path has an
            // extension.
            final StringBuilder builder = new StringBuilder(head
                + (frags == null ? "" : ";" + frags) + ";" + md5);
            // 扩展名
            String fext = UploadTools.getExtension(upFileItem.getFilePath());
            if (fext != null) {
                builder.append(";fext=").append(fext);
            }
            request.header(Constants.UP_REQUEST, builder.toString());
            if (uip > 0) {
                request.header(Constants.UP_IP, Long.toString(uip));
            }
            if (!upFileItem.isStreamming) {
                request.attr(Attributes.SLAVER).set(true);
            }
            UpFileItem.Frag frag = new UpFileItem.Frag();
            // Index -1 with no body marks this as a control request, so its reply releases no
            // buffer bytes and marks no fragment.
            frag.idx = -1;
            ask(request, new UpCallback(request, upFileItem, frag));
        } else {
            logger.info("[uploader] %s %s, already committed", upFileItem.getUpId(), upFileItem.getFileName());
        }
    }

    /**
     * One instance is made per request; it keeps the request so a timeout can resend the same
     * object, and the fragment for its index and size.
     */
    class UpCallback implements Reply<Response> {
        private final Request request;
        private final UpFileItem upFileItem;
        private final UpFileItem.Frag frag;

        public UpCallback(Request request, UpFileItem upFileItem, UpFileItem.Frag frag) {
            this.request = request;
            this.upFileItem = upFileItem;
            this.frag = frag;
        }

        @Override
        public void on(Response response) {
            // Holding the item's commitLock keeps replies for the same file from processing in
            // parallel.
            upFileItem.commitLock.lock();
            try {
                processResponse(response);
            } finally {
                upFileItem.commitLock.unlock();
            }
        }

        void processResponse(Response response) {
            int status = response.status().code;
            byte[] body = response.payload();
            int fragSize = 0;
            if (frag.fragBody != null) {
                fragSize = frag.fragBody.length;
            }
            // Bytes for a non-streaming fragment are released on every reply, success or failure,
            // before any other check; a retry adds them back further down.
            if (fragSize > 0 && !upFileItem.isStreamming) {
                sendBufferLock.lock();
                try {
                    sendBufferSize -= fragSize;
                } finally {
                    sendBufferLock.unlock();
                }
                logger.info("[uploader] %s %s, upload response code %s", upFileItem.getUpId(),
                    upFileItem.getFileName(), status);
            }
            if (sendingFiles.contains(upFileItem) == false) {
                // 因为出现错误，已经在fail中移除该任务
                logger.info("[uploader] %s %s, upload file not in sending", upFileItem.getUpId(), upFileItem.getFileName());
            } else if (200 == status) {
                UpResponse upResponse = UploadTools.parseResponse(response
                        .header(Constants.UP_RESPONSE), body);
                String idInResponse = upResponse.getTaskId();
                String current = upFileItem.getUpId();
                // The address from the reply replaces the item's uip, so later requests for this
                // file carry it in their UP_IP header.
                String ips = response.header(Constants.UP_IP);
                if (ips != null) {
                    upFileItem.setUip(Long.valueOf(ips));
                }
                String url = request.startLine();
                // This is the only place prepareReady becomes true, which unlocks startUpload.
                if ("/up/pre".equals(url)) {
                    upFileItem.prepareReady.compareAndSet(false, true);
                }
                // A different task id means the server restarted the task: the item takes the new
                // id and fragment size and is reset, then falls through to send again, unless
                // resetTimes is above 3.
                if (!current.equals(idInResponse)) {
                    // 重置上传
                    upFileItem.setUpId(idInResponse);
                    upFileItem.setFragSize(upResponse.getUpFrag());
                    upFileItem.reset();
                    logger.info("[uploader] %s %s, new task id %s, frag size %s", current,
                        upFileItem.getFileName(), idInResponse, upFileItem.getFragSize());
                    if ("/up/ci".equals(url)) {
                        // Clearing the flag lets commit run again once the fragments under the new
                        // id are sent.
                        upFileItem.fileCommitted.compareAndSet(true, false);
                    }
                    if (upFileItem.resetTimes > 3) {
                        upFileItem.onFailed(ErrorMsg.UNKNOWN_ERROR);
                        sendingFiles.remove(upFileItem);
                        stopStreamObserver(upFileItem);
                        pollNewFileItem();
                        return;
                    }
                } else {
                    // A successful commit completes the file and hands its slot to one queued
                    // file; returning skips the sending branch below.
                    if ("/up/ci".equals(url)) {
                        proccessCommitResp(upFileItem, upResponse);
                        // 从暂停队列中取一个重新开始上传
                        pollNewFileItem();
                        return;
                    } else {
                        upFileItem.markFragFinished(frag.idx);
                        logger.info("[uploader] %s %s, request %s frag %s, size %s done",
                            upFileItem.getUpId(), upFileItem.getFileName(), url, frag.idx, fragSize);
                        upFileItem.onUploadProcess(frag.idx, fragSize);
                    }
                }
                // The first prepare reply of an uncommitted stream only starts the observer; any
                // other stream reply sends one more fragment.
                if (upFileItem.isStreamming && !upFileItem.streamCommitted && "/up/pre".equals(url)) {
                    logger.info("[uploader] %s %s, request stream %s commit %s",
                        upFileItem.getUpId(), upFileItem.getFileName(),
                        upFileItem.isStreamming, upFileItem.streamCommitted);
                    prepareUploadStream(upFileItem);
                } else if (upFileItem.isStreamming) {
                    startUpload(upFileItem);
                } else {
                    int sendSize = startUpload(upFileItem);
                    // If this fragment reply freed bytes but its own file sent nothing, the freed
                    // space goes to the first other file, by path, that sends something.
                    if (fragSize > 0 && sendSize <= 0) {
                        for (UpFileItem tmp : sendingFiles) {
                            if (tmp.getFilePath().equals(upFileItem.getFilePath()) == false) {
                                int size = startUpload(tmp);
                                if (size > 0) {
                                    // 只是唤醒一个文件的发送
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                logger.warn("[uploader] %s %s, commit response code %s, %s", upFileItem.getUpId(), upFileItem.getFileName(),
                        response.status().code, body != null ? new String(body) : "");
                if (sendingFiles.contains(upFileItem) == false) {
                    logger.warn("[uploader] %s %s already failed");
                } else {
                    // 408 and 600 are retried with the same request and callback. retryTimes is
                    // kept per item, not per fragment, e.g. at 4 it becomes 5 and resends, and the
                    // next such failure fails the file with UPLOAD_TIMEOUT.
                    if (408 == status || 600 == status) {
                        //超时或者Server错误，重试上传
                        if (upFileItem.retryTimes.get() < 5) {
                            upFileItem.retryTimes.incrementAndGet();
                            if (fragSize > 0 && !upFileItem.isStreamming) {
                                sendBufferLock.lock();
                                try {
                                    // Adds back the bytes released at the top of processResponse,
                                    // because the same fragment goes out again.
                                    sendBufferSize += fragSize;
                                } finally {
                                    sendBufferLock.unlock();
                                }
                            }
                            ask(request, this);
                            logger.info("[uploader] %s %s %s, retry %s times", upFileItem.getUpId(), upFileItem
                                    .getFileName(), response.status().code, upFileItem.retryTimes.get());
                        } else {
                            //大于最大值则移除，停止重试
                            sendingFiles.remove(upFileItem);
                            upFileItem.onFailed(ErrorMsg.UPLOAD_TIMEOUT);
                            stopStreamObserver(upFileItem);
                            pollNewFileItem();
                            logger.info("[uploader] %s %s %s, retry greater than 5 times, just failed", upFileItem.getUpId(), upFileItem
                                    .getFileName(), response.status().code);
                        }
                    } else {
                        // Any other status fails the file at once; stopping the observer and
                        // polling the queue release its resources and its slot.
                        sendingFiles.remove(upFileItem);
                        logger.info("[uploader] %s %s %s, just failed", upFileItem.getUpId(), upFileItem
                                .getFileName(), response.status().code);
                        upFileItem.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                        stopStreamObserver(upFileItem);
                        pollNewFileItem();
                    }
                }
            }
        }

        /**
         * Starts the next queued file only when no non-streaming file is still sending. It is
         * called after a successful commit or a failure, so at most one queued file is released
         * each time.
         */
        void pollNewFileItem() {
            sendBufferLock.lock();
            try {
                int size = getPendingFileSize();
                // Zero means no non-streaming file remains in sendingFiles; streaming uploads in
                // progress do not hold back the queue.
                if (size < 1) {
                    UpFileItem item = filePending.poll();
                    if (item != null) {
                        // Added to sendingFiles while the lock is held, so a concurrent
                        // addUpFileItem counts it as busy before its prepare is posted.
                        sendingFiles.add(item);
                        postPreToUp(item);
                        logger.warn("[upload] %s %s, upload again", upFileItem.getUpId(), upFileItem.getFileName());
                    }
                }
            } finally {
                sendBufferLock.unlock();
            }
        }
    }

    /**
     * When a media id is present it overwrites both up-uri and up-thumb; e.g. url1 "u", url2 "t"
     * and media id "m" give up-uri=m, up-thumb=m.
     */
    void proccessCommitResp(UpFileItem upFileItem, UpResponse upResponse) {
        Map<String, String> resMapping = new HashMap<String, String>();
        if (upResponse.getUrl1() != null) {
            resMapping.put("up-uri", upResponse.getUrl1());
        }
        if (upResponse.getUrl2() != null) {
            resMapping.put("up-thumb", upResponse.getUrl2());
        }
        if (upResponse.getHd() != null) {
            resMapping.put("up-hd", upResponse.getHd());
        }
        if (upResponse.getMediaId() != null) {
            resMapping.put("up-uri", upResponse.getMediaId());
            resMapping.put("up-thumb", upResponse.getMediaId());

        }
        upFileItem.onSuccess(resMapping);
        sendingFiles.remove(upFileItem);
        logger.info("[uploader] %s %s, commit finished", upFileItem.getUpId(),
            upFileItem.getFileName());
    }



    /**
     * The middle part is -1 for prepare, -2 for commit and the fragment index for /up/frag.
     */
    String getUpRequestHead(UpFileItem upFileItem, int upIdx) {
        return upFileItem.getUpId() + ";" + upIdx + ";" + upFileItem.getMediaType().getValue();
    }

    /**
     * commit阶段的frags 返回的格式如下 flag=ava&hd&ori&mi&pri
     *
     * @param upFileItem
     * @return
     */
    String getCommitFrags(UpFileItem upFileItem) {
        // Each flag is followed by "&", and the substring drops the final one, e.g. isHd plus
        // isStreamming gives "flag=hd&ori&stm". With no flag set it returns null, so commit leaves
        // the segment out.
        StringBuilder stringBuilder = null;
        if (upFileItem.isAvatar || upFileItem.isHd || upFileItem.isMediaId || upFileItem.isPrivate
                || upFileItem.isStreamming || upFileItem.isWebpToJpg) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("flag=");
            if (upFileItem.isAvatar) {
                stringBuilder.append("ava&");
            }
            if (upFileItem.isHd) {
                stringBuilder.append("hd&ori&");
            }
            if (upFileItem.isMediaId) {
                stringBuilder.append("mi&");
            }
            if (upFileItem.isPrivate) {
                stringBuilder.append("pri&");
            }
            if (upFileItem.isStreamming) {
                stringBuilder.append("stm&");
            }
            if (upFileItem.isWebpToJpg) {
                stringBuilder.append("w2j&");
            }
        }
        return stringBuilder == null ? null : stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    /**
     * prepare 阶段的frags 返回的格式如下 flag=stm
     *
     * @param upFileItem
     * @return
     */
    String getPrepareFrags(UpFileItem upFileItem) {
        // startPrepare appends this only for streaming items, so its null result never reaches the
        // header.
        return upFileItem.isStreamming ? "flag=stm" : null;
    }

    private String getCheckSum(UpFileItem upFileItem) {
        return "crc32=" + upFileItem.getCrc32CheckSum();
    }

    /**
     * Removing the mapping also makes a later commitUploadStream log "already committed" and send
     * nothing.
     */
    private void stopStreamObserver(UpFileItem upFileItem) {
        FileObserver observer = streamMapping.remove(upFileItem.getFilePath());
        if (observer != null) {
            observer.stopWatching();
        }
    }

    /**
     * Every request, including a retried one, is given Config.REQUEST_TIMEOUT before LWP.ask sends
     * it.
     */
    private void ask(Request request, UpCallback reply) {
        request.setTimeout(Config.REQUEST_TIMEOUT);
        LWP.ask(request, reply);
    }
}

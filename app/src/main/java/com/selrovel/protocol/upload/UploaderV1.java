/*
 * Uploads a local file to the server in fragments over LWP request/reply exchanges. A begin
 * request gets a task id, a fragment size and the next index. Fragment requests then send file
 * slices, and a commit request sends the last slice with a CRC32 checksum and gathers the
 * resulting URLs. The state upId, upIdx, upFrag and uip is rewritten by each server reply and
 * written into every later request header. In streaming mode the file is still being written: a
 * FileObserver sends a fragment on each change, and the partial tail is held back until
 * commitStreaming lets the chain run on to the commit. Callers use uploadFile, which installs the
 * wrapped listener and calls prepare, then call commitStreaming for streams or interrupt to abort.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.Logger2;
import com.selrovel.protocol.log.LoggerFactory;
import com.selrovel.protocol.upload.Uploader.OnFileUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

public class UploaderV1 {
    /**
     * Header names: the request descriptor, the reply descriptor, and a server-given number that
     * setHead sends back once it is positive.
     */
    static String UP_REQUEST = "up-req";
    static String UP_RESPONSE = "up-resp";
    static String UP_IP = "uip";
    /**
     * Request paths for begin, commit, one fragment and abort, in that order.
     */
    private static final String UPLOAD_BEGIN = "/up/pre";
    private static final String UPLOAD_COMMIT = "/up/ci";
    private static final String UPLOAD_EXECUTE = "/up/frag";
    private static final String UPLOAD_ROLLBACK = "/up/abt";
    /**
     * Marks that the server has not yet given a task id; commitStreaming and interrupt compare
     * upId against this literal.
     */
    private static final String UPLOAD_START_ID = "-1";
    /**
     * Registry of active uploads keyed by file path. uploadFile adds the path, and the wrapped
     * callback's onSuccess or onFailed removes it. Only the event that finds the entry is
     * forwarded, so a path reports one end per registration.
     */
    private static final Map<String, Boolean> uploaders = new ConcurrentHashMap();
    private static final String UPLOAD_ID = "upId";
    /**
     * Keys of the result map passed to onSuccess; commit writes its entries under the same literal
     * strings.
     */
    public static final String URI = "up-uri";
    public static final String THUMB = "up-thumb";
    public static final String MEDIA_ID = "up-media";
    public static final String HD = "up-hd";
    static Logger2 logger = LoggerFactory.getLogger();
    /**
     * Taken at construction; the success log reports the time elapsed since then in milliseconds.
     */
    final long startTime = SystemClock.elapsedRealtime();
    private final String fileName;
    private String uploadUrl = null;
    private File file = null;
    /**
     * Total used for progress reports. It is re-read from the file in prepare and after each
     * fragment reply, because a streaming file can grow.
     */
    private int fileLength = 0;
    private String mimeType = null;
    private MediaType mediaType = null;
    private volatile boolean isPrivate = false;
    private volatile boolean isStreamming = false;
    /**
     * False while a streaming file is still growing, so fragment replies do not chain and
     * getFragBuf holds back a partial last slice. It starts true for complete files and is set by
     * commitStreaming.
     */
    private volatile AtomicBoolean canRecursive = new AtomicBoolean(false);
    private volatile boolean isHd = false;
    private volatile boolean isAvatar = false;
    private volatile boolean isMediaId = false;
    private volatile String upId = "-1";
    /**
     * Fragment size in bytes. The default is replaced by setUpFrag after the begin reply, or
     * earlier by a saved value in uploadFile.
     */
    private volatile int upFrag = 100000;
    /**
     * Index of the next fragment as reported by the server; the byte offset of fragment i is
     * upFrag * i.
     */
    private volatile int upIdx = -1;
    private volatile boolean interrupted = false;
    private boolean wifiOnly = false;
    private volatile long uip;
    FileObserver observer = null;
    /**
     * In streaming mode it keeps at most one fragment request in flight. uploadFragRecursiveIfNeed
     * claims it, and each reply or an empty read releases it.
     */
    AtomicBoolean askingOrNot = new AtomicBoolean(false);
    /**
     * Set as prepare begins, so commitStreaming does not send a second begin request while the
     * first reply is pending.
     */
    private final AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * Result entries handed to listeners: URLs after a commit, the task id after an interrupt.
     */
    private final Map<String, String> resMapping = new HashMap();
    private Uploader.OnFileUploadListener uploadCallback = null;

    public UploaderV1(String fileURI, File file, String mimeType, boolean isStream) {
        this.uploadUrl = fileURI;
        this.file = file;
        // Only the real extension is kept. For example "clip.mp4" becomes "a.mp4", which sets the
        // media type and the fext field of the commit.
        String fext = UploadTools.getExtension(this.file.getName());
        this.fileName = "a." + fext;
        this.mediaType = UploadTools.getMediaType(this.fileName);

        if (this.mediaType == null) {
            throw new IllegalArgumentException("Unsupported file: " + this.fileName);
        }

        this.mimeType = mimeType;
        this.isStreamming = isStream;
        // A complete file may chain fragments at once; a stream waits for commitStreaming.
        this.canRecursive.set(!this.isStreamming);
    }

    public void prepare(final long timeout) {
        // Set before the request is sent, so a commitStreaming call during the wait still sees it.
        this.prepared.set(true);
        Request request = Request.newRequest(UPLOAD_BEGIN);

        // For example, before any reply a stream sends "-1;-1;<type>;flag=stm". A complete file
        // sends the same head followed by an empty flag field.
        String upRequest = this.getUpRequestHead() + ";" + this.getFlags(false);
        request.header(UP_REQUEST, upRequest);
        this.setHead(request);

        if (this.wifiOnly) {
            request.attr(Attributes.WIFI_ONLY).set(true);
        }
        try {
            this.fileLength = (int) this.file.length();
            // Replies with a non-OK status go to UploadReply's own on, which was built with a
            // fresh fragment listener.
            LWP.ask(request, new UploadReply(this.getFragListener(timeout)) {
                public void on(Response r) {
                    switch (r.status()) {
                        case OK:
                            UpResponse resp = UploadTools.parseResponse(
                                    r.header(UploaderV1.UP_RESPONSE), r.payload());
                            UploaderV1.this.upId = resp.getTaskId();
                            // setUpFrag runs before upIdx is stored, so the fragment size and the
                            // index come from the same reply.
                            UploaderV1.this.setUpFrag(resp.getUpFrag());
                            UploaderV1.this.upIdx = resp.getUpIdx();
                            String tmp = r.header(UP_IP);
                            if (tmp != null) {
                                UploaderV1.this.uip = Long.valueOf(tmp).longValue();
                            }
                            // A stream that is still growing is watched for writes instead of
                            // being sent now. Otherwise the fragment chain starts at the index the
                            // server returned.
                            if (UploaderV1.this.isStreamming && !UploaderV1.this.canRecursive.get()) {
                                UploaderV1.this.uploadStreamFile(timeout, UploaderV1.this.file.getAbsolutePath());
                            } else {
                                UploaderV1.this.uploadFragRecursiveIfNeed(timeout, UploaderV1.this.getFragListener(timeout));
                            }
                            break;
                        default:
                            super.on(r);
                    }
                }
            });
        } catch (Exception e) {
            // Requires setOnFileCallback to have run, as uploadFile ensures. getExtra carries the
            // current upId, upIdx, upFrag and uip.
            this.uploadCallback.onFailed(this.getExtra(), ErrorMsg.UNKNOWN_ERROR);
            logger.error("[upload] prepare occur error", e);
        }
    }

    /**
     * With a 2,000,000 byte file and a server size of 100000, the ratio is 20, which exceeds 10.
     * The size becomes 200000 and is then capped at 50000. A 500,000 byte file has a ratio of 5
     * and keeps 100000. An empty stream has a ratio of 0 and keeps the server's size.
     */
    private void setUpFrag(int fragSize) {
        if (this.file.length() / (long) fragSize > 10L) {
            this.upFrag = (int) (this.file.length() / 10L);
            if (this.upFrag > 50000) {
                this.upFrag = 50000;
            }
        } else {
            this.upFrag = fragSize;
        }

    }

    /**
     * Sends the slice at upIdx, which may be absent, with the commit flags, the checksum and the
     * extension. After interrupt it fails at once without sending.
     */
    public void commit(final long timeout, final OnCommitListener listener) {
        if (this.interrupted) {
            listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
        } else {
            Request request = Request.newRequest(UPLOAD_COMMIT);

            String flags = this.getFlags(true);
            // For example "<upId>;<idx>;<type>;flag=hd&pri;crc32=<n>;fext=jpg". When getFlags
            // returns null, the flag field is left out entirely.
            String upRequest = this.getUpRequestHead() + (flags == null ? "" : ";" + flags) + ";" + this.getCheckSum();
            StringBuilder f = new StringBuilder(upRequest);
            String ext = UploadTools.getExtension(this.fileName);
            if (ext != null) {
                f.append(";fext=").append(ext);
            }

            request.header(UP_REQUEST, f.toString());
            this.setHead(request);
            byte[] buf = null;
            try {
                // A null slice, meaning the index is past the end or the read was short, sends the
                // commit without a payload.
                buf = this.getFragBuf(this.upIdx);
            } catch (IOException e) {
                listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
                logger.error("[upload] commit get frag occur error", e);
                return;
            }

            if (buf != null) {
                request.payload(buf);
            }

            LWP.ask(request, new UploadReply(listener) {
                public void on(Response r) {
                    switch (r.status()) {
                        case OK:
                            try {
                                this.processOk(r);
                            } catch (IOException e) {
                                UploaderV1.logger.error("[upload] commit process response occur error", e);
                                listener.onFailed(ErrorMsg.FILE_READ_ERROR);
                            }
                            break;
                        default:
                            // On a non-OK status the index is reset to 0 before failing, so a
                            // getExtra taken afterwards reports index 0.
                            UploaderV1.this.upIdx = 0;
                            UploaderV1.logger.warn("[upload] commit response code " + r.status().code);
                            listener.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                    }

                }

                public void processOk(Response r) throws IOException {
                    String upResponse = r.header(UploaderV1.UP_RESPONSE);
                    UpResponse resp = UploadTools.parseResponse(upResponse, r.payload());
                    String id = resp.getTaskId();
                    // A different task id means the server opened a new task. Its index and uip
                    // are adopted and the fragment chain restarts from there instead of finishing.
                    // The same id means the upload is complete.
                    if (!UploaderV1.this.upId.equals(id)) {
                        UploaderV1.this.upId = id;
                        UploaderV1.this.upIdx = resp.getUpIdx();
                        String tmp = r.header(UP_IP);
                        if (tmp != null) {
                            UploaderV1.this.uip = Long.valueOf(tmp).longValue();
                        }

                        UploaderV1.this.uploadFragRecursiveIfNeed(timeout, UploaderV1.this.getFragListener(timeout));
                    } else {
                        if (resp.getUrl1() != null) {
                            UploaderV1.this.resMapping.put("up-uri", resp.getUrl1());
                        }

                        if (resp.getUrl2() != null) {
                            UploaderV1.this.resMapping.put("up-thumb", resp.getUrl2());
                        }

                        if (resp.getHd() != null) {
                            UploaderV1.this.resMapping.put("up-hd", resp.getHd());
                        }

                        // A media id replaces any URL stored under both the uri and thumb keys,
                        // because it is written after them.
                        if (resp.getMediaId() != null) {
                            UploaderV1.this.resMapping.put("up-uri", resp.getMediaId());
                            UploaderV1.this.resMapping.put("up-thumb", resp.getMediaId());
                        }

                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Acts only on the first call, through the compareAndSet. It replaces the listener installed
     * by uploadFile and stops the observer, so writes no longer trigger sends. With a task id
     * already known, the chain resumes at upIdx, and the tail slice is no longer held back.
     */
    public void commitStreaming(long timeout, final Uploader.OnFileUploadListener listener) {
        logger.info("[Upload] commit streaming: " + this.file.getName());
        if (this.canRecursive.compareAndSet(false, true)) {
            this.setOnFileCallback(listener);
            if (this.observer != null) {
                this.observer.stopWatching();
                this.observer = null;
            }

            // If prepare has not yet produced a task id, it is run now unless it was already
            // sent. Its reply then takes the recursive path, because canRecursive is already true.
            if ("-1".equalsIgnoreCase(this.upId)) {
                if (!this.prepared.get()) {
                    this.prepare(timeout);
                }
            } else {
                this.uploadFragRecursiveIfNeed(timeout, this.getFragListener(timeout));
            }
        }

    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * The flag is set first, so any later uploadFragRecursiveIfNeed or commit fails with
     * CLIENT_INTERRUPT instead of sending.
     */
    public void interrupt(final OnInterruptListener callback) {
        this.interrupted = true;
        // Abort is sent only once the server has assigned a task id. Before that, the callback
        // is told of success at once.
        if (!"-1".equals(this.upId)) {
            Request request = Request.newRequest("/up/abt");
            String upRequest = this.getUpRequestHead();
            request.header("up-req", upRequest);
            this.setHead(request);
            LWP.ask(request, new UploadReply(callback) {
                public void on(Response r) {
                    switch (r.status()) {
                        case OK:
                            try {
                                this.processOk(r);
                            } catch (IOException e) {
                                UploaderV1.logger.error("[upload] interrupt process response occur error", e);
                                this.callback.onFailed(ErrorMsg.FILE_READ_ERROR);
                            }
                            break;
                        default:
                            UploaderV1.logger.warn("[upload] interrupt response code " + r.status().code);
                            this.callback.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                    }

                }

                public void processOk(Response r) throws IOException {
                    // The task id is returned under "upId", so the caller can keep it for a later
                    // uploadFile.
                    UploaderV1.this.resMapping.put(UploaderV1.UPLOAD_ID, UploaderV1.this.upId);
                    ((OnInterruptListener) this.callback).onSuccess(UploaderV1.this.resMapping);
                }
            });
        } else {
            this.resMapping.put(UPLOAD_ID, this.upId);
            callback.onSuccess(this.resMapping);
        }
    }

    /**
     * Returns the bytes from upFrag*segIdx to the next fragment boundary, cut at the end of the
     * file. With size 250000 and upFrag 100000, index 2 gives 50000 bytes from 200000, and index 3
     * gives null. An uncommitted stream gets null for that partial tail, since the file may still
     * grow. A short read also gives null.
     */
    private byte[] getFragBuf(int segIdx) throws IOException {
        int size = (int) this.file.length();
        int fragStart = this.upFrag * segIdx;
        int fragSize = this.upFrag;
        byte[] buf = null;
        if (fragStart >= size) {
            buf = null;
        } else {
            if (this.upFrag + fragStart > size) {
                if (this.isStreamming && !this.canRecursive.get()) {
                    return null;
                }

                fragSize = size - fragStart;
            }

            buf = new byte[fragSize];
            // The file is opened for each fragment and closed in the finally block, even when the
            // seek or read throws.
            RandomAccessFile raf = new RandomAccessFile(this.file, "r");
            int read;
            try {
                raf.seek(fragStart);
                read = raf.read(buf);
            } finally {
                this.close(raf);
            }
            if (read != buf.length) {
                buf = null;
            }
        }

        return buf;
    }

    /**
     * Sends one fragment. An OK reply updates the index and then sends the next fragment, commits,
     * or stops while a stream is uncommitted. The repeat runs from the reply callback, not as
     * nested calls on the stack.
     */
    public void uploadFragRecursiveIfNeed(final long timeout, final OnUploadFragListener listener) {
        if (this.interrupted) {
            listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
        } else {
            // For a stream, a trigger that arrives while a request is in flight is dropped.
            // Complete files skip this guard and move strictly from reply to request.
            if (this.isStreamming && !this.askingOrNot.compareAndSet(false, true)) {
                return;
            }

            byte[] buf = null;
            try {
                buf = this.getFragBuf(this.upIdx);
            } catch (IOException e) {
                listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
                this.askingOrNot.compareAndSet(true, false);
                return;
            }

            // There is nothing to send, so no request goes out and the guard is released for a
            // later trigger.
            if (buf == null) {
                this.askingOrNot.compareAndSet(true, false);
            } else {
                // The byte offset at the end of this slice: with upFrag 100000, index 2 and 50000
                // bytes, it is 250000.
                final int offset = this.upFrag * this.upIdx + buf.length;
                Request request = Request.newRequest(UPLOAD_EXECUTE);
                request.payload(buf);
                String upReqHead = this.getUpRequestHead();
                String upRequest = upReqHead + ";" + this.getFlags(false);
                request.header(UP_REQUEST, upRequest);
                this.setHead(request);
                logger.info("[Upload] send frag " + upReqHead);
                LWP.ask(request, new UploadReply(listener) {
                    public void on(Response r) {
                        switch (r.status()) {
                            case OK:
                                try {
                                    this.processOk(r);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    this.callback.onFailed(ErrorMsg.FILE_READ_ERROR);
                                    UploaderV1.this.askingOrNot.compareAndSet(true, false);
                                }
                                break;
                            default:
                                this.callback.onFailed(ErrorMsg.UNKNOWN_ERROR);
                                UploaderV1.this.askingOrNot.compareAndSet(true, false);
                        }

                    }

                    public void processOk(Response r) throws IOException {
                        String upResponse = r.header(UploaderV1.UP_RESPONSE);
                        UpResponse resp = UploadTools.parseResponse(upResponse, r.payload());
                        String id = resp.getTaskId();
                        UploaderV1.this.fileLength = (int) UploaderV1.this.file.length();
                        UploaderV1.this.upIdx = resp.getUpIdx();
                        int realOffset = offset;
                        // A new task id makes the locally computed offset meaningless, so the
                        // server's index times upFrag is used instead.
                        if (!UploaderV1.this.upId.equals(id)) {
                            UploaderV1.this.upId = id;
                            String tmp = r.header(UploaderV1.UP_IP);
                            if (tmp != null) {
                                UploaderV1.this.uip = Long.valueOf(tmp);
                            }
                            realOffset = UploaderV1.this.upIdx * UploaderV1.this.upFrag;
                        }
                        listener.onUploadProcess(UploaderV1.this.fileLength, realOffset);
                        // Released before the next step, so the call made below can claim it
                        // again.
                        UploaderV1.this.askingOrNot.compareAndSet(true, false);

                        if (UploaderV1.this.canRecursive.get()) {
                            // the remaining bytes fit into the last fragment, which is sent with the commit
                            if (UploaderV1.this.fileLength - realOffset <= UploaderV1.this.upFrag) {
                                // For example, fileLength 250000 with realOffset 200000 leaves
                                // 50000, which fits in one upFrag of 100000, so commit carries the
                                // tail. The commit's outcome is passed to uploadCallback.
                                UploaderV1.this.commit(timeout, new OnCommitListener() {
                                    public void onSuccess() {
                                        uploadCallback.onSuccess(resMapping);
                                    }

                                    public void onFailed(ErrorMsg.EStatus status) {
                                        UploaderV1.logger.warn("[upload] commit failed");
                                        uploadCallback.onFailed(getExtra(), status);
                                    }
                                });
                            } else {
                                UploaderV1.this.uploadFragRecursiveIfNeed(timeout, UploaderV1.this.getFragListener(timeout));
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * A new adapter on each call. It forwards to uploadCallback with a getExtra snapshot, and on
     * failure it also stops the observer so a stream stops triggering sends.
     */
    protected OnUploadFragListener getFragListener(final long timeout) {
        return new OnUploadFragListener() {
            public void onUploadProcess(int length, int offset) {
                uploadCallback.onUploadProcess(getExtra(), length, offset);
            }

            public void onSuccess() {
                uploadCallback.onSuccess(resMapping);
            }

            public void onFailed(ErrorMsg.EStatus status) {
                stopObserver();
                uploadCallback.onFailed(getExtra(), status);
            }
        };
    }

    private void stopObserver() {
        FileObserver o = this.observer;
        if (o != null) {
            o.stopWatching();
            this.observer = null;
        }
    }

    /**
     * A snapshot of the resumable state. Passing it back to uploadFile restores upId, upIdx,
     * upFrag and uip.
     */
    public UploaderExtra getExtra() {
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(this.file.getPath());
        extra.setMimeType(this.mimeType);
        extra.setUip(this.uip);
        extra.setUpId(this.upId);
        extra.setUpIdx(this.upIdx);
        extra.setMediaId(this.isMediaId);
        extra.setUpFrag(this.upFrag);
        return extra;
    }

    /**
     * Event 2 matches FileObserver.MODIFY, so each write to the file tries one fragment, limited
     * by askingOrNot. The observer is kept in a field so commitStreaming and stopObserver can stop
     * it.
     */
    private void uploadStreamFile(final long timeout, String file) {
        this.observer = new FileObserver(file) {
            public void onEvent(int event, String path) {
                switch (event) {
                    case 2:
                        UploaderV1.this.uploadFragRecursiveIfNeed(timeout, UploaderV1.this.getFragListener(timeout));
                        break;
                    default:
                        break;
                }

            }
        };
        this.observer.startWatching();
    }

    public void close(RandomAccessFile out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Reads the whole file in 16 KB blocks. Any exception leaves 0, so the commit then sends
     * "crc32=0".
     */
    private long crc32() {
        InputStream is = null;
        long crc = 0L;

        try {
            CRC32 checksum = new CRC32();
            is = new FileInputStream(this.file);
            byte[] buf = new byte[16384];

            int n;
            while ((n = is.read(buf)) > 0) {
                checksum.update(buf, 0, n);
            }

            is.close();
            crc = checksum.getValue();
            return crc;
        } catch (Exception ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

        }

        return crc;
    }

    /**
     * uip is sent only once it is positive. Requests that are not streaming are marked with the
     * SLAVER attribute.
     */
    private void setHead(Request request) {
        if (this.uip > 0L) {
            request.header(UP_IP, String.valueOf(this.uip));
        }

        if (!this.isStreamming) {
            request.attr(Attributes.SLAVER).set(true);
        }
    }

    /**
     * Wraps the caller's listener. onSuccess and onFailed forward only when the path is still in
     * uploaders, so whichever terminal event comes first wins and later ones are only logged.
     * Progress is always forwarded.
     */
    public void setOnFileCallback(final Uploader.OnFileUploadListener listener) {
        this.uploadCallback = new OnFileUploadListener() {
            public void onSuccess(Map<String, String> res) {
                Boolean val = UploaderV1.uploaders.remove(UploaderV1.this.file.getPath());
                if (val == null) {
                    UploaderV1.logger.warnFormat("[Upload] upload remove listener failed, %s", new Object[]{UploaderV1.this.file.getPath()});
                } else {
                    listener.onSuccess(res);
                    long endTime = SystemClock.elapsedRealtime();
                    UploaderV1.logger.infoFormat("[Upload] upload %s %s used %s ms", new Object[]{Integer.valueOf(UploaderV1.this.fileLength), UploaderV1.this.file.getName(), Long.valueOf(endTime - UploaderV1.this.startTime)});
                }

            }

            public void onFailed(UploaderExtra extra, ErrorMsg.EStatus response) {
                Boolean val = UploaderV1.uploaders.remove(UploaderV1.this.file.getPath());
                if (val != null) {
                    listener.onFailed(extra, response);
                    UploaderV1.logger.warnFormat("[Upload] %s, failed, %s", new Object[]{UploaderV1.this.file.getName(), response});
                } else {
                    UploaderV1.logger.warnFormat("[Upload] %s, already remove, %s", new Object[]{UploaderV1.this.file.getName(), response});
                }

            }

            public void onUploadProcess(UploaderExtra extra, int fileLength, int offset) {
                listener.onUploadProcess(extra, fileLength, offset);
                UploaderV1.logger.info(String.format("[Upload] uploading %s with %s/%s", new Object[]{UploaderV1.this.file.getName(), offset, fileLength}));
            }
        };
    }

    /**
     * Returns null after calling onFailed when the parameters are empty, the file is missing, the
     * file is empty while not streaming, or construction throws. A stream may start empty because
     * it is expected to grow.
     */
    public static UploaderV1 uploadFile(String uploadUrl, long connectTimeoutMillis, boolean isStreamming, UploaderExtra uploadExtra, Uploader.OnFileUploadListener callback, boolean wifiOnly) {
        UploaderV1 uploader = null;
        if (uploadExtra != null && !TextUtils.isEmpty(uploadExtra.getFilePath())) {
            File file = new File(uploadExtra.getFilePath());
            if (file.exists() && (isStreamming || file.length() != 0L)) {
                try {
                    uploader = new UploaderV1(uploadUrl, file, uploadExtra.getMimeType(), isStreamming);
                } catch (Throwable e) {
                    callback.onFailed(uploadExtra, ErrorMsg.UNKNOWN_ERROR);
                    logger.error("[Upload] Upload file occur unknown error", e);
                    return null;
                }

                if (uploadExtra.isAvatar()) {
                    uploader.isAvatar = true;
                }

                if (uploadExtra.isHd()) {
                    uploader.isHd = true;
                }

                if (uploadExtra.isPrivate()) {
                    uploader.isPrivate = true;
                }

                if (uploadExtra.isMediaId()) {
                    uploader.isMediaId = true;
                }

                uploader.wifiOnly = wifiOnly;
                if (uploadExtra.getUpId() != null) {
                    uploader.upId = uploadExtra.getUpId();
                }

                // A saved index is used only when it is positive, and a non-positive saved size
                // resets it to 0. These values go into the begin header, and the begin reply then
                // replaces them.
                if (uploadExtra.getUpIdx() > 0) {
                    uploader.upIdx = uploadExtra.getUpIdx();
                    int extraFrag = uploadExtra.getUpFrag();
                    if (extraFrag <= 0) {
                        uploader.upIdx = 0;
                    } else {
                        uploader.upFrag = extraFrag;
                    }
                }

                if (uploadExtra.getUip() > 0L) {
                    uploader.uip = uploadExtra.getUip();
                }

                String path = file.getPath();
                // Registered before prepare sends anything, so every callback from that request
                // finds the entry.
                uploaders.put(path, true);
                uploader.setOnFileCallback(callback);
                uploader.prepare(connectTimeoutMillis);
            } else {
                callback.onFailed(uploadExtra, ErrorMsg.FILE_SIZE_ZERO);
                logger.warn("[Upload] Upload file not exist or length zero: " + uploadExtra.getFilePath());
            }

            return uploader;
        } else {
            callback.onFailed(uploadExtra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.warn("[Upload] Upload file parameters empty");
            return null;
        }
    }

    /**
     * For example "-1;-1;<type>" before the begin reply.
     */
    String getUpRequestHead() {
        return this.upId + ";" + this.upIdx + ";" + this.mediaType.getValue();
    }

    /**
     * Outside a commit this gives "flag=stm" or "". A commit joins the set flags with & and
     * removes the trailing &, so hd plus private gives "flag=hd&pri". It returns null when no flag
     * is set.
     */
    String getFlags(boolean isCommit) {
        String ret = "";
        StringBuilder flags;
        if (!isCommit) {
            ret = this.isStreamming ? "flag=stm" : "";
        } else {
            flags = null;
            if (this.isAvatar || this.isHd || this.isMediaId || this.isPrivate || this.isStreamming) {
                flags = new StringBuilder();
                flags.append("flag=");
                if (this.isAvatar) {
                    flags.append("ava&");
                }

                if (this.isHd) {
                    flags.append("hd&");
                }

                if (this.isMediaId) {
                    flags.append("mi&");
                }

                if (this.isPrivate) {
                    flags.append("pri&");
                }

                if (this.isStreamming) {
                    flags.append("stm&");
                }
            }

            ret = flags == null ? null : flags.toString().substring(0, flags.length() - 1);
        }

        return ret;
    }

    private String getCheckSum() {
        return "crc32=" + this.crc32();
    }

    public interface UploadListener {
        public void onSuccess();

        public void onFailed(ErrorMsg.EStatus status);
    }

    public interface OnBeginListener extends UploaderV1.UploadListener {
    }

    public interface OnCommitListener extends UploaderV1.UploadListener {
    }

    /**
     * Success carries the result map, which holds the task id.
     */
    public interface OnInterruptListener extends UploaderV1.UploadListener {
        void onSuccess(Map<String, String> result);

        @Override
        void onFailed(ErrorMsg.EStatus status);
    }

    /**
     * Reports total bytes and bytes sent so far.
     */
    public interface OnUploadFragListener extends UploaderV1.UploadListener {
        void onUploadProcess(int total, int offset);
    }
}

// Stand-in for the mtop SDK class mtopsdk.mtop.upload.FileUploadMgr: uploads files to the gateway's file
// service. The service cannot be reached here: a task starts and then fails with a network error.
package mtopsdk.mtop.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class FileUploadMgr {
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();
    private final Map<UploadFileInfo, Boolean> tasks = new ConcurrentHashMap<UploadFileInfo, Boolean>();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public boolean addTask(final UploadFileInfo info, FileUploadBaseListener listener) {
        final FileUploadBaseListener l = listener != null ? listener : info == null ? null : info.listener;
        if (info == null || !info.isValid()) {
            if (l != null) {
                l.onError(ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR, "invalid upload file info", null);
            }
            return false;
        }
        tasks.put(info, Boolean.TRUE);
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                if (tasks.remove(info) == null || l == null) {
                    return;
                }
                l.onStart();
                l.onError(ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR, null);
            }
        });
        return true;
    }

    public boolean addTask(UploadFileInfo info) {
        return addTask(info, null);
    }

    public boolean removeTask(UploadFileInfo info) {
        return info != null && tasks.remove(info) != null;
    }
}

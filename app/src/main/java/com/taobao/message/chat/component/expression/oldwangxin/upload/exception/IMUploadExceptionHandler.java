/*
 * Reacts to a failed upload by taking one branch from an ordered chain of checks on the
 * exception's code, the device's network state and substrings of its message. The chosen branch
 * logs, records through FileUploadPointer, shows a toast, wipes the cache folder or changes the
 * static upload address. Checks run top to bottom and the first match wins. The network-state test
 * sits inside the third branch, so it outranks every message-based branch after it. Every toast is
 * posted through UIHandler, so handle itself can run off the main thread.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.exception;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer;
import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;

public class IMUploadExceptionHandler implements IUploadExceptionHandler {

    /**
     * Built by swapping the leading https of the address for http, which gives a plain-HTTP
     * variant of the upload address.
     */
    public static final String DEGREE_URL_HTTP = "https://upload.example/ul".replaceFirst("https", "http");

    /**
     * Keeps https but reaches the host by IP. It is written into IMUploadRequest.degreeUploadUrl
     * when host lookup fails.
     */
    public static final String DEGREE_URL_IP = "https://203.0.113.76/ul";

    @Override
    public void handle(UploadException e) {
        // A null exception is only logged and then returned from, so nothing below needs its own
        // null check on e.
        if (e == null) {
            LogProxy.getInstance().e("cbq@emotion","e is null!");
            return;
        }

        if (e != null) {
            LogProxy.getInstance().e("cbq@emotion",e.toString());
        }

        // The message may be null or empty, so every message-based branch below checks
        // TextUtils.isEmpty before calling contains.
        String errorMsg = e.getMessage();
        int code = e.getCode();

        // Numeric codes are tested before message text. An exception with code 997 whose message
        // also contains ENOSPC is only logged as a timeout, and its cache is left alone.
        if (code == 997) {
            //上传超时 SOCKET_TIME_OUT
            LogProxy.getInstance().i("cbq@emotion","上传超时 SOCKET_TIME_OUT" );
        } else if (code == 65440) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), "文件不存在或者长度为0", Toast.LENGTH_LONG).show();
                }
            });
        } else if (code == 65445//无网络
                || NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
            // Reached when the code is 65445, or for any code not matched above when the device
            // reports no network. For example, a 410 raised while offline lands here, so the token
            // failure is not recorded and the user sees the network toast instead.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.upload_network_error, Toast.LENGTH_LONG).show();
                }
            });
        } else if (code == 410) {//token过期
            // The expiry is recorded through FileUploadPointer before the log line and the
            // restart-needed toast.
            FileUploadPointer.getInstance().pointToken();
            LogProxy.getInstance().i("cbq@emotion","文件上传 token过期");
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.upload_failed_need_reboot, Toast.LENGTH_LONG).show();
                }
            });
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("ENOSPC")) {//手机空间不足或者单个文件数量超出系统限制
            FileUploadPointer.getInstance().pointENOSPC(e);
            LogProxy.getInstance().i("cbq@emotion", "文件上传 ENOSPC手机空间不足或者单个文件数量超出系统限制");
            // The path is checked for emptiness and existence first. With no cache folder, the
            // ENOSPC case only records and logs, with no toast and no delete.
            final String fileCachePath = StorageConfig.getFilePath();
            if (!TextUtils.isEmpty(fileCachePath) && new File(fileCachePath).exists()) {//检查缓存文件夹
                // Deleting walks the whole tree, so it runs on the ThreadPoolProxy pool rather
                // than on the thread that called handle.
                ThreadPoolProxy.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the UI thread before the delete runs on the pool
                        // thread, so the user sees it even if the delete fails. The cache folder
                        // is deleted together with its contents.
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SysUtil.getApplication(), R.string.upload_failed_need_wait, Toast.LENGTH_LONG).show();
                            }
                        });
                        File file = new File(StorageConfig.getFilePath());
                        deleteRecursively(file);
                    }
                });

            }
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("Connection reset by peer")) {
            // Only recorded and logged; the user is shown nothing for this message.
            FileUploadPointer.getInstance().pointSSL(errorMsg);
            LogProxy.getInstance().i("cbq@emotion","文件上传 Connection reset by peer");
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("No address associated with hostname")) {//https域名替换IP，不要降级成http
            FileUploadPointer.getInstance().pointDNS(errorMsg);
            LogProxy.getInstance().i("cbq@emotion","文件上传 No address associated with hostname");
            // Writes a static field on IMUploadRequest, so the switch outlives this call and is
            // seen by every later reader of that field. The https IP address is used here, not the
            // http constant.
            IMUploadRequest.degreeUploadUrl = DEGREE_URL_IP;
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("/dev/null/")) {
            FileUploadPointer.getInstance().pointDevNull();
            LogProxy.getInstance().i("cbq@emotion","文件上传 /dev/null/");
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.upload_failed_need_reinstall, Toast.LENGTH_LONG).show();
                }
            });
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("ENOTDIR")) {//sdcard有问题
            // Records and logs the ENOTDIR case, then toasts an SD-card error to the user.
            FileUploadPointer.getInstance().pointENOTDIR();
            LogProxy.getInstance().i("cbq@emotion","文件上传 ENOTDIR");
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.upload_failed_sdcard_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Deletes depth first because File.delete removes a directory only when it is empty. listFiles
     * returns null for a plain file or an unreadable directory, so the loop is skipped and delete
     * is tried on the node itself.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

}

/*
 * Chooses the byte size of the next upload segment from the file's total size, the network state
 * and how much has already been sent. The total comes from the saved upload history when that has
 * a non-zero size, otherwise from the file on disk. The result is capped at the bytes still
 * remaining.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.strategy;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;
import com.taobao.message.kit.network.NetworkUtil;

import java.io.File;

public class IMFixSizeDecisionStratrgy implements ISizeDecisionStrategy {

    @Override
    public long decide(FileKey fileInfo, ISegmentProvider provider) {
        long totalFileSize = 0;
        FileHistory fileHistory = provider.provide(fileInfo);
        if (fileHistory != null && fileHistory.fileSize != 0L) {
            totalFileSize = fileHistory.fileSize;
        } else {
            File file = new File(fileInfo.filePath);
            totalFileSize = file.length();
        }

         // A missing or unreadable file reports length 0, so the method returns 0 instead of a
         // chunk size.
         if (totalFileSize <= 0) {
             return 0;
         }
        // files above 6M keep this default chunk size
        int CHUNK_SIZE = 2000 * 1024;

        if (totalFileSize <= 800*1000 && NetworkUtil.isBadNetworkStatus() ) {
            // On a bad network, a small file is split into about five pieces; for example, 500000
            // bytes gives chunks of 500000/5+1 = 100001.
            CHUNK_SIZE = (int) (totalFileSize / 5)+1;
        } else if( totalFileSize <= 2*1024*1024){//be in (0,2M]
             CHUNK_SIZE = 280*1000+6000;
        } else if( totalFileSize <= 4*1024*1024){//be in (2M,4M]
            CHUNK_SIZE = 500*1000+12000;
        }else if( totalFileSize <= 6*1024*1024){//be in (4M,6M]
            CHUNK_SIZE = 1000*1024;
        }

        long uploadedSize = fileHistory != null ? fileHistory.uploadedSize : 0L;
        // The chunk is clamped to the bytes still left: a 3145728-byte file falls in (2M,4M] for
        // 512000, but with 3000000 already uploaded it gets 145728.
        if(CHUNK_SIZE > (totalFileSize - uploadedSize)){
            CHUNK_SIZE = (int) (totalFileSize - uploadedSize);
        }

        return CHUNK_SIZE;
    }

    @Override
    public void uploadSuccess() {

    }

    @Override
    public void uploadFail() {

    }

    @Override
    public void onNetStatusChange() {

    }

}

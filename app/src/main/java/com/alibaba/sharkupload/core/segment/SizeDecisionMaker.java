// Stand-in for the class SizeDecisionMaker of the segmented upload SDK (com.alibaba.sharkupload.core.segment): the next
// segment of a file starts where the uploaded part ends, is numbered after the last one, and is as long as the strategy
// says, but no longer than what is left of the file. Success, failure and network changes go to the strategy.
// It lies in src/main/java because it uses the tree's ISizeDecisionStrategy and ISegmentProvider.
package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;

public class SizeDecisionMaker implements ISizeDecisionMaker {
    private final ISizeDecisionStrategy strategy;
    private final ISegmentProvider provider;

    public SizeDecisionMaker(ISizeDecisionStrategy strategy, ISegmentProvider provider) {
        this.strategy = strategy;
        this.provider = provider;
    }

    @Override
    public FileSegment decide(FileKey file) {
        FileHistory history = provider.provide(file);
        long start = history.uploadedSize == null ? 0 : history.uploadedSize;
        long left = (history.fileSize == null ? 0 : history.fileSize) - start;
        FileSegment segment = new FileSegment();
        segment.fileKey = file;
        segment.startPosition = start;
        segment.index = history.lastUploadIndex == null ? 0 : history.lastUploadIndex + 1;
        segment.size = Math.max(0, Math.min(strategy.decide(file, provider), left));
        return segment;
    }

    @Override
    public void uploadFail() {
        strategy.uploadFail();
    }

    @Override
    public void uploadSuccess() {
        strategy.uploadSuccess();
    }

    @Override
    public void onNetStatusChange() {
        strategy.onNetStatusChange();
    }
}

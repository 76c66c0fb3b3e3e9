// Stand-in for the message SDK class com.taobao.message.support.folder.transformer.FolderRemindTransformer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.folder.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.DataPackage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class FolderRemindTransformer implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public FolderRemindTransformer() {
    }
    public FolderRemindTransformer(String p0) {
    }
    // The stand-in hands each package on unchanged.
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream;
    }
}

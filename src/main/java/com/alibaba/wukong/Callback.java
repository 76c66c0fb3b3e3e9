// Stand-in for the IM SDK interface Callback (com.alibaba.wukong.Callback): callback: the methods the app's implementations give. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.wukong;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.bytes.ByteArray;
import com.alibaba.mobileim.kit.chat.task.item.Image;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.tixel.api.android.camera.CameraClient;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface Callback {
    void onOpen(com.taobao.tixel.api.android.camera.CameraClient client);

    void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient client);

    void onStop(com.taobao.tixel.api.android.camera.CameraClient client);

    void onConfigure(com.taobao.tixel.api.android.camera.CameraClient client);

    void onError(com.taobao.tixel.api.android.camera.CameraClient client, int error, Exception exception);

    Void callback();

    void onComplete(List<Image> imageResultList);

    void onCancel();

    void onData(Map<String, Object> dataMap);

    void recordSuccess();

    void recordFailure(String msg, Throwable t);

    void onResponseCode(int i, Map<String, List<String>> map);

    void onDataReceiveSize(int i, int i1, ByteArray byteArray);

    void onFinish(DefaultFinishEvent defaultFinishEvent);

    void onSuccess(Void data);

    void onFailed();

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;

    void onException(String code, String reason);

    void onProgress(Void data, int progress);

    void apply(Response response);

    void onStart(BioDownloadTask task);
}

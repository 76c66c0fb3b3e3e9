/*
 * Sends JSON POST requests and downloads files over one shared OkHttp client. A POST goes to the
 * configured base URL plus the request path. It runs either on OkHttp's background threads or
 * blocking on the caller's thread, and both paths feed the body text into doBack, which unwraps a
 * response envelope and converts its data into the request's result class. Failures reach the
 * callback as -3 for transport errors and -2 for empty or unparsable responses, and a non-200
 * envelope code is passed on as it is. Downloads always run asynchronously and stream to a file
 * with progress callbacks.
 */
package com.alibaba.security.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.common.http.interfaces.OnDownloadCallBack;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.http.model.ApiResponse;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager extends BaseHttpManager {

    public static final String TAG = "OkHttpManager";

    /**
     * Built once per manager; an OkHttp client keeps its own connection pool and threads, so
     * reusing this one shares them across calls.
     */
    public OkHttpClient mOkHttpClient;

    static {
        ReportUtil.addClassCallTime(518635160);
    }

    public OkHttpManager(Context context) {
        super(context);
        mOkHttpClient = new OkHttpClient.Builder().build();
    }

    @Override
    public void doGetRequest(final BaseHttpRequest request, final OnHttpCallBack callBack) {
    }

    @Override
    public void doPostRequest(final BaseHttpRequest request, final OnHttpCallBack callBack) {
        // The body is sent as application/json; the path is appended to the base URL with no
        // separator added, so one of the two must supply the slash.
        String json = request.body();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        Request.Builder builder = new Request.Builder();
        builder.url(HttpConfig.getBaseUrl() + request.path()).post(requestBody);

        Request post = builder.build();
        Call call = mOkHttpClient.newCall(post);

        // In async mode this method returns at once, and the callbacks run on OkHttp's dispatcher
        // thread, not the caller's.
        if (request.isAsync()) {
            call.enqueue(new Callback() {
                @Override public void onFailure(Call call,  IOException e) {
                    callBack.onFail(-3, "网络请求错误: " + e.getMessage());
                }

                @Override public void onResponse(Call call,  Response response) throws IOException {
                    if (response == null || response.body() == null) {
                        callBack.onFail(-2, "网络数据返回为空");
                        return;
                    }
                    // string() reads and closes the body, so it can be consumed only once.
                    String data = response.body().string();
                    doBack(request, callBack, data);
                }
            });
            return;
        }

        // Sync mode blocks the calling thread until the response arrives, so on Android it must
        // not run on the main thread.
        try {
            Response response = call.execute();
            if (response == null || response.body() == null) {
                callBack.onFail(-2, "网络数据返回为空");
                return;
            }
            doBack(request, callBack, response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFail(-3, "网络请求错误: " + e.getMessage());
        }

    }

    private void doBack(BaseHttpRequest request, OnHttpCallBack callBack, String data) {
        Logging.d(TAG, "post response: " + request.classType().getSimpleName()  + " data: " + data);
        try {
            // The server wraps results as code, message and data; any exception here, including
            // one from converting code to an integer, is reported as the -2 parse failure.
            ApiResponse apiResponse = JsonUtils.parseObject(data, ApiResponse.class);
            if (apiResponse == null) {
                callBack.onFail(-2, "网络数据返回为空");
                return;
            }
            // Only 200 counts as success; other codes go to onFail with the server's own code and
            // message.
            if (Integer.valueOf(apiResponse.code) != 200) {
                callBack.onFail(Integer.valueOf(apiResponse.code), apiResponse.message);
                return;
            }
            Object obj = apiResponse.data;
            if (obj == null) {
                // A 200 response with no data still succeeds, with a null result.
                callBack.onSuccess(null);
                return;
            }
            // data arrives as a generic JSON object, so it is written back to text and parsed
            // again to get an instance of the request's class.
            callBack.onSuccess(JsonUtils.parseObject(JsonUtils.toJSONString(obj), request.classType()));
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(-2, "网络数据解析失败");
        }
    }

    @Override
    public void doDownload(final String url, final String saveDir, final OnDownloadCallBack listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                listener.onDownloadError(url, "网络错误: " + e.getMessage());
            }

            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                long total = 0;

                // The directory path returned here becomes the parent of the saved file and is the
                // path handed to onDownloadFinish.
                String saveFilePath = isExistDir(saveDir);

                if (TextUtils.isEmpty(saveDir)) {
                    listener.onDownloadError(url, "下载失败，目录创建失败");
                    return;
                }

                try {
                    is = response.body().byteStream();
                    // A non-2xx status stops before any file is created and reports the HTTP code.
                    if (!response.isSuccessful()) {
                        listener.onDownloadError(url, "下载失败: " + response.code());
                        return;
                    }
                    // contentLength is -1 when unknown; progress is reported only when it is
                    // positive.
                    long contentLength = response.body().contentLength();

                    // The file is named after the URL; FileOutputStream truncates any existing
                    // file of that name.
                    File file = new File(saveFilePath, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        if (contentLength > 0) {
                            // Example: 512 of 2048 bytes gives 0.25 times 100, so progress is 25;
                            // the float division keeps the ratio from truncating to 0.
                            int progress = (int) ((total * 1.0f / contentLength) * 100);
                            listener.onDownloading(url, progress);
                        }
                    }
                    fos.flush();
                    // The contentLength passed here may be -1 when the server sent no length.
                    listener.onDownloadFinish(url, saveFilePath, contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onDownloadError(url, "下载异常: " + e.getMessage());
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

}

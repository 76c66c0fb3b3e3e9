/*
 * Uploads a local file for an account through a blocking network request, after first making sure
 * a sign key and token are cached for that account. When the cache lacks them, a token is fetched
 * from the protocol service, parsed and saved, and the same request is sent from that callback.
 * Callers reach the uploader through the instance built in the static initializer.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import androidx.annotation.WorkerThread;

import com.alibaba.anynetwork.AnyNetworkManager;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;

import java.io.File;

public class Uploader {
    private static Uploader instance;

    static {
        instance = new Uploader();
    }

    public Uploader() {
    }

    public static Uploader getInstance() {
        return instance;
    }

    /**
     * Must run off the main thread, because syncRequest is called on the calling thread.
     * wxCallback must be non-null: it receives every error raised here and is passed to
     * IMUploadRequest for the result.
     */
    @WorkerThread
    public void upload(final Account account, final String path, final int width, final int height, final String mineType, final IWxCallback wxCallback) {
        final File file = new File(path);
        // A missing file fails at once with code 0 and the localized upload-failure text.
        if (!file.exists()) {
            wxCallback.onError(0, Env.getApplication().getString(R.string.upload_fail));
            return;
        }
        String[] signKeyAndToken = HttpTokenManager.getInstance().getSignKeyAndToken(account.getLid());
        String key = null;
        String token = null;
        // The cached value counts only as an array of exactly two, key then token, with both
        // non-empty; anything else triggers a fresh fetch.
        if(signKeyAndToken != null && signKeyAndToken.length == 2) {
            key = signKeyAndToken[0];
            token = signKeyAndToken[1];
        }
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token)) {
            IMUploadRequest request = new IMUploadRequest(account.getLid(), path, (int)file.length(), width, height, mineType, wxCallback);
            AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
        } else {
            // The fetched token is saved to HttpTokenManager before the request is built and sent.
            // A fetch failure is passed straight to wxCallback with its code and message.
            GlobalContainer.getInstance().get(CascProtocolService.class).getToken(account.getLid(), WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {
                @Override
                public void onSuccess(String s) {
                    HttpTokenManager.getInstance().parseAndSaveSignToken(account.getLid(), s);
                    IMUploadRequest request = new IMUploadRequest(account.getLid(), path, (int) file.length(), width, height, mineType, wxCallback);
                    AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    wxCallback.onError(errorCode, errorMessage);
                }
            });
        }
    }
}

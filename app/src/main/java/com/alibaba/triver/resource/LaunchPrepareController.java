/*
 * Runs the launch-preparation flow of BasePrepareController for one mini-app. The constructor
 * binds the prepare context and callback and then installs the step interceptors. An
 * AppPrepareChecker is always installed, and a LocalDebugInterceptor is added only when
 * CommonUtils.isApkDebug() is true. When app info arrives, its name, logo and description are
 * copied into an EntryInfo on the context, and errors are passed to the base class.
 */
package com.alibaba.triver.resource;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.triver.resource.debug.LocalDebugInterceptor;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchPrepareController extends BasePrepareController {

    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);

    private static final String TAG = "Ariver:LaunchPrepareController";

    /**
     * tinyApp配置或者离线包有问题的错误码
     */
    private static final int NORMAL_ERROR_CODE = 1001;
    private static final int DEBUG_ERROR_CODE = 50002;

    /**
     * tinyApp配置或者离线包不存在时的处理页
     */
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d";

    /**
     * The context and callback are bound before the interceptors are set, and the checker is
     * placed ahead of the debug interceptor in the list.
     */
    public LaunchPrepareController(PrepareContext context, PrepareCallback callback){
        bindContext(context, callback);
        List<StepInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new AppPrepareChecker());
        if (CommonUtils.isApkDebug()){
            interceptors.add(new LocalDebugInterceptor());
        }
        setInterceptors(interceptors);
    }

    /**
     * Assumes getAppInfoModel() is non-null, since a missing info model throws
     * NullPointerException here. A new EntryInfo is filled with only the title, icon URL and
     * slogan.
     */
    @Override
    public void onGetAppInfo(@NonNull AppModel appInfo) {
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = appInfo.getAppInfoModel().getName();
        entryInfo.iconUrl = appInfo.getAppInfoModel().getLogo();
        entryInfo.slogan = appInfo.getAppInfoModel().getDesc();
        context.setEntryInfo(entryInfo);
    }

    /**
     * Adds nothing to the base handling of a prepare error.
     */
    @Override
    public void moveToError(PrepareException prepareException) {
        super.moveToError(prepareException);
    }
}

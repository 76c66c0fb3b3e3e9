/*
 * Sends monitoring records about the main APK update popup to the EMAS publish service when that
 * service is present, and does nothing otherwise. Exceptions thrown while building or sending a
 * record are printed and not rethrown, so reporting does not interrupt the caller.
 */
package update.apk;

import com.alibaba.emas.publish.EmasPublishService;
import com.alibaba.emas.publish.channel.ut.PublishUtRequest;
import com.taobao.update.apk.ApkUpdateContext;

/**
 * 上报服务非强依赖
 */
public final class ApkUpdateReporter {

    public Boolean emasAvailable;

    //提交apk更新通知页面相关通知
    public void commitNotify(ApkUpdateContext context, String dimActionValue, Boolean dimSuccessValue,
                             String dimErrorMsgValue){
        try {
            if(hasEmasPublish()){
                PublishUtRequest publishUtRequest = new PublishUtRequest();
                // The product, application and batch ids are read from context.mainUpdate and sent
                // as strings.
                publishUtRequest.dimProductIdValue = String.valueOf(context.mainUpdate.productId);
                publishUtRequest.dimApplicationIdValue = String.valueOf(context.mainUpdate.applicationId);
                publishUtRequest.dimBatchIdValue = String.valueOf(context.mainUpdate.batchId);
                publishUtRequest.dimBizValue = "main";
                publishUtRequest.dimNoticeTypeValue = "POPUP";
                publishUtRequest.dimActionValue = dimActionValue;
                // String.valueOf turns a null Boolean into "null" instead of throwing.
                publishUtRequest.dimSuccessValue = String.valueOf(dimSuccessValue);
                publishUtRequest.dimErrorMsgValue = dimErrorMsgValue;
                EmasPublishService.getInstance().commitAppmonitor(publishUtRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //检查是否集成了EMAS发布服务，结果只检查一次并缓存
    public boolean hasEmasPublish() {
        // emasAvailable stays null until the first check and then holds the cached result.
        // Catching Throwable also covers class loading errors such as NoClassDefFoundError.
        if (emasAvailable == null) {
            try {
                Class.forName(EmasPublishService.class.getName());
                emasAvailable = true;
            } catch (Throwable throwable) {
                emasAvailable = false;
            }
        }
        return emasAvailable;
    }
}

/*
 * Forwards APK update download and use outcomes to SlideLoad for the pod named for the "main"
 * group. Both methods look up the slide updater's ResultDO under that pod name. They send its
 * statData and the digest of its first resource, with status 0 for success and -1 for failure.
 */
package update.apk;

import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.adapter.SlideMonitor;
import com.taobao.update.apk.ApkUpdateContext;

import app.update2.PodConfig;
import app.update2.SlideUpdater;

import app.update.UpdateCenter;
import app.update.UpdaterType;

public final class SlideUpdateMonitor implements SlideMonitor<ApkUpdateContext> {
    @Override
    public void commitDownload(boolean isSuccess, String errorInfo) {
        String group = "main";
        String name = PodConfig.create(UpdateCenter.sGroup).getPodName(group);
        SlideUpdater updater = (SlideUpdater) UpdateCenter.getInstance().getUpdater(UpdaterType.SLIDE);
        // Nothing is sent when there is no slide updater or no result stored under the pod name.
        if (updater != null && updater.getmResultDos().get(name) != null) {
            ResultDO resultDO = updater.getmResultDos().get(name);
            if (resultDO != null) {
                SlideLoad.getInstance().commitDownload(resultDO.statData, resultDO.resources.get(0).digest, (isSuccess ? 0 : -1), errorInfo);
            }
        }
    }

    @Override
    public void commitUse(boolean isSuccess, String errorInfo) {
        String group = "main";
        String name = PodConfig.create(UpdateCenter.sGroup).getPodName(group);
        SlideUpdater updater = (SlideUpdater) UpdateCenter.getInstance().getUpdater(UpdaterType.SLIDE);
        if (updater != null && updater.getmResultDos().get(name) != null) {
            ResultDO resultDO = updater.getmResultDos().get(name);
            if (resultDO != null) {
                // This uses the same lookup as commitDownload, so the download and use reports
                // refer to the same ResultDO and digest.
                SlideLoad.getInstance().commitUse(resultDO.statData, resultDO.resources.get(0).digest, (isSuccess ? 0 : -1), errorInfo);
            }
        }
    }
}

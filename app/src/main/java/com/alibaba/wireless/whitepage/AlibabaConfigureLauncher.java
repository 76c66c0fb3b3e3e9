/*
 * When executed, registers two fixed lists of full activity class names with PageConfigure. The
 * first list goes to addBlackPage and the second to addSimplePage. execute runs the two steps in
 * that order, and each name is passed exactly as written.
 */
package com.alibaba.wireless.whitepage;

import com.taobao.monitor.terminator.Executor;
import com.taobao.monitor.terminator.configure.PageConfigure;

/**
 * @Description 阿里配置
 */
public class AlibabaConfigureLauncher implements Executor {

    @Override
    public void execute() {
        initBlackPages();
        initSimplePages();
    }

    /**
     * 不需要上报的黑名单页面
     */
    private void initBlackPages() {
        // To add or remove a page, edit this array. Each entry must be a complete
        // package-qualified class name.
        String[] pages = {
                "com.alibaba.wireless.microsupply.flutter.CustomALiFlutterActivity",
                "com.alibaba.wireless.microsupply.flutter.TransparentAliFlutterActivity",
                "com.alibaba.wireless.launch.LandingActivity",
                "com.alibaba.wireless.launch.LauncherActivity",
                "com.alibaba.wireless.seller.launch.MainActivity",
                "com.alibaba.wireless.seller.launch.LandingActivity",
        };
        for (String name : pages) {
            PageConfigure.addBlackPage(name);
        }
    }

    /**
     * 简单页面
     */
    private void initSimplePages() {
        // Registered through addSimplePage, separately from the black list above. Nothing here
        // checks for overlap with that list.
        String[] pages = {
                "com.alibaba.wireless.photopicker.ui.PreViewActivity",
                "com.alibaba.wireless.UnifyLoginActivity",
                "com.alibaba.wireless.permission.PermissionAskActivity",
                "com.alibaba.wireless.share.ShareActivity",
                "com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageAnalyseActivity",
                "com.alibaba.wireless.microsupply.flutter.FlutterSoLoadingActivity"
        };
        for (String name : pages) {
            PageConfigure.addSimplePage(name);
        }
    }
}

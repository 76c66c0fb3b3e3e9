/*
 * Dagger module shared by both recorder components. It provides the project directory, a
 * FilterManager built from the params' template id, biz line and biz scene, the filter pane looked
 * up in the root view, and the composition and video output extension taken from the compositor.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.utils.TPFileUtils;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class RecorderModule {

    public static final String VIEW_NAME_FILTER_PANE = "pane_filter";

    @Provides
    static File getProjectDir(Context context, Project project) {
        //获取文件目录
        File dir = new File(TPFileUtils.getDefaultFileDir(context));
        //生成新文件目录
        dir.mkdirs();
        return dir;
    }

    @Provides
    static FilterManager newFilterManager(Context context, TaopaiParams params, DownloadableContentCache dlc, DataService dataService) {
        return new FilterManager(context, dataService, dlc, params.getProductTemplateId(), params.bizLine, params.bizScene);
    }

    @Provides
    static View getFilterPanel(View rootView) {
        // findViewById gives null when the root view has no view with this id.
        return rootView.findViewById(R.id.pane_filter);
    }

    @Provides
    static Composition0 getComposition(Compositor compositor)
    {
        return compositor.getComposition();
    }

    @Provides
    static VideoOutputExtension getVideoSource(Compositor compositor)
    {
        // Asks the compositor for its extension of this class, so the result depends on which
        // extensions that compositor carries.
        return compositor.getExtension(VideoOutputExtension.class);
    }
}

package com.taobao.ugcvision.core.director;

/**
 * IDirector: 对通用的ScriptWorker做调控的对象.
 */
public interface IDirector {
    /**
     * Mode values start at 200 so they stay apart from UNKNOWN_MODE; callers pass these to onReady
     * and workers receive them in onScriptStart.
     */
    int UNKNOWN_MODE = -1;
    int RECORD_MODE = 200;
    int MIX_MODE = 201;
    int EDIT_MODE = 202;
    int PREVIEW_MODE = 203;
    int EXPORT_MODE = 204;

    /**
     * 脚本及资源准备完毕
     *
     * @param mode  当前模式，如 {@link #PREVIEW_MODE} 或者 {@link #EXPORT_MODE}
     */
    void onReady(int mode);

    /**
     * 脚本解析
     */
    void readScript();

    /**
     * 重置状态
     */
    void onReset();

}

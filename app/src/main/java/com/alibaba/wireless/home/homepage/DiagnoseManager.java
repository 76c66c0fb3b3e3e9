/*
 * Records the home page's load path as diagnosis phases: init opens a path, and then request,
 * config, render and finish steps are marked on it. Every public call only queues a task on one
 * single-thread executor. Tasks therefore run in call order, and the dPath field is read and
 * written only on that worker thread.
 */
package com.alibaba.wireless.home.homepage;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine.model.DPath;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiagnoseManager{
    /**
     * These names identify the path and each phase to DiagnoseMonitor; renaming them changes what
     * gets recorded.
     */
    private String PAGE_FRAGMENT = "page_fragment";
    private String MODULE_HOME = "module_v7home";
    private String PATH_HOME_MAIN = "path_v7home_main";
    private String PHASE_HOME_REQUEST = "getPageConfig";
    private String PHASE_HOME_PHASE = "phasePageConfig";
    private String PHASE_HOME_RENDER = "render_begin";
    private DPath dPath;
    /**
     * A single worker keeps the phases in submission order, so calling init before beginRequest
     * guarantees that the path exists when the phase starts.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The fragment argument is ignored; no state is kept from it.
     */
    public DiagnoseManager(Fragment fragment) {}

    public void init(){
        asyncInit();
    }

    private void asyncInit(){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Calling init again cancels the open path before requesting a new one, so only
                // one path is live at a time.
                if(dPath != null){
                    dPath.cancel();
                }
                // Every later phase task checks for null, so a failed lookup here turns the
                // remaining steps into no-ops.
                dPath = DiagnoseMonitor.instance().getDPath(PATH_HOME_MAIN, PAGE_FRAGMENT, MODULE_HOME);
            }
        });
    }

    public void beginRequest(){
        asyncBeginRequest();
    }

    private void asyncBeginRequest(){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(dPath != null){
                    dPath.startPhase(PHASE_HOME_REQUEST);
                }
            }
        });
    }

    public void beginPhase(){
        asyncBeginPhase();
    }

    private void asyncBeginPhase(){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(dPath != null){
                    dPath.startPhase(PHASE_HOME_PHASE);
                }
            }
        });
    }

    public void beginRender(){
        asyncBeginRender();
    }

    private void asyncBeginRender(){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(dPath != null){
                    dPath.startPhase(PHASE_HOME_RENDER);
                }
            }
        });
    }

    public void renderSuccess(){
        asyncRenderSuccess();
    }

    private void asyncRenderSuccess(){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(dPath != null){
                    // Finishing ends the path; later phase calls still reach this dPath until init
                    // replaces it.
                    dPath.finish(true);
                }
            }
        });
    }

    public void renderFail(final String errorMsg){
        asyncRenderFail(errorMsg);
    }

    private void asyncRenderFail(final String errorMsg){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(dPath != null){
                    // The error message is logged against the path before it is closed as failed;
                    // errorMsg is captured when the call is made.
                    dPath.d("首页渲染失败", errorMsg);
                    dPath.finish(false);
                }
            }
        });
    }
}

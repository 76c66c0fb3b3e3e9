/*
 * Process-wide holder for the five collaborators the engine reads: config, monitor, debug config,
 * init checker and error reporter. Callers inject implementations through the setters, and readers
 * such as JarvisInitChecker fetch them through getInstance() each time they need them. Until a
 * setter has run, its getter returns null, and readers must handle that case. The error reporter
 * can be set only once, while the other four can be replaced at any time.
 */
package com.taobao.android.jarviswe;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.config.IDebugConfig;
import com.taobao.android.jarviswe.config.IInitChecker;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.monitor.IErrorReporter;
import com.taobao.android.jarviswe.monitor.IJarvisMonitor;

/**
 * JarvisCoreManager, 主要控制jarvis内核引用库
 *
 */
public class JarvisCoreManager {

    private IOrangeConfig mOrangeConfig;
    private IJarvisMonitor mMonitor;
    private IDebugConfig mDebugConfig;
    private IInitChecker mInitChecker;
    private IErrorReporter mErrorReport;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * Created on the first getInstance() call; the private constructor keeps other code from
     * making a second manager.
     */
    private static JarvisCoreManager instance = null;
    private JarvisCoreManager(){

    }
    /**
     * Synchronized so that concurrent first calls cannot each create their own instance.
     */
    public static synchronized JarvisCoreManager getInstance(){
        if (instance==null){
            instance = new JarvisCoreManager();
        }
        return instance;
    }

    public IOrangeConfig getOrangeConfig() {
        return mOrangeConfig;
    }

    public void setOrangeConfig(IOrangeConfig orangeConfig) {
        this.mOrangeConfig = orangeConfig;
    }

    public IJarvisMonitor getMonitor() {
        return mMonitor;
    }

    public void setMonitor(IJarvisMonitor monitor) {
        this.mMonitor = monitor;
    }

    public IDebugConfig getDebugConfig() {
        return mDebugConfig;
    }

    public void setDebugConfig(IDebugConfig debugConfig) {
        this.mDebugConfig = debugConfig;
    }

    public IInitChecker getInitChecker() {
        return mInitChecker;
    }

    public void setInitChecker(IInitChecker mInitChecker) {
        this.mInitChecker = mInitChecker;
    }

    /**
     * The first non-null reporter wins and later calls are ignored. Passing null while the slot is
     * empty leaves it empty, so a later non-null reporter can still register.
     */
    public void setErrorReporter(IErrorReporter iErrorReport){
        //only register once
        if (this.mErrorReport == null){
            this.mErrorReport = iErrorReport;
        }
    }

    public IErrorReporter getErrorReporter(){
        return mErrorReport;
    }
}

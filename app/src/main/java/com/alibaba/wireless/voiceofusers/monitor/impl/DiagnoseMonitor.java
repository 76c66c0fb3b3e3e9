/*
 * Formats per-module diagnostic maps into one "诊断信息" item headed by the module name, with a
 * shorter form for the sent description and a full form for the saved file. prepare() must run
 * before any output, because it clears the three maps and copies the construction-time module into
 * mModule. When filtering is on, prepare() blanks the module if the monitor manager already lists
 * it as a diagnose module, and the output methods then return null. PageExtraDiagnoseMonitor
 * builds instances with filtering off for exactly those listed modules.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.List;
import java.util.Map;

/**
 *  诊断信息
 *  
 */
public class DiagnoseMonitor extends AMotinor {

    /** 收集Diagnose时，是否过滤 */
    private boolean filter = true;
    private String mModule;
    /** 采集数据域 */
    private Map onlineData;
    /** 诊断信息 */
    private Map diagnoseData;
    /** 内存信息 */
    private Map memoryData;
    private String mFinalModule;
    
    public DiagnoseMonitor(Application application, String module) {
        super(application);
        // The module is held in mFinalModule and reaches mModule only when prepare() runs.
        mFinalModule = module;
    }
    
    public DiagnoseMonitor(Application application) {
        this(application, null);
    }
    
    public DiagnoseMonitor(Application application, String module, boolean filter) {
        this(application, module);
        // Passing false means prepare() never blanks the module.
        this.filter = filter;
    }
    
    @Override
    public void prepare() {
        onlineData = null;
        diagnoseData = null;
        memoryData = null;
        mModule = null;
        
        mModule = mFinalModule;
        
        if(filter) { // 如果是PageMonitor，那么filter是false
            if(!TextUtils.isEmpty(mModule)) {
                // This needs FeedbackMgr to be started; a module already in this list is handled
                // by page-level collection, so blanking it here keeps it from being output twice.
                String[] modules = FeedbackMgr.getInstance().getMonitor().getDiagnoseModules();
                if(modules != null && modules.length > 0) {
                    for(int i=0; i<modules.length; ++i) {
                        if(mModule.equals(modules[i])) {
                            FDLogger.w("FeedbackMgr_HygeaMonitor", "Module[%s] 已经在PageMonitor中添加过了", mModule);
                            mModule = null;
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sections come in a fixed order: error info, then in-memory info, then reported data. With
     * download false the later two are fallbacks, used only while the buffer is still empty. For
     * example, with no error info, memory {a:1} and data {b:2}, memory is appended, the buffer is
     * then no longer empty, and data is skipped. With download true, every non-empty section is
     * appended.
     */
    private List<OutputItem> output(boolean download, String separator) {
        StringBuffer buffer = new StringBuffer();
        // F[ModuleErrorInfo] 诊断上报的异常信息
        if(onlineData != null && onlineData.size() > 0) {
            buffer.append("ModuleErrorInfo : ").append(JSON.toJSONString(onlineData));
            buffer.append(separator).append(separator);
        }
        // F[ModuleDiagnoseInfoInMemory] 该module 全量
        if(download || buffer.length() <= 0) {
            if(memoryData != null && memoryData.size() > 0) {
                buffer.append("ModuleDiagnoseInfoInMemory : ").append(JSON.toJSONString(memoryData));
                buffer.append(separator).append(separator);
            }
        }
        // F[ModuleDataInfo] 上报的诊断数据
        if(download || buffer.length() <= 0) {
            if(diagnoseData != null && diagnoseData.size() > 0) {
                buffer.append("ModuleDataInfo : ").append(JSON.toJSONString(diagnoseData));
            }
        }
        
        // When all three maps are null or empty this returns null rather than an item with only a
        // header.
        if(buffer.length() == 0) {
            return null;
        }
        
        // For example, module "m" with separator S gives "module : m" followed by S, S and then
        // the sections.
        String log = "module : " + mModule + separator + separator + buffer.toString();
        return FDUtils.newLogList(new OutputItem("诊断信息", log));
    }
    
    /** 输出日志，用于网络发送 */
    public List<OutputItem> outputDesc() {
    	// mModule is empty before prepare() runs or after the filter has blanked it.
    	if(TextUtils.isEmpty(mModule)) {
    		return null;
    	}
        return output(false, FDUtils.htmlSeparator());
    }
    
    /** 输出日志，用于文件保存 */
    public List<OutputItem> outputFile() {
    	if(TextUtils.isEmpty(mModule)) {
    		return null;
    	}
        return output(true, FDUtils.fileSeparator());
    }
}

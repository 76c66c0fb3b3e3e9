/*
 * Records one path request with its module, page and path names, success flag, failure stat key
 * and time, along with a list of DiagnoseData entries. An entry whose payload implements
 * IDataGetter is a pending value. executeDataGetter swaps each such payload in place for what its
 * getData returns. cloneNoDataGetterPathData copies the record but leaves out any entry that still
 * holds a getter, so calling executeDataGetter first keeps resolved entries in the copy. Every
 * accessor first checks the static surgeon hook and, when the hook applies, returns the dispatched
 * result instead of using the fields.
 */
package com.alibaba.wireless.divine.support.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine.model.IDataGetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径information.
 */
public class DPathData implements Serializable{

    /**
     * Read at the top of each method. When InstrumentAPI.support accepts it for that method's own
     * id string, the call and its arguments go to surgeon$dispatch and the local body is skipped;
     * each method uses a different id.
     */
    private static transient ISurgeon $surgeonFlag;

    // ===================Information========================//
    /**
     * 模块名称
     */
    private String  moduleName;

    /**
     * 页面名称
     */
    private String  pageName;

    /**
     * 路径名称
     */
    private String pathName;

    /**
     * 路径请求否成功
     */
    private boolean isSuccess;

    /**
     * 路径请求失败的 统计key.
     */
    private String statKey;

    /**
     * 发生时间.
     */
    private long   occurTime;
    // ===================Information========================//

    /**
     * 诊断信息
     */
    private List<DiagnoseData> diagnoseInfo = new ArrayList<DiagnoseData>();

    /**
     * 拷贝路径数据模型，去掉其中实现了IDataGetter的诊断数据.
     */
    public DPathData  cloneNoDataGetterPathData(){
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
             return (DPathData) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
         // The copy is built through the setters, so each setter also runs its surgeon check; the
         // six scalar fields are copied as they are.
         DPathData dPathData = new DPathData();
         dPathData.setModuleName(moduleName);
         dPathData.setPageName(pageName);
         dPathData.setPathName(pathName);
         dPathData.setSuccess(isSuccess);
         dPathData.setStatKey(statKey);
         dPathData.setOccurTime(occurTime);
         // A new list is used, so filtering never removes entries from this record's own list.
         List<DiagnoseData> diagnoseDataList= new ArrayList<DiagnoseData>();
         // Kept entries are added by reference, so the copy and this record share those
         // DiagnoseData objects. A null diagnoseInfo, which setDiagnoseInfo allows, makes this
         // loop throw NullPointerException.
         for(DiagnoseData dd : diagnoseInfo){

             // 过滤掉实现了DataGetter接口的数据模型。
             if(dd.getDiagnoseData() instanceof IDataGetter){
                 // For example, an entry A holding a String and an entry B holding an IDataGetter
                 // give a copy that holds only A.
                 continue;
             }
             diagnoseDataList.add(dd);
         }
         dPathData.setDiagnoseInfo(diagnoseDataList);
         return dPathData;
    }

    /**
     * 执行数据调用器
     */
    public void executeDataGetter(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // Changes entries in place in this record's own list; entries whose payload is not a
        // getter are left untouched.
        for(DiagnoseData diagnoseData : diagnoseInfo){

             if(!(diagnoseData.getDiagnoseData() instanceof IDataGetter)){
                 continue ;
             }

             // 执行获取数据的逻辑
            try {
                // If getData throws, the entry keeps its getter and a later clone drops it. If
                // getData returns null, the payload becomes null and a later clone keeps the
                // entry.
                Object object = ((IDataGetter)diagnoseData.getDiagnoseData()).getData();
                diagnoseData.setDiagnoseData(object);
            }catch (Exception e){
                // ignore.
            }

        }
    }

    public List<DiagnoseData> getDiagnoseInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (List<DiagnoseData>) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // Returns the live list, not a copy, so callers that add or remove entries change this
        // record.
        return this.diagnoseInfo;
    }

    public String getModuleName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.moduleName;
    }

    public long getOccurTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.occurTime;
    }

    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.pageName;
    }

    public String getPathName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.pathName;
    }

    public String getStatKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.statKey;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.isSuccess;
    }

    public void setDiagnoseInfo(List<DiagnoseData> diagnoseInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, diagnoseInfo});
            return;
        }
        // Stores the list reference as given, so later changes by the caller show up here; null is
        // accepted but makes both loops above throw.
        this.diagnoseInfo = diagnoseInfo;
    }

    public void setModuleName(String moduleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, moduleName});
            return;
        }
        this.moduleName = moduleName;
    }

    public void setOccurTime(long occurTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, occurTime});
            return;
        }
        this.occurTime = occurTime;
    }

    public void setPageName(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setPathName(String pathName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, pathName});
            return;
        }
        this.pathName = pathName;
    }

    public void setStatKey(String statKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, statKey});
            return;
        }
        this.statKey = statKey;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, success});
            return;
        }
        isSuccess = success;
    }
}

/*
 * Pulls changed template configs for one namespace and writes them to the local cache.
 * beginTransaction reads the namespace's "gray" and "online" strategy JSON from Orange, falling
 * back to empty defaults. commitTransaction then calls buildBatches to bucket groups into
 * RequestGroups by request group number, and for each bucket it sends paged fetchConfigList
 * requests with per-group timestamps and gray keys. Returned items and group indexes are saved
 * into ConfigManager2 through SpacexDispatch callbacks, and successTransaction saves the version.
 * beginTransaction must run before commitTransaction, since buildBatches and getGroupIndex read
 * both strategy fields.
 */
package app.spacex.transaction;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import app.logging.LogBridge;
import net.torranor.MtopNetClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.orange.OrangeConfig;

import config.cache.ConfigManager2;
import service.ServiceLocator;
import transaction.BaseTransaction;

import java.util.HashMap;
import java.util.Map;

// 进行增量拉取
public final class PullDiffTransaction extends BaseTransaction {
  private static transient ISurgeon $surgeonFlag;
  /**
   * The target namespace, taken from the "nameSpace" parameter; it is null when that key is
   * absent.
   */
  public String nameSpace;
  // 灰度配置信息
  public GrayOrangeConfig grayConfig;
  // 线上配置信息
  public OnlineOrangeConfig onlineConfig;

  public PullDiffTransaction(HashMap<String, String> param){
    this.nameSpace = "0";
    this.nameSpace = param.get("nameSpace");
    String type = param.get("type");
  }

  /**
   * Empty instances keep grayConfig and onlineConfig non-null for buildBatches and getGroupIndex.
   */
  public final void useDefaultConfig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"1")) {
      surgeon.surgeon$dispatch("1",new Object[]{this});
      return;
    }
    this.grayConfig = new GrayOrangeConfig();
    this.onlineConfig = new OnlineOrangeConfig();
  }

  
  
  @Override
  public final void beginTransaction() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"2")) {
      surgeon.surgeon$dispatch("2",new Object[]{this});
      return;
    }
    super.beginTransaction();
    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(nameSpace);
    if (configs == null) {
      // If Orange has no configs for the namespace, empty strategies are used.
      useDefaultConfig();
    } else {
      try {
        String logId = configs.get("logId");
        TextUtils.isEmpty(logId);
        String gray = configs.get("gray");
        // parseObject returns null for a missing key, so a default instance is used in that case.
        grayConfig = JSON.parseObject(gray, GrayOrangeConfig.class);
        if (grayConfig == null) {
          grayConfig = new GrayOrangeConfig();
        }
        String online = configs.get("online");
        onlineConfig = JSON.parseObject(online, OnlineOrangeConfig.class);
        if (onlineConfig == null) {
          onlineConfig = new OnlineOrangeConfig();
        }
      } catch (Throwable e) {
        // Any parse failure resets both fields, so a gray result parsed before an online failure
        // is discarded too.
        useDefaultConfig();
      }
    }
  }

  
  @Override
  public final String getName() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"8")) {
      return (String) surgeon.surgeon$dispatch("8",new Object[]{this});
    }
    return "pullDiff." + nameSpace;
  }

  
  
  @Override
  public final boolean commitTransaction() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"3")) {
      return (Boolean) surgeon.surgeon$dispatch("3",new Object[]{this});
    }
    try {
      String netType = NetWorkUtils.getDetailedNetworkType();
      // With no network, the transaction drops itself from the manager and counts as done without
      // sending a request.
      if (netType.equals("none")) {
        removeFromManager();
        return true;
      }

      SparseArray<RequestGroup> batches = buildBatches();

      // Walking from the last index visits keys from highest to lowest, so the batch holding the
      // gray models is requested first.
      for (int i = batches.size() - 1; i >= 0; i--) {
        RequestGroup requestGroup = batches.get(batches.keyAt(i));
        // 分组进入
        JSONObject tsObject = requestGroup.buildTimeStampJson();
        JSONObject grayObject = requestGroup.buildGrayJson();

        // A batch with neither changed groups nor gray keys sends no request.
        if(tsObject.size() > 0 || grayObject.size() > 0){
          String dataKeyJsonStr = tsObject.toJSONString();
          String grayKeysJsonStr = grayObject.toJSONString();
          boolean hasNext = false;
          int currentPageNumber = 1;
          // 分页进行拉取请求
          do {
            // Every page sends the same key JSON and timestamp; only the page number changes.
            NetResult netResult = MtopNetClient.fetchConfigList(currentPageNumber, requestGroup.maxTimeStamp, dataKeyJsonStr, grayKeysJsonStr);

            if (netResult.isSuccess()) {
              ConfigListResponse response = ( ConfigListResponse)netResult.getData();
              if (response != null) {
                SpacexDispatch.getInstance().cacheConfigs(response.getData(), new SpacexDispatch.CacheCallBack() {
  private static transient ISurgeon $surgeonFlag;
  @Override
                  public final void cacheConfig(ConfigDataModel dataModel) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon,"1")) {
                      surgeon.surgeon$dispatch("1",new Object[]{this,dataModel});
                      return;
                    }
                    // The item's biz group picks the gray or online index through getGroupIndex,
                    // and that index records the data key before the item is saved.
                    String nameSpace = dataModel.getBizGroup();
                    GroupIndexModel model = getGroupIndex(PullDiffTransaction.this, nameSpace);
                    model.addDataKey(dataModel.getDataKey());
                    ConfigManager2.getInstance().saveConfig(dataModel);
                  }
                  @Override
                  public final void cacheIndex(String nameSpace) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon,"2")) {
                      surgeon.surgeon$dispatch("2",new Object[]{this,nameSpace});
                      return;
                    }
                    GroupIndexModel groupIndexModel = getGroupIndex(PullDiffTransaction.this, nameSpace);
                    // Saves the index model as it stands, including keys added to it by
                    // cacheConfig.
                    ConfigManager2.getInstance().saveGroupIndex(groupIndexModel);
                  }
                });

                // Paging continues while hasNext(10) is true, raising the page number by one each
                // time.
                if(response.hasNext(10)){
                  hasNext = true;
                  currentPageNumber++;
                  LogBridge.logInfo("spacex.PullDiffTransaction", "spacex dataKeys has next page" + currentPageNumber);
                }else{
                  hasNext = false;
                  LogBridge.logInfo("spacex.PullDiffTransaction", "spacex parseData data -> end");
                }
              } else {
                // Throwing lands in the outer catch, so a null response fails the whole commit
                // with false.
                throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
              }
            } else {
              boolean netError = ( ServiceLocator.get(NetService.class ) ).isNetWorkError(netResult);
              // A network error ends the pull quietly with true, like the no-network case; any
              // other failure throws and returns false.
              if (netError) {
                // 网络异常
                removeFromManager();
                return true;
              } else {
                throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = "
                    + netResult.errCode + ", responseCode = " + netResult.responseCode);
              }
            }
          }while (hasNext);
        }
      }
      return true;
    }catch (Throwable t){
      // 内部未捕捉掉的异常在此catch
      LogBridge.logDebug("spacex.PullDiffTransaction", "spacex pull diff fail -> " + t);
      // Nothing here undoes items already saved by earlier pages or batches.
      return false;
    }
  }

  
  @Override
  public final void removeFromManager() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"7")) {
      surgeon.surgeon$dispatch("7",new Object[]{this});
      return;
    }
    // Forwards to the base removal; this override only adds the dispatch check.
    super.removeFromManager();
  }

  // 构建拉取请求体
  public final SparseArray<RequestGroup> buildBatches() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"5")) {
      return (SparseArray<RequestGroup>) surgeon.surgeon$dispatch("5",new Object[]{this});
    }
    // A full pull is forced when the online strategy asks for it or ConfigManager2 reports a
    // changed version, and every batch gets the same flag.
    boolean isAll = onlineConfig.isAllStrategy() || ConfigManager2.getInstance().isVersionChanged();
    boolean isGray = grayConfig.isGrayVersion();
    LogBridge.logInfo("spacex.PullDiffTransaction", "isAll " + isAll + ", isGray " + isGray);
    SparseArray<RequestGroup> batches = new SparseArray<>();
    ArrayMap<String, GroupIndexModel> groupsMap = onlineConfig.getGroupsMap();
    for (GroupIndexModel g : groupsMap.values()) {
      // Groups sharing a requestGroup number share one batch; for example, numbers 1, 1 and 2 give
      // two batches keyed 1 and 2.
      int requestGroup = g.requestGroup;
      RequestGroup requestGroup2 = batches.get(requestGroup);
      if (requestGroup2 == null) {
        requestGroup2 = new RequestGroup(isAll);
        batches.put(requestGroup, requestGroup2);
      }

      // Gray groups are left out of the online models, since their keys are sent through the gray
      // JSON instead.
      if (!grayConfig.isGrayVersion(g.bizGroup)) {
        requestGroup2.addModel(g.bizGroup, g);
      }
    }

    if (isGray) {
      // The whole gray map goes onto the batch with the highest key; with no online groups there
      // is no batch, so gray groups are not requested.
      if (batches.size() > 0) {
        ArrayMap<String, GroupIndexModel> grayGroupsMap = grayConfig.getGroupsMap();
        RequestGroup last = batches.get(batches.keyAt(batches.size() - 1));

        last.setGrayModels(grayGroupsMap);
      }
    }

    return batches;
  }

  
  @Override
  public final void successTransaction() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"4")) {
      surgeon.surgeon$dispatch("4",new Object[]{this});
      return;
    }
    super.successTransaction();
    // The version is saved only after the base success step.
    ConfigManager2.getInstance().saveVersion();
    // 更新版本信息等
  }

  /**
   * Reads the gray map for gray groups and the online map otherwise; ArrayMap.get returns null
   * when the group is absent.
   */
  public static GroupIndexModel getGroupIndex(PullDiffTransaction transaction, String bizGroup) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"6")) {
      return (GroupIndexModel) surgeon.surgeon$dispatch("6",new Object[]{transaction,bizGroup});
    }
    if (transaction.grayConfig.isGrayVersion(bizGroup)) {
      return transaction.grayConfig.getGroupsMap().get(bizGroup);
    } else {
      return transaction.onlineConfig.getGroupsMap().get(bizGroup);
    }
  }
  // Mtop请求分组
  public static final class RequestGroup {
    private static transient ISurgeon $surgeonFlag;
    /**
     * When true, every online group is requested from timestamp 0.
     */
    public final boolean allStrategy;
    /**
     * The largest online timestamp among groups taken incrementally; it starts at 0 and only grows
     * across buildTimeStampJson calls.
     */
    public long maxTimeStamp;
    public final ArrayMap<String, GroupIndexModel> models;
    /**
     * setGrayModels replaces this with the caller's map itself, not a copy.
     */
    public ArrayMap<String, GroupIndexModel> grayModels;

    public RequestGroup(boolean isAll){
      this.allStrategy = isAll;
      this.models = new ArrayMap<>();
      this.grayModels = new ArrayMap<>();
      maxTimeStamp = 0;
    }
    public final void setGrayModels(ArrayMap<String, GroupIndexModel> grayModel) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon,"1")) {
        surgeon.surgeon$dispatch("1",new Object[]{this,grayModel});
        return;
      }
      this.grayModels = grayModel;
    }
    public final void addModel(String bizGroup, GroupIndexModel model) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon,"2")) {
        surgeon.surgeon$dispatch("2",new Object[]{this,bizGroup,model});
        return;
      }
      this.models.put(bizGroup, model);
    }
    /**
     * 构建当前分组时间戳参数
     * @return
     */
    public final JSONObject buildTimeStampJson() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon,"3")) {
        return (JSONObject) surgeon.surgeon$dispatch("3",new Object[]{this});
      }
      JSONObject model = new JSONObject();
      for (GroupIndexModel m : models.values()) {
        GroupIndexModel cacheModel = ConfigManager2.getInstance().getGroupIndex(m.bizGroup);
        // A value of 0 asks for the whole group, and such groups leave maxTimeStamp unchanged.
        if (cacheModel == null || allStrategy || !isNotModify(cacheModel)) {
          // 当本地不存在该缓存，或者进行的是全量拉取，或者index有变化时，全量拉取.
          model.put(m.bizGroup, 0L);
          continue;
        }
        // Example: cached 100 and online 150 puts 100 and raises maxTimeStamp to 150; cached 150
        // and online 150 omits the group but still raises maxTimeStamp to 150.
        if (m.timeStamp > cacheModel.timeStamp) {
          model.put(m.bizGroup, cacheModel.timeStamp);
        }
        maxTimeStamp = Math.max(maxTimeStamp, m.timeStamp);
      }
      return model;
    }
    public final JSONObject buildGrayJson() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon,"5")) {
        return (JSONObject) surgeon.surgeon$dispatch("5",new Object[]{this});
      }
      JSONObject model = new JSONObject();
      // Every gray group is requested from 0, that is, in full.
      if (grayModels.size() > 0) {
        for (String k : grayModels.keySet()) {
          model.put(k, 0L);
        }
      }
      return model;
    }
    /**
     * 校验缓存中的index数据与本次的是否一致.
     * 当index中dataKeys尚未确定时，返回false.
     * @return 没有变化时返回true
     */
    private boolean isNotModify(GroupIndexModel cacheModel) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon,"4")) {
        return (Boolean) surgeon.surgeon$dispatch("4",new Object[]{this,cacheModel});
      }
      if (cacheModel.dataKeyList == null) {
        // 没拉取到key列表
        return false;
      }
      // ConfigManager2 decides whether every listed key is present in the cache.
      return ConfigManager2.getInstance().isCacheComplete(cacheModel.bizGroup, cacheModel.dataKeyList);
    }
  }
}

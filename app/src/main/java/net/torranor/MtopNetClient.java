/*
 * Builds one page of the config-list request from the caller's page number, timestamp and group
 * strings, and sends it through NetService's syncConnect, returning its NetResult.
 */
package net.torranor;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.mtop.config.ConfigListRequest;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;

import app.config.ConfigMapper;

import service.ServiceLocator;

public final class MtopNetClient {
   public static NetResult fetchConfigList(long pageNo, long total, String onLineVersion, String grayVersion) {
      ConfigListRequest request = new ConfigListRequest();
      request.setPage(pageNo);
      // Page size is fixed at 10, and the total argument is sent as the maximum timestamp, not as
      // a count.
      request.setPageSize(10L);
      request.setOnlineGroupMap(onLineVersion);
      request.setGrayGroupMaps(grayVersion);
      request.setMaxTimeStamp(total);
      request.setAppName(ConfigMapper.getDefaultGroup());
      request.setClientType("ANDROID");
      return ServiceLocator.get(NetService.class)
              .syncConnect(new NetRequest(request, ConfigListResponse.class));
   }
}

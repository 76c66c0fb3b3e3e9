/*
 * Sends a component's extra data request through Mtop and hands the result to a
 * ComponentDataListener, which shows, hides or binds that component.
 */
package page.cyber;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public final class ProtocolDataBinder extends DataBindingManager {
   public ProtocolDataBinder(PageComponent rootComponent) {
      super(rootComponent);
   }

   @Override
   public void sendOtherRequest(AliWeexMtopApi request, RocComponent component) {
      ComponentDataListener listener = new ComponentDataListener(component);
      MtopRequest mtopRequest = new MtopRequest();
      mtopRequest.setApiName(request.API_NAME);
      mtopRequest.setVersion(request.VERSION);
      mtopRequest.setNeedEcode(request.NEED_ECODE);
      HashMap map = new HashMap();
      // Every entry of the request map becomes a request parameter, and isGray is added as the
      // string form of the gray flag, overwriting any entry of that name.
      map.putAll(request);
      map.put("isGray", "" + AppDebugFlags.isGray);
      mtopRequest.setData(ReflectUtil.convertMapToDataStr(map));
      // POJOResponse is the output class that ComponentDataListener checks for before reading the
      // body.
      MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest).registerListener(listener).startRequest(POJOResponse.class);
   }
}

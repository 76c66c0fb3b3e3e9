/*
 * Applies an Mtop response to one RocComponent: a non-empty JSON body shows the component and
 * binds the body's JSON string, an empty body hides it, and a null body, a non-POJOResponse result
 * or any error leaves it untouched.
 */
package page.cyber;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.roc.component.RocComponent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class ComponentDataListener implements IRemoteBaseListener {
   public final RocComponent component;

   @Override
   public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
      boolean empty= false;
      try {
         if (!(baseOutDo instanceof POJOResponse)) {
            return;
         }
         // A body that is not a JSONObject throws here; the catch below only prints the trace, so
         // the component keeps its current state.
         JSONObject bodyData = (JSONObject) baseOutDo.getData();
         if (bodyData != null) {
            empty = bodyData.isEmpty();
            if (empty) {
               component.bindVisible(false);
               return;
            }
            component.bindVisible(true);
            String data = bodyData.toJSONString();
            if (!TextUtils.isEmpty(data)) {
               component.bindData(data);
               return;
            }  else {
               return;
            }
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   public ComponentDataListener(RocComponent component) {
      this.component = component;
   }

   /**
    * Both error callbacks are empty, so a failed request never hides the component.
    */
   @Override
   public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
   }

   @Override
   public void onError(int i, MtopResponse mtopResponse, Object o) {
   }
}

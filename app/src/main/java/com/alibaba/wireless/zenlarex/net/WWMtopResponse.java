/*
 * Response body for an MTOP call that holds the WWStatusCheckResult payload, which the getter
 * hands back typed as Object.
 */
package com.alibaba.wireless.zenlarex.net;

import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWMtopResponse extends BaseOutDo {  
// 接口返回具体结果的data
   private WWStatusCheckResult data;

      
   public WWMtopResponse() { 
   }  

   public Object getData() {  
       return this.data;  
   }
   
   public void setData(WWStatusCheckResult data) {  
	   this.data = data;  
   }  
}

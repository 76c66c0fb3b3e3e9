/*
 * Holds the fields of the getSsoProperties reply and turns the public keys in whiteList into
 * Android Signature objects when getSignatures is called. The built array is cached in a private
 * field.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import android.content.pm.Signature;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoGetSsoPropertiesResponseData implements IMTOPDataObject {
	  public long ssoExpireTime;
	  public String version;
	  // 由 whiteList 的公钥生成，首次读取时缓存
	  private Signature[] signatures;
	  // 所有的签名
	  public InnerWhilteList[] whiteList;
	  public boolean httpsSupport;
	  
	  public static class InnerWhilteList {
		  public String pubKey;
	  }
	  
	  /**
	   * 读取公钥来生成Signature
	   */
	  public Signature[] getSignatures() {
	    // The array is built only when whiteList has entries and nothing is cached yet. With a
	    // null or empty whiteList, the method returns null.
	    if (this.whiteList != null && this.whiteList.length > 0 && signatures == null) {
	    	List<Signature> innerSignatures = new ArrayList<Signature>(); 
	    	for (int i=0; i<this.whiteList.length; i++) {
	    		InnerWhilteList wl = this.whiteList[i];
	    		// Keys that are null or empty are skipped. A key that the Signature constructor
	    		// rejects is logged and skipped, so the remaining keys are still read.
	    		if(wl.pubKey != null && wl.pubKey.length() != 0) {
	    			try {
	    				Signature signature = new Signature(wl.pubKey);
						innerSignatures.add(signature);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("ssologin", "whitelist pubkey fromat error! pubkey = " + wl.pubKey);
					}
	    		
	    		}
	    	}
	    	// If no key produced a Signature, signatures stays null, and the next call goes
	    	// through the whole list again.
	    	if(!innerSignatures.isEmpty()) {
		        signatures = innerSignatures.toArray(new Signature[innerSignatures.size()]);	    		
	    	}
	    }
	    
	    
	    return signatures;
	  }

}

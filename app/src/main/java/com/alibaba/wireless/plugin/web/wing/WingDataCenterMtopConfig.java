/*
 * Chooses the data-center mtop API name, version and Ecode/session flags for a product view from
 * its AccessType. getWDCMtopApiConfig asks the container's accessService bean for the type of a
 * product and view, uses DEFAULT when that bean is absent, and wraps the type in a WDCMtopConfig.
 * Each getter of WDCMtopConfig maps NEED to the auth settings and NONEED to the non-auth settings.
 * Any other type is decided by whether the loginHelper bean reports a logged-in user at the moment
 * of the call.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.data.DSConfig;
import com.alibaba.android.wing.product.AccessService;
import com.alibaba.android.wing.product.AccessService.AccessType;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.android.wing.util.apibridge.LoginHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WingDataCenterMtopConfig extends DSConfig {

	private static final String NEED_AUTH_API = "mtop.alibaba.wingdatacenter.DataCenterService.callWithAuth";
	private static final String NO_NEED_AUTO_API = "mtop.alibaba.wingdatacenter.DataCenterService.callWithoutAuth";
	private static final String NO_NEED_AUTO_API_VER = "1.0";
	private static final String NEED_AUTH_API_VER = "1.0";
	public static final AtomicBoolean  useEcode= new AtomicBoolean(false);
	private static final long serialVersionUID = 6509102330353601843L;
	
	/**
	 * 根据产品名 +视图名 获取wdc mtop配置
	 * @return
	 */
	public static DSConfig getWDCMtopApiConfig(Product product, String viewName) {
		// The type is looked up per product and view name, so two views of one product can end up
		// on different APIs.
		AccessType accessType;
		AccessService accessService = (AccessService) WingContainer.getBean("accessService");
		if(accessService!=null){
			accessType = accessService.getAccessType(product, viewName);
			return new WDCMtopConfig(accessType);
		}else{
			return new WDCMtopConfig(AccessType.DEFAULT);
			
		}
		
	}
	
	public static class WDCMtopConfig extends DSConfig{
		private static final long serialVersionUID = 6949475770256181249L;
		/**
		 * Read by every getter below, so calling setAccessType changes the answers of all later
		 * calls.
		 */
		private AccessType accessType;
		
		public WDCMtopConfig(AccessType accessType) {
			this.accessType = accessType;
		}

		@Override
		public String getApiName(){
			//login
			if(AccessType.NEED.equals(accessType)){
				// NEED and NONEED are fixed answers that never consult login state.
				return NEED_AUTH_API;
			}
			//no need login
			if(AccessType.NONEED.equals(accessType)){
				return NO_NEED_AUTO_API;
			}
			//smart
			LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
			// For DEFAULT or any other type, login is checked again on each call, so the same
			// config gives the auth API while logged in and the non-auth API after logout. A
			// missing loginHelper bean counts as logged out.
			if(loginHelper!=null &&  loginHelper.isLogin()){
				return NEED_AUTH_API;
			}else{
				return NO_NEED_AUTO_API;
			}

		}
		
		/**
		 * Uses the same three-way rule as getApiName, so under the same login state Ecode is
		 * required exactly when the auth API is chosen.
		 */
		@Override
		public boolean isNeedEcode(){
			//login
			if(AccessType.NEED.equals(accessType)){
				return true;
			}
			//no need login
			if(AccessType.NONEED.equals(accessType)){
				return false;
			}
			//smart
			LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
			if(loginHelper!=null &&  loginHelper.isLogin()){
				return true;
			}else{
				return false;
			}
			
		}
		
		
		/**
		 * Uses the same rule again: a session is required exactly when, under the same login
		 * state, the auth API is chosen.
		 */
		@Override
		public boolean isNeedSession(){
			//login
			if(AccessType.NEED.equals(accessType)){
				return true;
			}
			//no need login
			if(AccessType.NONEED.equals(accessType)){
				return false;
			}
			//smart
			LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
			if(loginHelper!=null &&  loginHelper.isLogin()){
				return true;
			}else{
				return false;
			}
					
		}
		
		/**
		 * Both version constants are "1.0", so every branch returns "1.0"; the branches only
		 * matter if the constants diverge.
		 */
		@Override
		public String getVersion(){
			//login
			if(AccessType.NEED.equals(accessType)){
				return NEED_AUTH_API_VER;
			}
			//no need login
			if(AccessType.NONEED.equals(accessType)){
				return NO_NEED_AUTO_API_VER;
			}
			//smart
			LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
			if(loginHelper!=null &&  loginHelper.isLogin()){
				return NEED_AUTH_API_VER;
			}else{
				return NO_NEED_AUTO_API_VER;
			}
			
		}

		/**
		 * Overridden with an empty body, so calling it on this config leaves params as they are.
		 */
		@Override
		public void clearParams(Map params) {
			
		}
		
		public AccessType getAccessType() {
			return accessType;
		}

		public void setAccessType(AccessType accessType) {
			this.accessType = accessType;
		}
	}
	
}

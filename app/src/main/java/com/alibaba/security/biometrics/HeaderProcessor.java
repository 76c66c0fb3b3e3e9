/*
 * Processor whose matches and handle both return false, whatever AuthContext is passed to them.
 */
package com.alibaba.security.biometrics;

import com.alibaba.security.biometrics.build.ProcessorBase;

/** 头的 Processor  */
public class HeaderProcessor extends ProcessorBase {

  @Override
  protected boolean matches(AuthContext authContext) {
return false;
  }

  @Override
  protected boolean handle(AuthContext authContext) { 
      
return false;
    
  }
    
}

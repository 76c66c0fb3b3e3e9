/*
 * Holds one login brand code per instance. Its getter and setter each hand the call to
 * $surgeonFlag when InstrumentAPI reports support for their id.
 */
package com.alibaba.wireless.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LoginUIConfig {
  private static transient ISurgeon $surgeonFlag;
    
    /**
     * Stays 0 until setLoginBrand is called.
     */
    private int mLoginBrand;

    /**
     * 获取登录品牌
     *
     * @return 登录品牌
     */
    public int getLoginBrand() {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
        return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
      }
          return mLoginBrand;
    }

/**
 * 设置登录品牌
 *
 * @param  loginBrand
 *             品牌CODE
 */
    public void setLoginBrand(int loginBrand) {
      if (InstrumentAPI.support($surgeonFlag, "2")) {
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, loginBrand});
      } else {
        mLoginBrand = loginBrand;
      }
    }
}

/*
 * An RPC interface whose one method is bound, through OperationType, to a named remote operation.
 */
package com.ali.user.mobile.rpc.shared;

import com.ali.user.mobile.rpc.OperationType;
import com.ali.user.mobile.rpc.result.RSAPKeyResult;

/**
 * 获取rsa公钥接口
 *
 */
public interface RSARpc {
    
    @OperationType("alipay.client.getRSAKey")
    public RSAPKeyResult getRSAKey();

}

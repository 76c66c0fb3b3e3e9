// Stand-in for the security guard SDK (com.alibaba.wireless.security.open.litevm) interface ILiteVMComponent: the
// lite-VM component that makes VM instances from their data, calls their methods and destroys them. The security guard
// engine is not here, so no such component is handed out.
// It lies in src/main/java because its calls take the tree's LiteVMParameterWrapper.
package com.alibaba.wireless.security.open.litevm;

public interface ILiteVMComponent {
    LiteVMInstance createLiteVMInstance(String authCode, String bizId, byte[] instanceData, Object extra) throws Exception;

    byte[] callLiteVMByteMethod(LiteVMInstance instance, int methodIndex, LiteVMParameterWrapper[] params) throws Exception;

    void destroyLiteVMInstance(LiteVMInstance instance) throws Exception;
}

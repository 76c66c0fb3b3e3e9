// Stand-in for the IM SDK class TcmsEnvType (com.alibaba.tcms.env.TcmsEnvType), with the members that the app calls.
package com.alibaba.tcms.env;

public class TcmsEnvType {
}

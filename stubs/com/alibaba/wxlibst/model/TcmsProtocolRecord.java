// Stand-in for the IM SDK class TcmsProtocolRecord (com.alibaba.wxlibst.model.TcmsProtocolRecord): only the members that the app calls.
package com.alibaba.wxlibst.model;

public class TcmsProtocolRecord {
}

// Stand-in for the Orange remote-config SDK class IndexInputDO.
package com.taobao.orange.model;

public class IndexInputDO {
}

// Stand-in for the Orange remote-config SDK class NameSpaceInputDO.
package com.taobao.orange.model;

public class NameSpaceInputDO {
}

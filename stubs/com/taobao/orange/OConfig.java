// Stand-in for the Orange remote-config SDK class OConfig: the start options handed to
// OrangeConfig.init; this stand-in has no server to use them for.
package com.taobao.orange;

public class OConfig {
}

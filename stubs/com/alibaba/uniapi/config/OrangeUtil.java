// Stand-in for the UniAPI SDK class com.alibaba.uniapi.config.OrangeUtil. The engine itself is not here.
package com.alibaba.uniapi.config;

public class OrangeUtil {
}

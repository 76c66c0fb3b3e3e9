// Stand-in for the UniAPI SDK class com.alibaba.uniapi.config.ProcessUtils. The engine itself is not here.
package com.alibaba.uniapi.config;

public class ProcessUtils {
}

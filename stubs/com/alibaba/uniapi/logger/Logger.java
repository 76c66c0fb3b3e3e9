// Stand-in for the UniAPI SDK class com.alibaba.uniapi.logger.Logger. The engine itself is not here.
package com.alibaba.uniapi.logger;

public class Logger {
}

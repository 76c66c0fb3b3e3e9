// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.mtop.IMtopPlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.mtop;

public interface IMtopPlugin {
}

// Stand-in for the PopLayer (pop-up layer) SDK class BizConfig: only what the app calls.
package com.alibaba.poplayer.layermanager.config;

public class BizConfig {
}

// Stand-in for the PopLayer (pop-up layer) SDK class IABTestAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public class IABTestAdapter {
}

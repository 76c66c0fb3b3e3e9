// Stand-in for the PopLayer (pop-up layer) SDK interface IUserCheckRequestListener: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IUserCheckRequestListener {
}

// Stand-in for the outside interface IWatchmemActivityWrapperFetcher (com.ali.watchmem.core.lowmem, not served): the members that the app calls, with plain default answers.
package com.ali.watchmem.core.lowmem;

public interface IWatchmemActivityWrapperFetcher {
    <T> T getTargetActivityWrapper(Object a0);
}

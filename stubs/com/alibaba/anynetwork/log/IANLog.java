// Stand-in for the outside interface IANLog (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public interface IANLog {

}

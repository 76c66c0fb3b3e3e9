// Stand-in for the outside interface CLogInterface (com.ali.log, not served): the members that the app calls, with plain default answers.
package com.ali.log;

public interface CLogInterface {

}

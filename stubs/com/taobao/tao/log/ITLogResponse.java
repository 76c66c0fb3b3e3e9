// Stand-in for the TLog logging SDK interface ITLogResponse: the (deprecated) receiver of command
// replies that an app may hand to TLogInitializer; the app calls none of its members.
package com.taobao.tao.log;

public interface ITLogResponse {
}

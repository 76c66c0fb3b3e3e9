// Stand-in for the IM SDK interface IHttpWantuTokenGetter (com.alibaba.mobileim.channel.http.IHttpWantuTokenGetter): only the members that the app calls.
package com.alibaba.mobileim.channel.http;

public interface IHttpWantuTokenGetter {
}

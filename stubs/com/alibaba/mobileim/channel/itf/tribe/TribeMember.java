// Stand-in for the IM SDK class TribeMember (com.alibaba.mobileim.channel.itf.tribe.TribeMember): only the members that the app calls.
package com.alibaba.mobileim.channel.itf.tribe;

public class TribeMember {
}

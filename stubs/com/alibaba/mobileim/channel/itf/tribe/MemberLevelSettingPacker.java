// Stand-in for the IM SDK class MemberLevelSettingPacker (com.alibaba.mobileim.channel.itf.tribe.MemberLevelSettingPacker): only the members that the app calls.
package com.alibaba.mobileim.channel.itf.tribe;

public class MemberLevelSettingPacker {
}

// Stand-in for the Orange remote-config SDK class OCandidate: a client-side condition that
// configs may be filtered by; this stand-in keeps the ones added and filters nothing.
package com.taobao.orange;

public class OCandidate {
}

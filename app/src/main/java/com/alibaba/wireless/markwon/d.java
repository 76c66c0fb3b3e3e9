// Stand-in for the markdown renderer's configuration (Markwon's MarkwonConfiguration, renamed d in the
// app's copy). The plain stand-in renderer configures nothing, so it has no members.
package com.alibaba.wireless.markwon;

public class d {
}

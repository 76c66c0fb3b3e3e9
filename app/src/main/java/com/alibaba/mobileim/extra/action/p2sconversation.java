// Stand-in for the IM SDK class p2sconversation (com.alibaba.mobileim.extra.action.p2sconversation): the "p2sconversation" action parser; the tree holds it under extra.action.api, and this one is that parser.
package com.alibaba.mobileim.extra.action;

public class p2sconversation extends com.alibaba.mobileim.extra.action.api.p2sconversation {
}

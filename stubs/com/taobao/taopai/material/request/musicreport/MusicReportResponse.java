// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musicreport.MusicReportResponse (not in the tree): the reply to a track usage report; nothing of it is read, its type marks success.
package com.taobao.taopai.material.request.musicreport;

public class MusicReportResponse extends mtopsdk.mtop.domain.BaseOutDo {
}

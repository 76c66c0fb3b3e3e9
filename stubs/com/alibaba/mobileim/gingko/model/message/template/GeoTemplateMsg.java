// Stand-in for the IM SDK class GeoTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.GeoTemplateMsg): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class GeoTemplateMsg {
}

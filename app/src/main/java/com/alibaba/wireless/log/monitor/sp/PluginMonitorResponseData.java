package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of the plugin monitor reply. The report is sent for its effect; nothing of the reply is
 * read, so it carries no fields.
 */
public class PluginMonitorResponseData implements IMTOPDataObject {
}

/*
 * Marks PluginInfo as an MTOP data object for debug plugin responses, adding no fields.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDebugPluginResponseData extends PluginInfo implements IMTOPDataObject{
}

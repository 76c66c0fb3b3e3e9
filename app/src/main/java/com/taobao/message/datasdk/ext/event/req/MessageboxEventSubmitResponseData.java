/*
 * Declares an MTOP data object with no fields, so it carries only its type.
 */
package com.taobao.message.datasdk.ext.event.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageboxEventSubmitResponseData implements IMTOPDataObject {
}

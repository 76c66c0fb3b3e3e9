/*
 * Empty class implementing IMTOPDataObject; with no fields, only its type carries meaning.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PScrollToTopEvent implements IMTOPDataObject {
}

package com.alibaba.wireless.workbench.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request descriptor of the buyer's red dot (asks whether the dot shows). The tree names no API for it, so it
 * carries none: the network answers it with an error, and the callers then leave the dot off.
 */
public class RedDotQueryRequest implements IMTOPDataObject {
}

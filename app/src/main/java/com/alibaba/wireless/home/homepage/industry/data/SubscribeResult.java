package com.alibaba.wireless.home.homepage.industry.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The per-entity subscribe outcome that UpdateResult carries for the preferred and the focused
 * entity. Callers only check UpdateResult's own flags, so no field of it is read.
 */
public class SubscribeResult implements IMTOPDataObject {
}

/*
 * Pairs one HuopinNav (first) with a list of HuopinOffer entries (second).
 */
package com.alibaba.wireless.v5.huopin.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinFactoryOffer  implements IMTOPDataObject{
	public List<HuopinOffer> second;
	public HuopinNav first;
}

package com.taobao.taolive.sdk.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One entry of RewardDetailMsg.condition: the fans' purchase condition of one fan level. Nothing
 * in the tree reads its fields yet, so none are declared.
 */
public class FansLevelCondition implements IMTOPDataObject {
}

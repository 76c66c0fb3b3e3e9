/*
 * The public-field payload of the title bar reply: titles, company, shop and logo URLs, tags,
 * level, login id, nick and two integer tag fields. It has an empty constructor and no logic.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChattitlebarinfoResponseData implements IMTOPDataObject {

	public ChattitlebarinfoResponseData(){
	}

	public String companyUrl;

	public List<Subtitle> subTitleList;

	public String mainTitleName;
	
	public String shopUrl;

	public String logoUrl;
	
  public String companyName;

  public String statusIcon;

  public List<String> tagList;

  public String levelName;
  
  public String loginId;
  
  public int loginUserTag;
  
  public int personalTag;

  public String userNick;

}

/*
 * Serializable holder for a title and detail text that processors return in ProcessResult.obj.
 */
package com.alibaba.mobileim.channel.flow.processor;

import java.io.Serializable;

/**
 *     用于存储对用户的提示 
 *
 */
public class TipInfo implements Serializable{
  private static final long serialVersionUID = 1L;
  
  public String infoTitle;
  
  public String infoDetail;
}

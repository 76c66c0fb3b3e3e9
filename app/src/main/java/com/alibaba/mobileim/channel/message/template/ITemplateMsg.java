/*
 * Declares getters a template message exposes, alongside the general and image message contracts
 * it extends; implementors supply every value, since nothing here sets or validates them.
 */
package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;

/**
 * Any implementation can be passed wherever an IMsg or IImageMsg is expected.
 */
public interface ITemplateMsg extends IMsg, IImageMsg{
    
    public double getWd();
    public String getTmp();
    public int getTmpid();
    public String getData();
    public String getGroupid();
    public int getExpiretime();
    public String getSummary();
    public String getTitle();
    public String getAction();
    public String getUsertrackArgs();
    public String getIcon();
    public String getBgLeft();
    public String getBgCenter();
    public String getBgRight();
    public String getLayout();
    public String getDegreeText();
    public String getDegreeType();
    public boolean isSelfHelpMenuH5Card();
    
    public int getGroupType();
}

/*
 * Plain holder for a contact id and its latest time, exposed through ICloudContact as getLid and
 * getLatestTime; the protected constructor limits creation to this package and subclasses.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.alibaba.mobileim.channel.contact.ICloudContact;

public class CloudContact implements ICloudContact {
    private long time;
    private String userId;

    protected CloudContact(){
        
    }
    

    @Override
    public long getLatestTime() {
        return time;
    }

    @Override
    public String getLid() {
        return userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
    public void setTime(long time){
        this.time = time;
    }
}

/*
 * Holds the display data of one profile on top of BaseProfile: display name, two spelling forms,
 * avatar URL, signature, tags, the target it belongs to and a modify time. Apart from the
 * accessors, the only logic is clone, which copies every field and gives the copy its own ext-info
 * map. The KEY_ constants are strings equal to the field names they label.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.util.HashMap;
import java.util.Map;

public class Profile extends BaseProfile implements Cloneable
{
	private String displayName;

	private String simpleSpell;
	private String fullSpell;

	private String avatarURL;
	/** The profile's self-description, shown as the share text of its QR code page */
	private String signature;

    private String targetTags;

    private ProfileTarget profileTarget;

    private long modifyTime;

	/**
	 * Only six fields have a key; signature and profileTarget have none.
	 */
	public static final String KEY_DISPLAYNAME = "displayName";
    public static final String KEY_SIMPLESPELL = "simpleSpell";
	public static final String KEY_FULLSPELL = "fullSpell";
	public static final String KEY_AVATARURL = "avatarURL";
	public static final String KEY_TARGETTAGS = "targetTags";
    public static final String KEY_MODIFY_TIME = "modifyTime";

	@Override
	public String getAvatarURL() {
		return avatarURL;
	}

	@Override
	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    public String getTargetTags() {
        return targetTags;
    }

    public void setTargetTags(String targetTags) {
        this.targetTags = targetTags;
    }

    public ProfileTarget getProfileTarget() {
        return profileTarget;
    }

    public void setProfileTarget(ProfileTarget profileTarget) {
        this.profileTarget = profileTarget;
    }

	/**
	 * super.clone() makes a shallow copy, so the copy shares profileTarget and the strings with
	 * the original. The ext-info map is then copied into a new HashMap, so putting or removing
	 * keys on the copy leaves the original's map unchanged, though the values stay shared. If
	 * super.clone() throws, the stack trace is printed and null is returned.
	 */
	@Override
	public Object clone() {
		Profile o = null;
		try {
			o = (Profile) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(o != null) {
            Map m = new HashMap();
            m.putAll(getExtInfo());
            o.setExtInfo(m);
        }
		return o;
	}

    /**
     * Prints every field except signature. String fields are wrapped in quotes, while targetTags
     * and modifyTime are not.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "profileTarget='" + profileTarget + '\'' +
                ", displayName='" + displayName + '\'' +
                ", simpleSpell='" + simpleSpell + '\'' +
                ", fullSpell='" + fullSpell + '\'' +
                ", targetTags=" + targetTags +
                ", avatarURL='" + avatarURL + '\'' +
                ", modifyTime=" + modifyTime +
                '}';
    }
}

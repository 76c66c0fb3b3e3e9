package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A profile as it is logged. */
public class ProfileTest {

    @Test
    public void aProfileWithoutTargetPrintsAsText() {
        assertTrue(new Profile().toString().startsWith("Profile{profileTarget='null'"));
    }
}

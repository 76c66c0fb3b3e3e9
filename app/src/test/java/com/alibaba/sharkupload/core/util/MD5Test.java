package com.alibaba.sharkupload.core.util;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The uploader's file digests. */
@RunWith(RobolectricTestRunner.class)
public class MD5Test {

    @Test
    public void aFileThatCannotBeOpenedHasNoDigest() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-upload.jpg");

        assertNull(MD5.fastMD5(missing));
    }
}

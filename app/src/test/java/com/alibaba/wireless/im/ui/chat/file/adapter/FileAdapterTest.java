package com.alibaba.wireless.im.ui.chat.file.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file picker's rows show each file's size before its date. */
@RunWith(RobolectricTestRunner.class)
public class FileAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEmptyFileShowsItsSizeAsZero() throws Exception {
        File empty = folder.newFile("empty.txt");
        Context context = RuntimeEnvironment.getApplication();
        FileAdapter adapter = new FileAdapter(context);
        adapter.setFileList(Collections.singletonList(empty));
        FileAdapter.FileViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);

        String shown = row.description.getText().toString();
        assertTrue(shown, shown.startsWith("0.00B "));
    }
}

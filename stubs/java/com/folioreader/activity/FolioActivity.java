/*
 * Stand-in for FolioReader's FolioActivity, an EPUB renderer that is not rebuilt here: it opens
 * the file it is given and shows its name and size.
 */
package com.folioreader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class FolioActivity extends Activity {
    public enum EpubSourceType { RAW, ASSETS, SD_CARD }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(String.valueOf(getIntent().getSerializableExtra("com.folioreader.epub_asset_path")));
        TextView text = new TextView(this);
        text.setText(file.exists() ? file.getName() + "\n" + file.length() + " bytes" : "无法打开 " + file);
        setContentView(text);
    }
}

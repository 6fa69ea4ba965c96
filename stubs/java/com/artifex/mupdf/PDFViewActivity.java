/*
 * Stand-in for MuPDF's PDFViewActivity, a PDF renderer that is not rebuilt here: it opens the
 * file in its intent's data and shows its name and size.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class PDFViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getData().getPath());
        TextView text = new TextView(this);
        text.setText(file.exists() ? file.getName() + "\n" + file.length() + " bytes" : "无法打开 " + file);
        setContentView(text);
    }
}

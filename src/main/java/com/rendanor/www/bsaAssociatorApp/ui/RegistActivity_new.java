/*
 * Inflates the activity_regist_new layout when created and adds no listeners, state or behavior.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rendanor.www.bsaAssociatorApp.R;

public class RegistActivity_new extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_new);
    }
}

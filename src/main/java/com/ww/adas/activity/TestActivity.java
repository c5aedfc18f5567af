/*
 * Bare activity whose onCreate only calls the platform superclass and sets no content view.
 */
package com.ww.adas.activity;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

    private int pageSize=20;
    private int currentPage=1;
    private int mAccountId=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * An AppCompatActivity base that adds no behavior of its own.
 */
package com.norvatra.star.dappbrowser.ui;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}

/*
 * Declares an activity that adds nothing to what AppCompatActivity already provides.
 */
package com.mobile.androidapprecharge.shopping;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDigitalMall extends AppCompatActivity {
}

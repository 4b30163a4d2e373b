/*
 * Declares an activity that adds nothing to what AppCompatActivity already provides.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class MDList extends AppCompatActivity {
}

/*
 * An activity that takes all of its behaviour from AppCompatActivity unchanged.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityChangeAPI extends AppCompatActivity {
}

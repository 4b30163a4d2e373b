package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class DTHConnection extends AppCompatActivity {
}

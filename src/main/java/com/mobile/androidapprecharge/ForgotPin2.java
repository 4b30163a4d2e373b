package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class ForgotPin2 extends AppCompatActivity {
}

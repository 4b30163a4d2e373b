/*
 * A pass-through screen that records a flag in private preferences and then hands over to SignIn
 * without ever showing a layout.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityScreenPlay2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets "Remember2" to "On" in "MyPrefs2"; commit writes it synchronously, so the value is
        // stored before SignIn starts.
        SharedPreferences SharedPrefs2 = getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SharedPrefs2.edit();
        editor.putString("Remember2", "On");
        editor.commit();

        startActivity(new Intent(getApplicationContext(), SignIn.class));
        // Finishing removes this activity from the back stack, so Back from SignIn does not return
        // here.
        finish();
    }
}

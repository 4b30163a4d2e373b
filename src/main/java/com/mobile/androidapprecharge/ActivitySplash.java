/*
 * Shows a splash screen while two independent waits run: a fixed delay and a Firestore read of a
 * base URL, which is stored in "MyPrefsUrl" under "Url". Each wait sets its own flag and calls
 * goOnWhenReady, so whichever finishes second moves on. The next screen is a privacy screen until
 * "Agree" is stored. After that it is the main screen or the PIN screen for a remembered login, or
 * otherwise an intro or sign-in screen.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Splash delay in milliseconds, here 3 seconds.
     */
    private static int splashTimeOut = 3000;

    SharedPreferences SharedPrefs, SharedPrefs2, SharedPrefsUrl;

    /**
     * One flag for each wait; routing starts only when both are true.
     */
    boolean isHandlerTime = false, isFirebaseTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefs2 = getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);

        DocumentReference documentReference = FirebaseFirestore.getInstance().collection("Users")
                .document("Url");

        documentReference.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            try {
                                // A missing field makes toString throw. The catch shows the
                                // message and keeps any Url stored earlier.
                                String url = document.get("ibharatinUrl").toString();

                                SharedPreferences.Editor editor = SharedPrefsUrl.edit();

                                editor.putString("Url", url);
                                // commit writes synchronously, so the Url is stored before the
                                // next screen can read it.
                                editor.commit();
                            } catch (Exception ex) {
                                Toast.makeText(ActivitySplash.this, "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // A failed lookup goes on with the Url saved at an earlier start
                        isFirebaseTime = true;
                        goOnWhenReady();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // This only reports the error; the completion listener also runs for a failed task
                // and sets the flag.
                Toast.makeText(ActivitySplash.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isHandlerTime = true;
                goOnWhenReady();

            }
        }, splashTimeOut);

    }

    public void goOnWhenReady() {
        // Continue only once both the splash delay and the Firestore lookup have finished
        if (isHandlerTime && isFirebaseTime) {

            // An empty "Agree" opens the privacy screen; its result comes back in
            // onActivityResult.
            if ("".equalsIgnoreCase(SharedPrefsUrl.getString("Agree", ""))) {
                startActivityForResult(new Intent(this, StartPrivacyActivity.class), INTENT_PERMISSION);
            } else {
                goToNextScreen();
            }
        }
    }

    public void goToNextScreen() {

        // A saved Username together with Remember "On" skips sign-in. A stored HomePin sends the
        // user to the PIN screen with Type "Login", and no HomePin goes straight to MainActivity.
        if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember", "").equals("On")) {

            finish();

            String HomePin = SharedPrefs.getString("HomePin", null);
            if (HomePin == null) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                Intent intent = new Intent(this, ActivitySecurityPin.class);
                intent.putExtra("Type", "Login");
                startActivity(intent);
            }

        } else {

            // An empty "Remember2" in "MyPrefs2" opens ActivityScreenPlay2; any other value opens
            // SignIn.
            if ("".equalsIgnoreCase(SharedPrefs2.getString("Remember2", ""))) {
                //Off
                System.out.println("off");
                startActivity(new Intent(getApplicationContext(), ActivityScreenPlay2.class));

            } else {
                //On
                System.out.println("on");
                startActivity(new Intent(getApplicationContext(), SignIn.class));

            }

            finish();
        }
    }

    /**
     * Request code for the privacy screen; it is set when the activity is created, before
     * goOnWhenReady can use it.
     */
    private int INTENT_PERMISSION = 1234;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result stores "Agree" so later starts skip the privacy screen. Any other
        // result closes the splash.
        if (requestCode == INTENT_PERMISSION && resultCode == RESULT_OK) {
            SharedPrefsUrl.edit().putString("Agree", "yes").commit();
            goToNextScreen();

        } else {
            finish();
        }

    }
}

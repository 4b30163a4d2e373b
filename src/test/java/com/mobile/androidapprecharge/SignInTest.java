package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign in. */
public class SignInTest extends AppTestBase {

    @Test
    public void emptyUsernameIsRefusedOnTheForm() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.etPassword, "ret123");
        signIn.findViewById(R.id.bttnLogin).performClick();
        assertEquals("Please enter username", error(signIn, R.id.etUsername).toString());
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        SignIn signIn = signIn("retailer", "wrong");
        assertEquals("Invalid Username or Password", dialogText());
        assertFalse(signIn.isFinishing());
        assertFalse(prefs("MyPrefs").contains("Username"));
    }

    @Test
    public void rightPasswordStoresTheProfileAndOpensMain() {
        SignIn signIn = signIn("retailer", "ret123");
        SharedPreferences myPrefs = prefs("MyPrefs");
        assertEquals("Ravi Retailer", myPrefs.getString("Name", null));
        assertEquals("1000.00", myPrefs.getString("Balance", null));
        assertEquals("500.00", myPrefs.getString("Balance2", null));
        assertEquals("Retailer", myPrefs.getString("Usertype", null));
        assertEquals("on", myPrefs.getString("pinsecurity", null));
        assertEquals(MainActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void forgotSheetAndRegisterLinkOpenTheirScreens() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn.findViewById(R.id.txtforgot).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_forgot_password).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Forgot.class.getName(), nextStarted(signIn).getComponent().getClassName());

        signIn.findViewById(R.id.tvRegister).performClick();
        assertEquals(SignUp.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }
}

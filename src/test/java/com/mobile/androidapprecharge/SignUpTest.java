package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Register. */
public class SignUpTest extends AppTestBase {

    private static final int[] FIELDS = {R.id.etName, R.id.etUsername, R.id.etMobile, R.id.etEmail};

    private SignUp signUp() {
        prefs("MyPrefsUrl").edit().putString("Url", server.url()).commit();
        return Robolectric.buildActivity(SignUp.class).setup().get();
    }

    private static void fill(SignUp signUp, String mobile) {
        type(signUp, R.id.etName, "Nina New");
        type(signUp, R.id.etUsername, "ninanew");
        type(signUp, R.id.etMobile, mobile);
        type(signUp, R.id.etEmail, "nina@mail.example-1.com");
    }

    private static String form(SignUp signUp) {
        StringBuilder sb = new StringBuilder();
        for (int id : FIELDS) {
            sb.append(((TextInputLayout) signUp.findViewById(id)).getEditText().getText()).append('|');
        }
        return sb.toString();
    }

    /** Taps Register and returns the answer shown in my_dialog, closing it with OK. */
    private static String register(SignUp signUp) {
        signUp.findViewById(R.id.bttnRegister).performClick();
        await(() -> dialogText() != null);
        String message = dialogText();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        return message;
    }

    @Test
    public void nineDigitMobileIsRefusedOnTheForm() {
        SignUp signUp = signUp();
        fill(signUp, "981230000");
        signUp.findViewById(R.id.bttnRegister).performClick();
        assertEquals("Please enter valid mobile number", error(signUp, R.id.etMobile).toString());
        assertNull("nothing may be sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void newUserIsRegisteredOnceAndTheFormEmptied() {
        SignUp signUp = signUp();
        fill(signUp, "9812300000");
        assertTrue(register(signUp).startsWith("Registration successful. Username: ninanew, Password: "));
        assertEquals("||||", form(signUp));

        fill(signUp, "9812300001");
        assertEquals("Username ninanew already exists", register(signUp));
        assertEquals("Nina New|ninanew|9812300001|nina@mail.example-1.com|", form(signUp));
    }

    @Test
    public void aFailedRequestClosesTheProgressAndSaysSo() throws Exception {
        SignUp signUp = signUp();
        unreachable();
        fill(signUp, "9812300000");
        signUp.findViewById(R.id.bttnRegister).performClick();
        awaitNetworkError();
    }
}

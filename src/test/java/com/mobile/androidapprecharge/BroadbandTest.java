/*
 * Drives the Broadband bill screen against the test API server after signing in as a retailer.
 * Fetching checks the customer number, then shows the bill rows, the amount and the pay button.
 * Paying through the PIN dialog then either succeeds and lowers the stored and shown balance, is
 * refused for a wrong PIN, or fails on the network with the progress closed. The helpers open,
 * fetch and pay (or enterPin) must run in that order, because each needs the screen state the
 * previous one leaves.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Broadband bill. */
public class BroadbandTest extends AppTestBase {

    @Test
    public void fetchShowsTheBillAndPayWithTheRightPinLowersTheBalance() {
        Broadband screen = open();
        screen.findViewById(R.id.bttnFetch).performClick();
        // With the number field still empty, fetching is expected to stop at this field error.
        assertEquals("Please Enter Customer Number", error(screen, R.id.etMobile).toString());

        fetch(screen);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // The server returns three bill rows for this number, with the customer name first.
        assertEquals(3, rows.getChildCount());
        assertEquals("Customer Name", text(rows.getChildAt(0), R.id.tvLabel));
        assertEquals("Sunita Sharma", text(rows.getChildAt(0), R.id.tvValue));
        assertEquals("Amount ₹ 799.00", text(screen.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.liBilldetails).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnRecharge).getVisibility());

        pay(screen, "1111");
        assertEquals("Broadband of 799.00 for 1234567890 (ACT Fibernet) successful. Transaction Id: 1003", dialogText());
        // The 1000.00 balance at sign-in minus the 799.00 bill leaves 201.00, checked both in
        // MyPrefs and on screen.
        assertEquals("201.00", prefs("MyPrefs").getString("Balance", null));
        assertEquals("₹ 201.00", text(screen.getWindow().getDecorView(), R.id.tvBalance));
        // After a success the form resets, so another customer number can be fetched.
        assertTrue("the next number can be entered", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getEditText().isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnFetch).getVisibility());
    }

    @Test
    public void wrongPinIsRefusedAndTheBalanceStays() {
        Broadband screen = open();
        fetch(screen);
        pay(screen, "9999");
        assertEquals("Invalid PIN", dialogText());
        // A refused PIN leaves the 1000.00 balance unchanged in storage and on screen.
        assertEquals("1000.00", prefs("MyPrefs").getString("Balance", null));
        assertEquals("₹ 1000.00", text(screen.getWindow().getDecorView(), R.id.tvBalance));
    }

    @Test
    public void aPaymentThatFailsOnTheNetworkClosesTheProgress() throws Exception {
        Broadband screen = open();
        fetch(screen);
        // Repointing the URL only after the fetch makes the payment request alone fail on the
        // network.
        unreachable();
        enterPin(screen, "1111");
        awaitNetworkError();
    }

    private Broadband open() {
        signIn("retailer", "ret123");
        // These extras match what the operator picker sends for ACT Fibernet, which OperatorTest
        // checks.
        Intent intent = new Intent(app, Broadband.class).putExtra("title", "ACT Fibernet")
                .putExtra("image", server.url() + "images/ACT.png").putExtra("opcode", "ACT");
        return Robolectric.buildActivity(Broadband.class, intent).setup().get();
    }

    private static void fetch(Broadband screen) {
        type(screen, R.id.etMobile, "1234567890");
        screen.findViewById(R.id.bttnFetch).performClick();
        // Waits on the pay button because it becomes visible only once the bill has arrived.
        await(() -> screen.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
    }

    private static void pay(Broadband screen, String pin) {
        enterPin(screen, pin);
        // dialogText turns non-null only when the result message box is the dialog on top.
        await(() -> dialogText() != null);
    }

    private static void enterPin(Broadband screen, String pin) {
        screen.findViewById(R.id.bttnRecharge).performClick();
        // The first dialog is a confirmation; its submit opens the PIN dialog, which then becomes
        // the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.etRemarks2)).setText(pin);
        pinDialog.findViewById(R.id.bttnOK).performClick();
    }
}

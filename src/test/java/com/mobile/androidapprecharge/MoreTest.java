/*
 * Checks the More grid for two roles. A retailer sees seven labels in a fixed order, and Search
 * Transaction opens its screen. A distributor without KYC is stopped by the KYC dialog on Credit &
 * Debit Balance but can still reach ActivitySetComm through the Comm. Settings dialog.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** More services. */
public class MoreTest extends AppTestBase {

    /** Signs in, takes the MainActivity start off the list, and opens More as the home screen does. */
    private ActivityMore more(String username, String password) {
        // Sign-in must have started MainActivity. Taking that start off the queue means later
        // nextStarted calls see only what More starts.
        assertEquals(MainActivity.class.getName(), nextStarted(signIn(username, password)).getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMore.class).setup().get();
    }

    @Test
    public void retailerSeesTheirServicesAndOpensSearch() {
        ActivityMore more = more("retailer", "ret123");
        assertArrayEquals(new String[]{"Daily Report", "Commission", "Bank Details", "Recharge History",
                "Search Transaction", "Account Report", "Payment Request"},
                labels(more.findViewById(R.id.grid_view_image_text1)));
        tap(more, "Search Transaction");
        assertEquals(SearchTransaction.class.getName(), nextStarted(more).getComponent().getClassName());
    }

    @Test
    public void distributorWithoutKycIsStoppedAndGetsCommSettings() {
        ActivityMore more = more("newdist", "newdist123");
        tap(more, "Credit & Debit Balance");
        assertNotNull("KYC dialog", ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        // Nothing was started because the KYC dialog replaces the navigation.
        assertNull(shadowOf(more).getNextStartedActivity());

        tap(more, "Comm. Settings");
        Dialog commSettings = ShadowDialog.getLatestDialog();
        // The Set Commission entry inside the dialog opens the settings screen.
        commSettings.findViewById(R.id.ll_Set_Commission).performClick();
        assertEquals(ActivitySetComm.class.getName(), nextStarted(more).getComponent().getClassName());
    }
}

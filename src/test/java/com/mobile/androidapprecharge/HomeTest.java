/*
 * Checks the home screen that MainActivity hosts after a real sign-in. It covers the user name and
 * both balances, the KYC gate on a service tile, logging out when stored credentials are refused,
 * the refresh button rereading the balance, and where the toolbar buttons lead. home waits for the
 * name and the stored APIData before returning, and tapService waits for a tile's view holder
 * before clicking it.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen. */
public class HomeTest extends AppTestBase {

    private MainActivity home(String username, String password) {
        signIn(username, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the shown name and the stored APIData, so that later taps act on a fully
        // loaded screen.
        await(() -> text(main, R.id.tvUsername).length() > 0 && prefs("MyPrefs").contains("APIData"));
        return main;
    }

    private static void tapService(MainActivity main, int row, int position) {
        RecyclerView services = main.findViewById(row);
        // RecyclerView holders exist only after layout, so the holder can be null at first.
        await(() -> services.findViewHolderForAdapterPosition(position) != null);
        services.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsTheUserAndBalancesAndOpensAServiceForAKycUser() {
        MainActivity main = home("retailer", "ret123");
        assertEquals("Ravi Retailer", text(main, R.id.tvUsername));
        assertEquals("₹ 1000.00", text(main, R.id.rechargeBalance2));
        assertEquals("₹ 500.00", text(main, R.id.DMR2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llpoint).getVisibility());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ravi Retailer", text(header, R.id.tvName));

        tapService(main, R.id.gridviewPlan, 0);
        Intent operators = nextStarted(main);
        assertEquals(SelectOperatorFilter.class.getName(), operators.getComponent().getClassName());
        // The first tile of gridviewPlan passes Prepaid on as rechargetype.
        assertEquals("Prepaid", operators.getStringExtra("rechargetype"));
    }

    @Test
    public void aServiceWithoutKycAsksForKyc() {
        MainActivity main = home("nokyc", "nokyc123");
        // Clears anything already queued, so the null check below proves the tap itself started
        // nothing.
        shadowOf(main).clearNextStartedActivities();
        tapService(main, R.id.gridviewPlan, 0);
        Dialog kyc = ShadowDialog.getLatestDialog();
        assertNotNull(kyc.findViewById(R.id.button_positive));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedCredentialsLogOutToSignIn() {
        signIn("retailer", "ret123");
        // A wrong stored password makes the server refuse the credentials MainActivity sends when
        // it starts.
        prefs("MyPrefs").edit().putString("Password", "changed").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logout shows up as Username being removed from MyPrefs, and Balance must be removed as
        // well.
        await(() -> !prefs("MyPrefs").contains("Username"));
        assertFalse(prefs("MyPrefs").contains("Balance"));
        assertEquals(SignIn.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void refreshRereadsTheBalanceAndTheToolbarOpensItsScreens() throws Exception {
        MainActivity main = home("retailer", "ret123");
        // Spends 100 directly on the server, so only a reread can turn the shown 1000.00 into
        // 900.00.
        api("MobRecharge.aspx?UserName=retailer&Password=ret123&operatorcode=AT&number=9811111111&amount=100&PIN=1111&rechargeType=Prepaid");
        main.findViewById(R.id.imgRefresh).performClick();
        await(() -> text(main, R.id.rechargeBalance2).equals("₹ 900.00"));
        assertEquals("900.00", prefs("MyPrefs").getString("Balance", null));

        main.findViewById(R.id.imgAddMoney).performClick();
        // The add-money button only shows a toast and starts no screen.
        assertEquals("Service Not Available", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.imgNotification).performClick();
        assertEquals(Notification.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.teb).performClick();
        assertEquals(ActivityMore.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}

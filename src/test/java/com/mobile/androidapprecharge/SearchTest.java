/*
 * Places one 50.00 recharge for NUMBER on the test server, then searches for it in
 * SearchTransaction. A retailer sees the number, amount, operator and status but no cost field,
 * and an unknown number gives a No data found toast. An administrator sees cost, commission and
 * API name for the same recharge. search types the number, clicks, waits for the grid and requires
 * exactly one row.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search transaction. */
public class SearchTest extends AppTestBase {

    /**
     * The number that open recharges and that every search looks for.
     */
    private static final String NUMBER = "9876500001";

    @Test
    public void retailerFindsOwnRechargeAndUnknownNumberShowsNoData() throws Exception {
        SearchTransaction screen = open("retailer", "ret123");
        screen.findViewById(R.id.bttnSearch).performClick();
        assertEquals("Please Enter Mobile No or ID", error(screen, R.id.etSearch).toString());

        View row = search(screen, NUMBER);
        assertEquals(NUMBER, text(row, R.id.tvNumber));
        assertEquals("₹ 50.00", text(row, R.id.tvAmount));
        assertEquals("Airtel", text(row, R.id.tvOperator));
        assertEquals("Success", text(row, R.id.tvStatus));
        // The retailer's row layout has no tvCost view at all, not merely an empty one.
        assertNull(row.findViewById(R.id.tvCost));

        type(screen, R.id.etSearch, "5550000000");
        screen.findViewById(R.id.bttnSearch).performClick();
        await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar must also be hidden after an empty result.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void administratorSeesTheRetailersRechargeInDetail() throws Exception {
        View row = search(open("admin", "admin123"), NUMBER);
        assertEquals(NUMBER, text(row, R.id.tvNumber));
        assertEquals("Cost: ₹ 50.00", text(row, R.id.tvCost));
        assertEquals("Comm: ₹ 1.00", text(row, R.id.tvCommAmt));
        assertEquals("API: Alpha API", text(row, R.id.tvAPI));
    }

    private SearchTransaction open(String user, String password) throws Exception {
        // The recharge is always made as the retailer, even when the admin signs in afterwards, so
        // both roles search the same transaction.
        api("MobRecharge.aspx?UserName=retailer&Password=ret123&circlecode=12&operatorcode=AT&number=" + NUMBER
                + "&amount=50&PIN=1111&pinsecurity=on&rechargeType=Prepaid&dob=na");
        signIn(user, password);
        return Robolectric.buildActivity(SearchTransaction.class).setup().get();
    }

    /** Searches like the user and returns the only row shown. */
    private static View search(SearchTransaction screen, String number) {
        type(screen, R.id.etSearch, number);
        screen.findViewById(R.id.bttnSearch).performClick();
        GridView grid = screen.findViewById(R.id.gridView);
        await(() -> grid.getAdapter().getCount() > 0);
        // Exactly one match is expected for this number.
        assertEquals(1, grid.getAdapter().getCount());
        return grid.getAdapter().getView(0, null, grid);
    }
}

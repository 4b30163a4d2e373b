package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set commission, reached as an Administrator does: More, Comm. Settings, Set Commission. */
public class SetCommTest extends AppTestBase {

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    private static String selected(View row, int id) {
        return ((Spinner) row.findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void adminEditsAPackagesCommissionRow() throws Exception {
        signIn("admin", "admin123");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> prefs("MyPrefs").contains("APIData"));

        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        tap(more, "Comm. Settings");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Set_Commission).performClick();
        Intent opened = nextStarted(more);
        assertEquals(ActivitySetCommAdmin.class.getName(), opened.getComponent().getClassName());

        ActivitySetCommAdmin setComm = Robolectric.buildActivity(ActivitySetCommAdmin.class, opened).setup().get();
        Spinner userTypes = setComm.findViewById(R.id.spUsertype);
        Spinner packages = setComm.findViewById(R.id.spCommPackage);
        RecyclerView rows = setComm.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(List.of(" - Select User Type - ", "Super Distributor", "Distributor", "Retailer", "API User", "User"),
                items(userTypes));
        assertEquals("Super Distributor", userTypes.getSelectedItem());
        assertEquals(List.of(" - Select Package - ", "Super Distributor Default"), items(packages));
        assertEquals("Super Distributor Default", packages.getSelectedItem());

        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Airtel Prepaid", text(row, R.id.tvOperator) + " " + text(row, R.id.tvService));
        assertEquals("0.25", text(row, R.id.etAmount));
        assertEquals("Percentage", selected(row, R.id.spChargeType));
        assertEquals("Alpha API", selected(row, R.id.spApi1));
        assertEquals("Select", selected(row, R.id.spApi2));

        ((EditText) row.findViewById(R.id.etAmount)).setText("0.75");
        row.findViewById(R.id.bttnUpdate).performClick();
        await(() -> "Commission updated for Airtel".equals(ShadowToast.getTextOfLatestToast()));
        String saved = api("setcomm.aspx?UserName=admin&Password=admin123&packageid=4&commandtype=getadmin");
        assertTrue(saved, saved.contains("<setper>0.75</setper><Chargetype>Percentage</Chargetype><api1>1</api1><api2>0</api2>"));
    }
}

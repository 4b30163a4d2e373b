package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Transfer money. */
public class TransferTest extends AppTestBase {

    private ActivityTransferMoney transfer() {
        signIn("retailer", "ret123");
        Intent intent = new Intent(app, ActivityTransferMoney.class)
                .putExtra("name", "Asha Rao").putExtra("bank", "State Bank").putExtra("ifsc", "SBIN0001234")
                .putExtra("account", "123456789012").putExtra("id", "77");
        ActivityTransferMoney transfer = Robolectric.buildActivity(ActivityTransferMoney.class, intent).setup().get();
        assertEquals("Balance ₹ 500.00", text(transfer, R.id.tvBalance));
        assertEquals("123456789012", text(transfer, R.id.tvAccountNo));
        return transfer;
    }

    @Test
    public void anAmountStartingWithZeroIsRefused() {
        ActivityTransferMoney transfer = transfer();
        ShadowAlertDialog.reset();
        type(transfer, R.id.etAmount, "050");
        transfer.findViewById(R.id.bttnTransfer).performClick();
        assertEquals("Please Enter Valid Amount", error(transfer, R.id.etAmount).toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aConfirmedTransferStoresTheNewBalanceAndCloses() throws Exception {
        ActivityTransferMoney transfer = transfer();
        type(transfer, R.id.etAmount, "150");
        transfer.findViewById(R.id.bttnTransfer).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(transfer::isFinishing);
        assertEquals("350.00", prefs("MyPrefs").getString("Balance2", null));
        assertTrue(api("getsearchno.aspx?UserName=retailer&Password=ret123&searchno=123456789012").contains("<Amount>150.00</Amount>"));
    }

    @Test
    public void aTransferOverTheBalanceShowsTheRefusalAndStays() {
        ActivityTransferMoney transfer = transfer();
        type(transfer, R.id.etAmount, "900");
        transfer.findViewById(R.id.bttnTransfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> dialogText() != null);
        assertEquals("Insufficient balance", dialogText());
        assertFalse(transfer.isFinishing());
        assertEquals("500.00", prefs("MyPrefs").getString("Balance2", null));
    }

    @Test
    public void aTransferThatFailsOnTheNetworkClosesTheProgressAndStays() throws Exception {
        ActivityTransferMoney transfer = transfer();
        unreachable();
        type(transfer, R.id.etAmount, "150");
        transfer.findViewById(R.id.bttnTransfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNetworkError();
        assertFalse(transfer.isFinishing());
    }
}

/*
 * Shows a grid of extra service tiles whose labels and icons depend on the user type saved in the
 * "MyPrefs" preferences, and opens a screen or a dialog when a tile is tapped. onCreate picks two
 * parallel arrays, one of labels and one of drawable ids, by matching the stored "Usertype"
 * string, and hands both to CustomGridViewActivity2 for display. Taps are routed by comparing the
 * tapped tile's label text against a chain of literal strings, so each label is both what the user
 * sees and the key that selects what happens. Two helper dialogs cover commission settings and a
 * KYC prompt shown before balance transfers. Leaving the screen through either the toolbar or the
 * back button plays the same "right-to-left" exit animation.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity that builds the role-dependent grid and reacts to taps on it; all setup happens in
 * onCreate.
 */
public class ActivityMore extends AppCompatActivity {

    GridView androidGridView;
    /**
     * Grid that displays the tiles; it is looked up and given its adapter and click listener in
     * onCreate.
     */
    GridView androidGridView1;
    MaterialToolbar toolbar;

    /**
     * Tile labels, index-aligned with gridViewImageId1; the click handler matches these exact
     * texts, so renaming a label here changes which branch a tap reaches.
     */
    String[] gridViewString1;
    /**
     * Drawable ids in the same order and count as gridViewString1, e.g. index 0 pairs "Daily
     * Report" with ic_report_new.
     */
    int[] gridViewImageId1;

    /**
     * Adapter built from the two arrays above once the user type has selected them.
     */
    CustomGridViewActivity2 adapterViewAndroid1;
    /**
     * Opened in onCreate and read again later inside click handlers for "Usertype" and
     * "KycStatus".
     */
    SharedPreferences SharedPrefs;
    /**
     * Kept as a field so both button listeners in showCustomDialogKyc can dismiss it; each call to
     * that method replaces it with a new dialog.
     */
    AlertDialog alertDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Entry transition; the exit transition comes from CustomIntent in the navigation and back
        // handlers.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("More Service"));
        // Toolbar navigation closes this screen with the same animation as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityMore.this, "right-to-left");
            }
        });

        // Private preferences file shared with the rest of the app under the name "MyPrefs".
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String usertypenow = SharedPrefs.getString("Usertype", null);

        // Matching uses equals, so it is case-sensitive: "Distributor" gets 13 tiles, including
        // "Retailer List" but not "Distributor List".
        if (usertypenow.equals("Distributor"))
        {
            gridViewString1 = new String[]{
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit Balance","Retailer List","Commission", "Bank Details", "Account Report",
                    "Recharge History","Search Transaction","Downline Transactions","Payment Request","User Payment Request"
            };

            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new,R.drawable.ic_group_new, R.drawable.ic_commission_new,
                    R.drawable.ic_bankmini_new, R.drawable.ic_report_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_downline_new, R.drawable.ic_payment_req_new, R.drawable.ic_user_pay_rq_new
            };
        }
        else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor"))
        {

            gridViewString1 = new String[]{
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit Balance","Distributor List","Retailer List","Commission", "Bank Details","Recharge History","Search Transaction",
                    "Downline Transactions","Account Report","Payment Request","User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new, R.drawable.ic_group_new,R.drawable.ic_group_new, R.drawable.ic_commission_new,
                    R.drawable.ic_bankmini_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_downline_new, R.drawable.ic_report_new, R.drawable.ic_payment_req_new, R.drawable.ic_user_pay_rq_new
            };
        }
        else if (SharedPrefs.getString("Usertype", null).equals("Administrator"))
        {

            gridViewString1 = new String[]{
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit Balance","Distributor List","Retailer List","Commission", "Bank Details","Recharge History","Search Transaction",
                    "Downline Transactions","Account Report","Payment Request","User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new, R.drawable.ic_group_new,R.drawable.ic_group_new, R.drawable.ic_commission_new,
                    R.drawable.ic_bankmini_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_downline_new, R.drawable.ic_report_new, R.drawable.ic_payment_req_new, R.drawable.ic_user_pay_rq_new
            };
        }
        else if (SharedPrefs.getString("Usertype", null).equals("Super Admin"))
        {

            gridViewString1 = new String[]{
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit Balance","Distributor List","Retailer List","Commission", "Bank Details","Recharge History","Search Transaction",
                    "Downline Transactions","Account Report","Payment Request","User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new, R.drawable.ic_group_new,R.drawable.ic_group_new, R.drawable.ic_commission_new,
                    R.drawable.ic_bankmini_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_downline_new, R.drawable.ic_report_new, R.drawable.ic_payment_req_new, R.drawable.ic_user_pay_rq_new
            };
        }
        else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User") || SharedPrefs.getString("Usertype", null).equals("Member"))
        {
            gridViewString1 = new String[]{
                    "Daily Report","Commission", "Bank Details","Recharge History","Search Transaction","Account Report", "Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_bankmini_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_report_new, R.drawable.ic_payment_req_new
            };
        }
        else if (SharedPrefs.getString("Usertype", null).equals("User2"))
        {
            gridViewString1 = new String[]{
                    "Daily Report","Commission", "Bank Details","Recharge History","Search Transaction","Account Report", "Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.ic_report_new,R.drawable.ic_commission_new, R.drawable.ic_bankmini_new, R.drawable.ic_history_new, R.drawable.ic_search_transaction, R.drawable.ic_report_new, R.drawable.ic_payment_req_new
            };
        }

        // The adapter receives whichever pair of arrays the matching branch assigned.
        adapterViewAndroid1 = new CustomGridViewActivity2(ActivityMore.this, gridViewString1, gridViewImageId1);
        androidGridView1 = findViewById(R.id.grid_view_image_text1);
        androidGridView1.setAdapter(adapterViewAndroid1);
        // Position i indexes gridViewString1 directly, which works because the adapter was built
        // from that same array in the same order.
        androidGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {



                // Branches are tested top to bottom and the first label that matches wins; only
                // labels that appear in the chosen array can ever be tapped.
                if (gridViewString1[i].equals("Bank Details"))
                {
                    Intent intent = new Intent(ActivityMore.this, EditBankPrime.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Recharge History"))
                {
                    Intent intent = new Intent(ActivityMore.this, Rechargehistory.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Search Transaction"))
                {
                    Intent intent = new Intent(ActivityMore.this, SearchTransaction.class);
                    startActivity(intent);
                }

                else if (gridViewString1[i].equals("Change API"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityChangeAPI.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Comm. Settings"))
                {
                    // Opens a chooser dialog rather than a screen; see
                    // showCustomDialogCommSetting.
                    showCustomDialogCommSetting();
                }

                else if (gridViewString1[i].equals("DMR History"))
                {
                    Intent intent = new Intent(ActivityMore.this, Dmrhistory.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Add Users"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityAdduser.class);
                    startActivity(intent);
                }

                else if (gridViewString1[i].equals("Credit & Debit Balance"))
                {
                    // A balance transfer is allowed only when "KycStatus" equals "yes" in any
                    // letter case; with the literal on the left, a missing (null) value simply
                    // compares false and leads to the KYC prompt.
                    String admincom=SharedPrefs.getString("KycStatus",null);

                    if("yes".equalsIgnoreCase(admincom))
                    {
                        Intent intent = new Intent(ActivityMore.this, CreditBalance.class);
                        startActivity(intent);
                    }
                    else
                    {
                        showCustomDialogKyc();
                    }

                }

                else if (gridViewString1[i].equals("Payment Request"))
                {
                    Intent intent = new Intent(ActivityMore.this, Paymentreq.class);
                    // This and the following report and list screens are started with request code
                    // 2000, while the detail and add screens use plain startActivity.
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("Daily Report"))
                {
                    Intent intent = new Intent(ActivityMore.this, Acstmt.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("Commission"))
                {
                    Intent intent = new Intent(ActivityMore.this, Comm.class);
                    startActivityForResult(intent, 2000);
                }

                else if (gridViewString1[i].equals("Account Report"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityAccountReport.class);
                    startActivityForResult(intent, 2000);
                }

                else if (gridViewString1[i].equals("Bank Details"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityBankdetails.class);
                    startActivityForResult(intent, 2000);
                }

                else if (gridViewString1[i].equals("Retailer List"))
                {
                    Intent intent = new Intent(ActivityMore.this, RetailerList.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("Super Distributor List"))
                {
                    Intent intent = new Intent(ActivityMore.this, MDList.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("Distributor List"))
                {
                    Intent intent = new Intent(ActivityMore.this, DistributorList.class);
                    startActivityForResult(intent, 2000);
                }

                else if (gridViewString1[i].equals("Downline Transactions"))
                {
                    Intent intent = new Intent(ActivityMore.this, DownlineReport.class);
                    startActivityForResult(intent, 2000);
                }

                else if (gridViewString1[i].equals("Add bank details"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityAddBankDetails.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Add bank"))
                {
                    Intent intent = new Intent(ActivityMore.this, ActivityAddBank.class);
                    startActivity(intent);
                }
                else if (gridViewString1[i].equals("Bank list"))
                {
                    Intent intent = new Intent(ActivityMore.this, BankList.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("Bank details list"))
                {
                    Intent intent = new Intent(ActivityMore.this, BankDetalisList.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString1[i].equals("User Payment Request"))
                {
                    Intent intent = new Intent(ActivityMore.this, UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);
                }
                else
                {
                    // Any label without a matching branch falls through to this toast instead of
                    // opening anything.
                    Toast.makeText(ActivityMore.this,"Coming soon",Toast.LENGTH_LONG).show();
                }

            }
        });



    }


    /**
     * Returns the text of the first child node of the first element named tag under element; an
     * element with no children yields "" instead of null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if(node == null) {
            return "";
        }
        return nodes.item(0).getNodeValue();
    }

    /**
     * Builds a two-option dialog: one option opens package creation, the other opens commission
     * setting for the current role.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only so the layout's parameters resolve; attachToRoot is
        // false because the dialog, not the activity, takes ownership of the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageButton dialog_close = dialogView.findViewById(R.id.dialog_close);

        // The NewDialog style controls how the custom view is framed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        // Declared final so the three click listeners below can dismiss this same dialog instance.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed after the new screen is started, so it is already gone
                // when the user comes back.
                startActivity(new Intent(ActivityMore.this, ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "Administrator" goes to the admin commission screen; every other type,
                // including Super Admin, goes to ActivitySetComm.
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    startActivity(new Intent(ActivityMore.this, ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(ActivityMore.this, ActivitySetComm.class));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Prompts the user to complete KYC; one button opens the KYC screen and the other only closes
     * the prompt.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_kyc_dialog, viewGroup, false);


        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later =  dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        // Cancelable, so back or a tap outside also closes the prompt without opening anything.
        builder.setCancelable(true);
        builder.setView(dialogView);

        // Create the alert dialog using builder class
        alertDialog3 = builder.create();

        // Finally, display the alert dialog
        alertDialog3.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed before starting MyKYC so the prompt is not left on screen behind the
                // new activity.
                alertDialog3.dismiss();
                Intent intent = new Intent(ActivityMore.this, MyKYC.class);
                startActivity(intent);



            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
            }
        });

    }
    /**
     * Plays the same exit animation as the toolbar navigation after the default back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityMore.this, "right-to-left");
    }
}

/*
 * Lets the user fetch a broadband bill for one operator and then pay it from their stored account.
 * The operator title, logo and code come from the launching intent, and the code decides which
 * inputs show and whether an extra field is sent. The fetch button calls getFetch, whose web reply
 * goes to setFetch; setFetch lists the bill details, stores the amount and swaps the fetch button
 * for the recharge button. Recharge checks the input and shows a confirm dialog, then a PIN dialog
 * if PIN security is on. payBill then sends the request off the main thread, and the handler
 * parses the reply, updates the saved balance and resets the form.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Broadband extends AppCompatActivity {

    /**
     * Holds the login credentials, the wallet balance and the pinsecurity flag read by this
     * screen; the balance is rewritten after a successful recharge.
     */
    SharedPreferences SharedPrefs;
    TextInputLayout etMobile, etField1,etAmount;
    Button bttnFetch,bttnRecharge;
    TextView tvBalance, tvOperator,tvAmount;
    RecyclerView recyclerview;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    public ArrayList<GridItem> gridItems;
    /**
     * Raw reply of the last recharge request; the WebService callback writes it and the handler
     * reads it later, which is why it is a field rather than a local.
     */
    String responseMobile = "";
    CustomProgress customProgress;
    /**
     * alertDialog holds the latest message dialog from showCustomDialog; dialog1 holds the PIN
     * dialog so the handler can close it after a successful recharge.
     */
    AlertDialog alertDialog, dialog,dialog1;
    ImageView imgLogo;
    ProgressDialog progressDialog;
    /**
     * Operator code from the intent; it picks the form layout in onCreate and is sent as
     * operatorcode in both the fetch and recharge URLs. onCreate calls equals on it, so the intent
     * must supply it.
     */
    String opcode = "";
    LinearLayout liBilldetails;
    /**
     * Bill amount from the last successful fetch, used when the amount box is hidden; setFetch
     * overwrites it and a successful recharge resets it to this default.
     */
    String amount="0.000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        TextView mTitleTextView =findViewById(R.id.title_text);
        ImageView imgBack = findViewById(R.id.imgBack);

        tvBalance = findViewById(R.id.tvBalance);
        // Expects a Balance string to be stored already; getString returns null when the key is
        // missing, and trim would then throw.
        tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());

        mTitleTextView.setText(Html.fromHtml("Broadband"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(Broadband.this, "right-to-left");
            }
        });

        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        tvOperator = findViewById(R.id.tvOperator);
        etMobile = findViewById(R.id.etMobile);
        etField1 = findViewById(R.id.etField1);
        etAmount = findViewById(R.id.etAmount);
        etMobile.setFocusable(true);

        imgLogo = findViewById(R.id.imgLogo);
        bttnRecharge = findViewById(R.id.bttnRecharge);
        bttnFetch = findViewById(R.id.bttnFetch);
        tvAmount=findViewById(R.id.tvAmount);
        liBilldetails=findViewById(R.id.liBilldetails);
        recyclerview = findViewById(R.id.recyclerview);

        tvOperator.setText(Html.fromHtml(title));

        // The logo loads asynchronously: a placeholder shows while it loads, and nopreview shows
        // if the image cannot be loaded.
        Picasso.get()
                .load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(imgLogo);

        // BSNLL needs a second number, so it shows etField1 and later sends it as field1. ATL only
        // relabels the main field. Every other code hides etField1, which also lets the fetch and
        // recharge checks skip it.
        if(opcode.equals("BSNLL"))
        {
            etMobile.setHint("Account Number");
            etField1.setHint("Number with STD Code (without 0)");

            etField1.setVisibility(View.VISIBLE);
        }else if(opcode.equals("ATL")){
            etMobile.setHint("Number with STD code");
        }
        else {
            etField1.setVisibility(View.GONE);
        }

        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first empty field, so only one error
                // shows at a time; getFetch runs only when every visible field is filled.
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter " + etMobile.getHint().toString());
                } else {
                    etMobile.setErrorEnabled(false);

                    if (etField1.getVisibility() == View.VISIBLE) {
                        if (etField1.getEditText().getText().toString().equals("")) {
                            etField1.requestFocus();
                            etField1.setErrorEnabled(true);
                            etField1.setError("Please Enter " + etField1.getHint().toString());
                        }else {
                            etField1.setErrorEnabled(false);

                            getFetch();

                        }
                    }else
                    {
                       // Clears any error left over from a time the field was visible and empty.
                       etField1.setErrorEnabled(false);
                       getFetch();

                    }
                }
            }
        });


        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please enter " + etMobile.getHint().toString());
                } else {
                    etMobile.setErrorEnabled(false);

                    if (etField1.getVisibility() == View.VISIBLE
                            && etField1.getEditText().getText().toString().equals("")) {
                        etField1.requestFocus();
                        etField1.setErrorEnabled(true);
                        etField1.setError("Please Enter " + etField1.getHint().toString());
                    } else {
                        etField1.setErrorEnabled(false);
                        // The amount box is shown only when setFetch found an autoamount other
                        // than yes; otherwise the fetched amount is used and needs no check.
                        if (etAmount.getVisibility() == View.VISIBLE) {
                            if (etAmount.getEditText().getText().toString().equals("")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Amount");
                                return;
                            } else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Valid Amount");
                                return;
                            } else {
                                etAmount.setErrorEnabled(false);
                            }
                        }
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        Rect displayRectangle = new Rect();
                        Window window = Broadband.this.getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Broadband.this, R.style.NewDialog);
                        View view1 = LayoutInflater.from(Broadband.this).inflate(R.layout.confirm_recharge, viewGroup, false);

                        ImageView imgLogo = view1.findViewById(R.id.imgLogo);
                        TextView tvOperator = view1.findViewById(R.id.tvOperator);
                        TextView tvAmount = view1.findViewById(R.id.tvAmount);
                        TextView tvMobile = view1.findViewById(R.id.tvMobile);


                        tvOperator.setText(Html.fromHtml(title));
                        // Shows the typed amount when the box is visible, else the fetched one;
                        // for example, after a fetch with autoamount yes and amount 499.00 this
                        // reads ₹ 499.00.
                        tvAmount.setText("₹ " + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                        tvMobile.setText(etMobile.getEditText().getText().toString());


                        Picasso.get()
                                .load(image)
                                .into(imgLogo);

                        alertDialog.setCancelable(false);
                        alertDialog.setView(view1);
                        final TextView bttnCancel = view1.findViewById(R.id.bttnCancel);
                        final TextView bttnSubmit = view1.findViewById(R.id.bttnSubmit);
                        // Created before the button listeners so they can close it; it is not
                        // cancelable, so only Cancel or Submit closes it.
                        final AlertDialog dialog = alertDialog.create();


                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pinsecurity defaults to on when it was never stored, so the PIN
                                // dialog appears unless the stored value is something other than
                                // on.
                                String value = SharedPrefs.getString("pinsecurity", "on");
                                // With PIN security on, ask for the PIN before recharging
                                if (value.equals("on")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this);

                                    View dialogLayout = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                    final EditText etRemarks2 = dialogLayout.findViewById(R.id.etRemarks2);
                                    builder.setCancelable(false);
                                    builder.setView(dialogLayout);
                                    Button bttnCan = dialogLayout.findViewById(R.id.bttnCan);
                                    Button bttnOK = dialogLayout.findViewById(R.id.bttnOK);
                                    // Kept in the dialog1 field rather than a local so the
                                    // handler's success branch can cancel it; a failed recharge
                                    // leaves it open for another try.
                                    dialog1 = builder.create();
                                    bttnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The PIN text goes straight to payBill, and the
                                            // dialog is not closed here.
                                            payBill(etRemarks2.getText().toString());
                                        }
                                    });
                                    bttnCan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            etRemarks2.getText().clear();
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                    // The confirm dialog closes once the PIN dialog is up, leaving
                                    // only the PIN dialog on screen.
                                    dialog.cancel();
                                } else {
                                    // With PIN security off, an empty PIN is sent.
                                    payBill("");
                                    dialog.cancel();

                                }
                            }
                        });
                        bttnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * Shows the progress overlay, then builds the URL and calls mobile_recharge2 on a new worker
     * thread. The reply arrives through the WebService callback, which hands off to the handler
     * with message 1 so the view updates run on the main thread.
     */
    private void payBill(final String pin) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String otherUrl="";
                    // Only BSNLL adds field1, matching the only case where onCreate shows
                    // etField1.
                    if(opcode.equals("BSNLL")){
                        otherUrl= otherUrl+"&field1="+ URLEncoder.encode(etField1.getEditText().getText().toString(), "UTF-8");
                    }

                    // The credentials, operator code, number, amount and PIN are URL-encoded in
                    // UTF-8; the amount follows the same visible-box rule as the confirm dialog,
                    // and pinsecurity is appended as stored.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + URLEncoder.encode(opcode, "UTF-8") + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount, "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Broadband&dob=na"+otherUrl);

                } catch (Exception ex) {
                    // Any failure while building the URL, including a missing stored credential,
                    // is only logged.
                    ex.printStackTrace();
                }

            }
        });
        t.start();
    }

    /**
     * Builds the billinfo request from the stored credentials, the operator code and the entered
     * number, then starts a WebService whose success callback passes the reply to setFetch. On
     * error it shows a toast and hides the progress overlay shown at the start.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);

            String otherUrl="";
            if(opcode.equals("BSNLL")){
                otherUrl= otherUrl+"&field1="+ URLEncoder.encode(etField1.getEditText().getText().toString(), "UTF-8");
            }
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + URLEncoder.encode(opcode, "UTF-8") + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8")+otherUrl;

            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    setFetch(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the progress overlay first, so it closes whatever the parse does. The reply is XML
     * whose first data element carries status, message, autoamount and amount. On Success the
     * message is itself JSON, as in {"data":[{"label":"Due","value":"499"}]}, and each entry
     * becomes one trimmed GridItem row.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // When the reply has no data element, nothing is shown and the form stays as it was.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                String autoamount = getValue("autoamount", firstPersonElement);
                // This local shadows the amount field, which is set from it further down through
                // this.amount.
                String amount = getValue("amount", firstPersonElement);


                if (strstatus.equals("Success")) {

                    gridItems = new ArrayList<GridItem>();
                    try {
                        JSONObject obj = new JSONObject(strmessage);
                        JSONArray m_jArry = obj.getJSONArray("data");
                        for (int i = 0; i < m_jArry.length(); i++) {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);
                            String label = jo_inside.getString("label");
                            String value = jo_inside.getString("value");

                            GridItem gridItem = new GridItem();
                            gridItem.setName(label.trim());
                            gridItem.setValue(value.trim());

                            gridItems.add(gridItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    customAdapterFetchLabels = new CustomAdapterFetchLabels(this, gridItems);
                    recyclerview.setAdapter(customAdapterFetchLabels);
                    recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                this.amount=amount;
                    tvAmount.setText("Amount ₹ "+amount);
                    // After a successful fetch the inputs are locked and the recharge button
                    // replaces the fetch button, so the number paid is the one fetched until a
                    // successful recharge unlocks them.
                    bttnFetch.setVisibility(View.GONE);
                    bttnRecharge.setVisibility(View.VISIBLE);
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);
                    etField1.setEnabled(false);
                    // autoamount yes means the fetched amount is paid as it is, so only the
                    // read-only label shows; any other value asks the user to type the amount.
                    if(autoamount.equalsIgnoreCase("yes")){
                        tvAmount.setVisibility(View.VISIBLE);
                        etAmount.setVisibility(View.GONE);
                    }else {
                        etAmount.setVisibility(View.VISIBLE);
                        tvAmount.setVisibility(View.GONE);

                        etAmount.requestFocus();
                    }

                } else {
                    // A non-Success status shows the server message and leaves the form unchanged.
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // A parse failure shows the exception message in the same dialog used for server
            // messages.
            showCustomDialog(ex.getMessage());
        }

    }

    /**
     * Starts the recharge request, stores the reply in responseMobile and then signals message 1.
     * If starting the request throws, the exception message takes the reply's place and still goes
     * through message 1 and the same parse.
     */
    private void mobile_recharge2(String myurl) {
        try {

            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views; the message code selects how responseMobile is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgMobile) {
            switch (msgMobile.what) {

                // Code 0 parses the reply like code 1, but on Success it only clears the number
                // and amount boxes and leaves the balance and form state untouched.
                case 0:
                    customProgress.hideProgress();

                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setByteStream(new ByteArrayInputStream(responseMobile.getBytes()));

                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                etMobile.getEditText().getText().clear();
                                etAmount.getEditText().getText().clear();
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;


                // Code 1 handles the recharge reply. On Success it saves the returned balance,
                // refreshes the header, shows the message and returns the form to its pre-fetch
                // state; otherwise only the message is shown.
                case 1:
                    customProgress.hideProgress();

                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setByteStream(new ByteArrayInputStream(responseMobile.getBytes()));

                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {

                                String strbalance = getValue("balance", firstPersonElement);


                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                // commit stores the balance before the header is redrawn from
                                // SharedPrefs just below.
                                editor.commit();


                                tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());

                                showCustomDialog(strmessage);

                                // Reverses what setFetch did: the fetch button returns, the bill
                                // details hide, the inputs are cleared and unlocked, the amount
                                // box hides and the stored amount goes back to its default.
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getEditText().getText().clear();
                                etMobile.getEditText().getText().clear();
                                etField1.getEditText().getText().clear();
                                etMobile.setEnabled(true);
                                etField1.setEnabled(true);
                                etAmount.setVisibility(View.GONE);
                                amount="0.000";
                                // dialog1 is null if no PIN dialog has been built yet on this
                                // screen.
                                if(dialog1 != null){
                                    dialog1.cancel();
                                }


                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;

                // Code 2 shows the raw reply text without parsing it, as signalled by
                // mobile_recharge3.
                case 2:
                    customProgress.hideProgress();
                    showCustomDialog(responseMobile);
                    break;

                default:
                    break;
            }
        }


    };

    /**
     * Uses the same request flow as mobile_recharge2, but signals the reply with code 2 so it is
     * shown as plain text.
     */
    private void mobile_recharge3(String myurl) {
        try {

            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Returns the text of the first child of the first tag element under element, or an empty
     * string when that element has no children: <status>Success</status> gives Success and
     * <amount/> gives an empty string. The tag must be present, since item(0) on an empty list
     * gives null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";
        if (node != null) {
            value = nodes.item(0).getNodeValue();
        }
        return value;

    }

    /**
     * Shows messagetxt in the my_dialog layout and keeps the dialog in alertDialog so its OK
     * button can dismiss it; each call builds a new dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = Broadband.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View view = LayoutInflater.from(Broadband.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = view.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this, R.style.NewDialog);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Applies the same right-to-left transition as the back icon after the default back handling
     * finishes the activity.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}

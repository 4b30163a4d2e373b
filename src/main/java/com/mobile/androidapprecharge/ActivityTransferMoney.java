/*
 * Shows a payee's bank details from the launching intent, checks the typed amount, asks for
 * confirmation, then sends an IMPS or NEFT transfer request to the server's dmr.aspx endpoint as a
 * query string. The request runs on a new thread through mobile_recharge2 and WebService; the
 * reply text is put in responseMobile and message 0 is sent to the handler, which parses the XML
 * reply. On a "Success" status the returned balance2 is saved as "Balance2" in the "MyPrefs"
 * preferences and the screen closes; otherwise the server's message appears in a custom dialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityTransferMoney extends AppCompatActivity {
    MaterialToolbar toolbar;
    TextView tvAccountNo,tvBalance,tvBank,tvAccountName,tvIFSC;
    RadioButton rbIMPS,rbNEFT;
    Intent intent;
    TextInputLayout etAmount;
    Button bttnTransfer;
    SharedPreferences SharedPrefs;

    CustomProgress customProgress;
    String responseMobile="";

    /**
     * Created while the activity is constructed, so it posts to that thread's looper;
     * handleMessage reads responseMobile, which must be written before message 0 is sent.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // Only message code 0 is acted on; any other code is ignored.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // The reply string is turned into bytes with the platform default charset
                    // before parsing.
                    Document document = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    document.getDocumentElement().normalize();
                    NodeList listOfPersons = document.getElementsByTagName("data");

                    // With no data element the progress is hidden but neither a toast nor a dialog
                    // is shown.
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;

                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // Exact, case-sensitive match; any other status, including "success", goes
                        // to the dialog branch.
                        if (strstatus.equals("Success")) {
                            String strbalance2 = getValue("balance2", firstPersonElement);
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("Balance2", strbalance2);
                            // commit writes synchronously, so the new balance is stored before the
                            // activity finishes.
                            editor.commit();
                            etAmount.getEditText().setText("");
                            finish();
                            Toast.makeText(ActivityTransferMoney.this, strmessage, Toast.LENGTH_SHORT).show();
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure or a missing status, message or balance2 tag ends here, and
                    // the exception's message is shown.
                    showCustomDialog(ex.getMessage());
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money);
        // Plays the entry animation; both ways out play the "right-to-left" transition instead.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(Html.fromHtml("Transfer Money"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityTransferMoney.this,"right-to-left");
            }
        });
        intent = getIntent();
        etAmount =findViewById(R.id.etAmount);
        tvBalance=findViewById(R.id.tvBalance);
        tvAccountName=findViewById(R.id.tvAccountName);
        tvBank=findViewById(R.id.tvBank);
        tvIFSC=findViewById(R.id.tvIFSC);
        tvAccountNo=findViewById(R.id.tvAccountNo);
        rbIMPS=findViewById(R.id.rbIMPS);
        rbNEFT=findViewById(R.id.rbNEFT);

        // SingleWallet picks the key shown: "Balance" when true, "Balance2" otherwise, while a
        // successful transfer updates only "Balance2".
        if (clsVariables.SingleWallet(getApplicationContext())){
            tvBalance.setText("Balance ₹ " + SharedPrefs.getString("Balance",null));
        }else {
            tvBalance.setText("Balance ₹ " + SharedPrefs.getString("Balance2",null));
        }

        // The caller must supply the extras name, bank, ifsc and account, plus id, which is read
        // when the request is built.
        tvAccountName.setText(intent.getStringExtra("name"));
        tvBank.setText(intent.getStringExtra("bank"));
        tvIFSC.setText(intent.getStringExtra("ifsc"));
        tvAccountNo.setText(intent.getStringExtra("account"));

        bttnTransfer=findViewById(R.id.bttnTransfer);
        bttnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // An empty amount is rejected, and so is any amount with a leading zero, such as "0"
            // or "050"; other text, for example "500", is sent exactly as typed.
            if (etAmount.getEditText().getText().toString().equals("")){
                etAmount.requestFocus();
                etAmount.setErrorEnabled(true);
                etAmount.setError("Please Enter Amount");
            }else if(etAmount.getEditText().getText().toString().startsWith("0")) {
                etAmount.requestFocus();
                etAmount.setErrorEnabled(true);
                etAmount.setError("Please Enter Valid Amount");
            }else {
            etAmount.setErrorEnabled(false);
            new AlertDialog.Builder(ActivityTransferMoney.this)
            .setTitle("Are you sure want to send money?")
            .setMessage("Account no: " + intent.getStringExtra("account") + "\n" + "Name: " + intent.getStringExtra("name"))
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // The progress shown here is hidden either by the handler or by onError.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(ActivityTransferMoney.this, getString(R.string.app_name), false);
                new Thread(new Runnable() {
                    public void run() {
                        try{
                            // For IMPS checked and amount "500" the query holds "&mode=IMPS" and
                            // "&Amount=500"; username, password and intent extras are URL-encoded
                            // as UTF-8, while mobile and Amount are appended as they are.
                            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) +
                                "dmr.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") +
                                "&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                "&mode="+(rbIMPS.isChecked()?"IMPS":"NEFT")+
                                "&mobile="+SharedPrefs.getString("sendermobile", null) +
                                "&Amount=" + etAmount.getEditText().getText().toString() +
                                "&bank=" + URLEncoder.encode(intent.getStringExtra("bank"),"UTF-8") +
                                "&name=" + URLEncoder.encode(intent.getStringExtra("name"),"UTF-8") +
                                "&accountno=" + URLEncoder.encode(intent.getStringExtra("account"),"UTF-8") +
                                "&beneid=" + URLEncoder.encode(intent.getStringExtra("id"),"UTF-8") +
                                "&ifsc=" + URLEncoder.encode(intent.getStringExtra("ifsc"),"UTF-8")
                        );
                        } catch (Exception ex) {
                            // Any exception while building the URL is only printed, and no message
                            // reaches the handler.
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }

        }
        });
    }

    /**
     * Hands the finished URL to WebService and routes its result to the handler through
     * responseMobile; the error callback handles failure without going through the handler.
     */
    private void mobile_recharge2(String myurl){
        try{
            new WebService(this, myurl, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // responseMobile is assigned first because the handler reads it when message 0
                    // arrives.
                    handler.sendEmptyMessage(0);
                }
                public void onError() {
                    // Shows a generic toast and hides the progress; the reply is never parsed on
                    // this path.
                    Toast.makeText(ActivityTransferMoney.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            // If creating or starting the WebService throws, the exception message becomes the
            // response, and the handler tries to parse it as XML.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first element named tag, for example "Success"
     * from <status>Success</status>, or "" for an empty <message/>; a tag that is absent makes
     * item(0) null and throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value="";
        if(node!=null) {
            value = nodes.item(0).getNodeValue();
        }
        return value;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window =getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only for layout parameters; false keeps the inflated view
        // detached until the dialog takes it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk=dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The OK button lives in the inflated layout, so it is wired by hand to dismiss this
        // dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Back press closes the screen with the same "right-to-left" transition as the toolbar's
     * navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityTransferMoney.this,"right-to-left");
    }
}

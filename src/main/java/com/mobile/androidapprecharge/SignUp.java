/*
 * Registration screen that checks name, username, mobile number and email on the main thread, then
 * sends them as query parameters to register.aspx on a background thread. The WebService callback
 * stores the raw reply in responseMobile and posts message 0 to handler. The handler runs on the
 * main thread, closes the progress indicator, parses the reply as XML and shows the message from
 * its first data element in a custom dialog. A Success status also clears all four inputs. The
 * terms text under the form carries two clickable phrases, and both open ActivityTermAndPrivacy.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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

public class SignUp extends AppCompatActivity {
    Button bttnRegister;
    TextInputLayout etMobile, etEmail, etUsername,etName;
    RelativeLayout imgBack;
    /**
     * Shared between the network callback, which writes it, and handler, which parses it. It holds
     * either the server's reply or an exception message.
     */
    String responseMobile = "";
    ProgressDialog progressDialog;
    /**
     * Allows one or more dots between domain parts, subdomains, and only lowercase letters, digits
     * and hyphens after the @ (letters alone in the last part), so an address with an uppercase
     * domain fails the check.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.+[a-z0-9-]+)*\\.+[a-z]+";
    /**
     * Taken from CustomProgress.getInstance() on each Register click, and hidden either by handler
     * case 0 or by the error callback.
     */
    CustomProgress customProgress;

    /**
     * Lets the default back handling close the screen, then applies the library's right-to-left
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
    /**
     * Both spans start the same ActivityTermAndPrivacy screen, and no extra tells it which section
     * to show.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            startActivity(new Intent(SignUp.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            startActivity(new Intent(SignUp.this, ActivityTermAndPrivacy.class));
        }
    };
    /**
     * Pairs each phrase in clickableValue with the span at the same index, so both arrays need the
     * same length. Only the first occurrence of each phrase is linked: "Privacy Policy" found at
     * index 30 gets a span from 30 to 44. A phrase absent from wholeValue gives index -1, and
     * setSpan then throws.
     */
    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpan) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            int startIndexOfLink = wholeValue.indexOf(clickableValue[i]);
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not extend the link.
            spannableString.setSpan(clickableSpan[i], startIndexOfLink, startIndexOfLink + clickableValue[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The transparent highlight hides the tap flash, and LinkMovementMethod is what passes
        // clicks to the spans.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        overridePendingTransition (R.anim.right_move, R.anim.move_left);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The small tags render the title in a reduced text size.
        setTitle(Html.fromHtml("<small>" + "Registration" + "</small>"));

        bttnRegister = findViewById(R.id.bttnRegister);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etUsername = findViewById(R.id.etUsername);
        etName = findViewById(R.id.etName);
        imgBack = findViewById(R.id.imgBack);
        // The back image closes the screen with the same transition as a system back press.
        imgBack.setOnClickListener(view -> {
            finish();
            CustomIntent.customType(SignUp.this, "right-to-left");
        });
        TextView tvtandc = findViewById(R.id.tvtandc);
        // These phrases must match the wording in terms_and_policy_register exactly, including
        // case, or no span can be placed.
        setClickableString(getString(R.string.terms_and_policy_register), tvtandc,
                new String[]{"Terms of Use", "Privacy Policy"}, new ClickableSpan[]{terms,privacy}
        );
        bttnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in the order name, username, mobile, email and stop at the first
                // failure. Each failing field except email also gets focus, and a passing field's
                // error text is set to empty.
                if (etName.getEditText().getText().toString().isEmpty()) {
                    etName.requestFocus();
                    etName.setError("Please enter name");
                    return;
                } else {
                    etName.setError("");
                }


                if (etUsername.getEditText().getText().toString().isEmpty()) {
                    etUsername.requestFocus();
                    etUsername.setError("Please enter Username");
                    return;
                } else {
                    etUsername.setError("");
                }

                if (etMobile.getEditText().getText().toString().isEmpty()) {
                    etMobile.requestFocus();
                    etMobile.setError("Please enter your mobile number");
                    return;
                } else if(etMobile.getEditText().getText().toString().length()!=10){
                    etMobile.requestFocus();
                    etMobile.setError("Please enter valid mobile number");
                    return;
                }
                else {
                    etMobile.setError("");
                }

                // The empty check uses the untrimmed text, so an entry of only spaces gets past it
                // and is then rejected by the pattern after trimming.
                if (etEmail.getEditText().getText().toString().isEmpty()) {
                    etEmail.setError("Please enter email address");
                    return;
                } else {
                    if (etEmail.getEditText().getText().toString().trim().matches(emailPattern)) {
                        etEmail.setError("");
                    } else {
                        etEmail.setError("Invalid email address");
                        return;
                    }

                }

                // The progress dialog stays open until the handler gets message 0 or the request
                // fails.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(SignUp.this,getString(R.string.app_name), false);


                // The request runs off the main thread, with every field URL-encoded.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The URL is the domain from clsVariables, then register.aspx with
                            // Mobile, Email, Name and Username. Each value is trimmed and then
                            // URL-encoded, so "Ann Lee" is sent as Ann+Lee.
                            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "register.aspx?Mobile=" + URLEncoder.encode(etMobile.getEditText().getText().toString().trim(), "UTF-8") + "&Email=" + URLEncoder.encode(etEmail.getEditText().getText().toString().trim(), "UTF-8") + "&Name=" + URLEncoder.encode(etName.getEditText().getText().toString().trim(), "UTF-8") + "&Username=" + URLEncoder.encode(etUsername.getEditText().getText().toString().trim(), "UTF-8"));
                        } catch (Exception e) {

                            // This path only logs the stack trace and posts no message to handler.
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });

    }

    /**
     * Returns true without inflating any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes the screen with finish alone, without the
            // custom transition used for back presses.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The reply is stored in responseMobile and handed to the main thread through the handler.
     * A failed request closes the progress dialog and says so.
     */
    private void mobile_recharge2(String myurl) {

        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // Stored before message 0 is sent, so handler reads this reply.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onError() {
                    Toast.makeText(SignUp.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception e) {

            // An exception while starting the request goes through the same message path. Its text
            // is not XML, so parsing in handler fails and the dialog shows that failure's message.
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created in a field initializer while the activity is constructed, so it binds to the main
     * thread's looper and may update views. Only message 0 is sent from this class.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // getBytes uses the platform default charset. The reply is expected to
                        // contain a data element with status and message children.
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        // When the reply has no data element, the progress indicator closes and
                        // nothing else is shown.
                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // Only the exact string Success clears the form. Any other status,
                            // including an empty one, just shows the server's message.
                            switch (strstatus) {
                                case "Success":
                                    showCustomDialog(strmessage);
                                    etEmail.getEditText().setText("");
                                    etMobile.getEditText().setText("");
                                    etName.getEditText().setText("");
                                    etUsername.getEditText().setText("");
                                    break;
                                default:
                                    showCustomDialog(strmessage);
                                    break;
                            }
                        }
                    } catch (Exception e) {

                        // Also catches a missing status or message tag thrown from getValue.
                        showCustomDialog(e.getMessage());
                    }
                    break;
                case 1:
                    progressDialog.dismiss();
                    break;
                case 2:
                    progressDialog.dismiss();
                    WebView wv = new WebView(SignUp.this);
                    wv.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog alertDialog = new AlertDialog.Builder(SignUp.this).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setView(wv);
                    alertDialog.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                    break;
                case 3:
                    progressDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * Returns the value of the first child node of the first tag element inside element, or an
     * empty string when that tag has no children, as with <message/>. If the tag is missing,
     * item(0) is null and the getChildNodes call throws.
     */
    private static String getValue(String tag, Element element) {

        String value;

        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = nodeList.item(0);

        if (node == null) {
            value = "";
        } else {
            value = nodeList.item(0).getNodeValue();
        }

        return value;
    }

    /**
     * Inflates my_dialog against the content view for its layout params without attaching it, then
     * sets the text and shows it. Each call builds and shows a new dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(SignUp.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this, R.style.NewDialog);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // The OK listener can be set after show because it only needs the created dialog
        // reference.
        buttonOk.setOnClickListener(v -> alertDialog.dismiss());
    }
}

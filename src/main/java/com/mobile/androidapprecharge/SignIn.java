/*
 * Handles sign-in: checks that both fields are filled, fetches a Firebase instance token, then
 * builds a login.aspx query on a background thread and passes it to WebServiceLogin. The reply
 * lands in responseMobile and is posted to handler, which hides the progress view and runs
 * IncomingDataMobile on the thread that created the activity. That parser either opens OtpClass,
 * shows the server message in a dialog, or stores the profile and settings in the "MyPrefs"
 * preferences and opens MainActivity. Separately, a Play Core immediate-update check runs from
 * onCreate, onResume and onActivityResult, and it needs appUpdateManager to be created first by
 * checkForAppUpdate.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class SignIn extends AppCompatActivity {

    Button bttnLogin, tvRegister;
    TextInputLayout etUsername, etPassword;
    /**
     * Opened in onCreate and written by IncomingDataMobile after a successful login, so it must be
     * assigned before any reply is handled.
     */
    SharedPreferences SharedPrefs;

    /**
     * Static, so it is shared by every SignIn instance; the Firebase callback writes it and the
     * worker thread reads it when building the query.
     */
    static String token = "";
    CheckBox chkRemember;
    TextView txtforgot;
    AlertDialog alertDialog;
    //------------------------------
    CustomProgress customProgress;
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult to tell the update
     * flow apart from other results.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created only in checkForAppUpdate; checkNewAppVersionState dereferences it, which works
     * because onCreate always runs before onResume.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    //------------------------------
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick( View widget )
        {
            startActivity(new Intent(SignIn.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy =  new ClickableSpan() {
        @Override
        public void onClick( View widget )
        {
            startActivity(new Intent(SignIn.this, ActivityTermAndPrivacy.class));

        }
    };

    /**
     * Pairs clickables[i] with clickableSpans[i], so clickableSpans must be at least as long as
     * clickables. Only the first occurrence of each phrase is linked. If a phrase is missing,
     * indexOf gives -1 and setSpan throws.
     */
    public void setClickableString(String wholeText, TextView textView, String[] clickables, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(wholeText);
        String clickText;
        for (int i=0; i<clickables.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            clickText = clickables[i];
            // Example: wholeText "Agree to Terms of Use" gives index 9, so the span covers
            // characters 9 to 21.
            int startIndexOfLink = wholeText.indexOf(clickText);

            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink+clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without this, tapping a link draws a coloured highlight box over it.
        textView.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan.onClick is only delivered when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
    //------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("Login - " + getString(R.string.app_name));

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        //----------
        customProgress = CustomProgress.getInstance();
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        // Called here so appUpdateManager exists before the first onResume calls
        // checkNewAppVersionState.
        checkForAppUpdate();

        TextView tvtandc = findViewById(R.id.tvtandc);
        // Both phrases must appear word for word in R.string.terms_and_policy_login, or
        // setClickableString throws during onCreate.
        setClickableString(getString(R.string.terms_and_policy_login), tvtandc, new String[]{"Terms of Use", "Privacy Policy"}, new ClickableSpan[]{terms, privacy});


        //----------
        chkRemember = findViewById(R.id.chkRemember);
        txtforgot = findViewById(R.id.txtforgot);
        txtforgot.setOnClickListener( view -> {
            getforgotBottom();
        });
        tvRegister = findViewById(R.id.tvRegister);
        bttnLogin = findViewById(R.id.bttnLogin);

        //-----------Register Now
        tvRegister.setOnClickListener( view -> {
            startActivity(new Intent(getApplicationContext(), SignUp.class));
        });
        //-----------Login Now
        bttnLogin.setOnClickListener( v -> {

            // Only an exactly empty field is rejected; input made of spaces passes through.
            if (etUsername.getEditText().getText().toString().equals("")) {
                etUsername.requestFocus();
                etUsername.setError("Please enter username");
                return;
            } else {
                // An empty string hides any error left over from an earlier attempt.
                etUsername.setError("");
            }

            if (etPassword.getEditText().getText().toString().equals("")) {
                etPassword.requestFocus();
                etPassword.setError("Please enter password");
                return;
            } else {
                etPassword.setError("");
            }

            // Hidden again on a token failure, in WebServiceLogin's onError, or by handler once a
            // reply arrives.
            customProgress.showProgress(this, this.getString(R.string.app_name), false);



            // The login request carries the FCM token, so it is fetched first
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            // Without a token the login is abandoned, and the progress view must be hidden here
            // because no reply will come.
            if (!task.isSuccessful()) {
                Timber.tag("Login").w(task.getException(), "getInstanceId failed");
                Toast.makeText(SignIn.this, "Network Error...", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
                return;
            }
            token = task.getResult().getToken();
            // The network request is started off the UI thread; the outcome comes back through
            // mobile_recharge2's listener and handler.
            Thread thread = new Thread(() -> {
                try {
                    // Username and password are URL-encoded as UTF-8 and the token is appended
                    // unencoded. For example, a username "a b" is sent as "a+b". The update and
                    // SerialNoUpdate flags are fixed values.
                    String str = "login.aspx?UserName=" + URLEncoder.encode(etUsername.getEditText().getText().toString(), "UTF-8") + "&Password=" + URLEncoder.encode(etPassword.getEditText().getText().toString(), "UTF-8") + "&update=true&token=" + token +"&SerialNoUpdate=false" ;
                    // The query is appended to the base address returned by
                    // clsVariables.DomailUrl.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + str);
                } catch (Exception e) { e.printStackTrace(); }
            });
            thread.start();
        });
    });

    }
    /**
     * Shows a bottom sheet with a close button and two choices: PIN recovery (ForgotPin2) and
     * password recovery (Forgot). Each choice dismisses the sheet before starting its activity.
     */
    public void getforgotBottom() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_forgot_layout, findViewById(R.id.parent_layout));

        bottomSheetView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetView.findViewById(R.id.ll_forgot_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent i = new Intent(SignIn.this, ForgotPin2.class);
                startActivity(i);
            }
        });

        bottomSheetView.findViewById(R.id.ll_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent i = new Intent(SignIn.this, Forgot.class);
                startActivity(i);
            }
        });

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

//------------------------------------------------------------------------------------------------
    //Methods for App Update

    @Override
    protected void onResume() {
        // Re-checks on every resume so that an immediate update the user left halfway is shown
        // again.
        super.onResume();
        checkNewAppVersionState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK for the update request, including a cancel, shows a
        // toast and starts the check again. An immediate update is therefore offered again for as
        // long as it is available.
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
            Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
            checkForAppUpdate();
        }
    }

    private void checkForAppUpdate() {
        // A fresh manager is created on every call, so a retry from onActivityResult replaces the
        // previous one.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                installState.installStatus();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The flow starts only when an update is available and the IMMEDIATE type is allowed;
            // otherwise nothing happens.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);

                }
            }
        });
    }



    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // The outcome comes back through onActivityResult with REQ_CODE_VERSION_UPDATE.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SignIn.this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            // A failure to launch the flow is only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // Only an update already started by this app is resumed here; new updates are
                    // left to checkForAppUpdate.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                });
    }
    //------------------------------

    private void mobile_recharge2(String myurl) {
        try {
            new WebServiceLogin(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    Toast.makeText(SignIn.this,"Error!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();


        } catch (Exception ex) {
            // The exception text takes the place of the reply. It is not XML, so parsing in
            // IncomingDataMobile fails and its catch shows the failure in a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Shared between the network callback and IncomingDataMobile. It is also stored whole under
     * "images" and forwarded to OtpClass.
     */
    String responseMobile = "";

    /**
     * Parses the XML reply and reads only the first data element. The status field chooses between
     * three outcomes: an OTP screen, an error dialog, or saving the session and opening
     * MainActivity.
     */
    private void IncomingDataMobile() {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // A reply without any data element is ignored silently; the progress view has already
            // been hidden by handler.
            if (listOfPersons.getLength() <= 0) { return; }

            Node node = listOfPersons.item(0);
            Element firstPersonElement = (Element) node;

            // Check API Failed or Success =================================
            String strstatus = getValue("status", firstPersonElement);
            String strmessage = getValue("message", firstPersonElement);

            // The comparison is exact and case-sensitive, so "success" counts as a failure.
            if (!strstatus.equals("Success")) {
                // This message text must match the server's exactly. In this branch SignIn is not
                // finished, so Back returns to the login form.
                if (strmessage.equals("OTP verification required")) {
                    Intent intent = new Intent(this, OtpClass.class);
                    intent.putExtra("Username", etUsername.getEditText().getText().toString());
                    intent.putExtra("Password", etPassword.getEditText().getText().toString());

                    if (chkRemember.isChecked()) {
                        intent.putExtra("Remember", "On");
                    } else {
                        intent.putExtra("Remember", "Off");
                    }
                    startActivity(intent);
                } else {
                    showCustomDialog(strmessage);
                }

            } else {

                // When askotp is "yes", the otp and the full raw reply are forwarded, and SignIn
                // finishes so Back does not return here.
                String askotp=getValue("askotp", firstPersonElement);
                if (askotp.equals("yes")) {
                    String otp=getValue("otp", firstPersonElement);
                    Intent i=new Intent(SignIn.this,OtpClass.class);
                    i.putExtra("otp", otp);
                    i.putExtra("responseMobile", responseMobile);
                    if (chkRemember.isChecked()) {
                        i.putExtra("Remember", "On");
                    } else {
                        i.putExtra("Remember", "Off");
                    }
                    i.putExtra("Username", etUsername.getEditText().getText().toString());
                    i.putExtra("Password", etPassword.getEditText().getText().toString());
                    Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
                    startActivity(i);
                    finish();
                    return;
                }
                else {

                    // Each tag read below must be present in the reply. A missing one makes
                    // getValue throw, and the outer catch shows the exception message in a dialog.
                    String strbalance = getValue("balance", firstPersonElement);


                    String strbalance2 = getValue("balance2", firstPersonElement);
                    String strusertype = getValue("usertype", firstPersonElement);
                    String email = getValue("email", firstPersonElement);
                    String strname = getValue("name", firstPersonElement);
                    String strmobile = getValue("mobile", firstPersonElement);

                    String fail = getValue("f", firstPersonElement);
                    String success = getValue("s", firstPersonElement);
                    String pending = getValue("p", firstPersonElement);
                    String refund = getValue("r", firstPersonElement);
                    String color = getValue("color", firstPersonElement);
                    String news = getValue("news", firstPersonElement);
                    String MinRet = getValue("MinRet", firstPersonElement);
                    String MaxRet = getValue("MaxRet", firstPersonElement);
                    String MinDist = getValue("MinDist", firstPersonElement);
                    String MaxDist = getValue("MaxDist", firstPersonElement);
                    String MinSd = getValue("MinSd", firstPersonElement);
                    String MaxSd = getValue("MaxSd", firstPersonElement);
                    String MinApiUser = getValue("MinAPIUser", firstPersonElement);
                    String MaxApiUser = getValue("MaxAPIUser", firstPersonElement);
                    String MinUser = getValue("MinUser", firstPersonElement);
                    String MaxUser = getValue("MaxUser", firstPersonElement);
                    String EnableGateway = getValue("EnableGateway", firstPersonElement);
                    String whatsapp = getValue("whatsapp", firstPersonElement);
                    String PINStatus = getValue("PINStatus", firstPersonElement);
                    String KycStatus = getValue("KycStatus", firstPersonElement);
                    String wallettype=getValue("wallettype", firstPersonElement);
                    String shopping=getValue("shopping", firstPersonElement);
                    String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);
                    // The entire raw reply is kept, not just one field.
                    String images = responseMobile;

                    try {
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("fail", fail);
                        editor.putString("success", success);
                        editor.putString("pending", pending);
                        editor.putString("refund", refund);
                        editor.putString("color", color);
                        editor.putString("news", news);
                        editor.putString("images", images);
                        editor.putString("news", news);
                        // The PINStatus value is stored under the key "pinsecurity", not under its
                        // tag name.
                        editor.putString("pinsecurity", PINStatus);
                        editor.putString("MinRet", MinRet);
                        editor.putString("MaxRet", MaxRet);
                        editor.putString("MinDist", MinDist);
                        editor.putString("MaxDist", MaxDist);
                        editor.putString("MinSd", MinSd);
                        editor.putString("MaxSd", MaxSd);
                        editor.putString("MinAPIUser", MinApiUser);
                        editor.putString("MaxAPIUser", MaxApiUser);
                        editor.putString("MinUser", MinUser);
                        editor.putString("MaxUser", MaxUser);
                        editor.putString("EnableGateway", EnableGateway);
                        editor.putString("whatsapp", whatsapp);
                        editor.putString("KycStatus", KycStatus);
                        //------------------------------------------
                        editor.putString("Username", etUsername.getEditText().getText().toString());
                        editor.putString("Password", etPassword.getEditText().getText().toString());

                        if (chkRemember.isChecked()) {
                            editor.putString("Remember", "On");
                        } else {
                            editor.putString("Remember", "Off");
                        }
                        //------------------------------------------
                        editor.putString("Balance", strbalance);
                        editor.putString("Balance2", strbalance2);
                        editor.putString("Name", strname);
                        editor.putString("Mobile", strmobile);
                        editor.putString("Email", email);
                        editor.putString("Usertype", strusertype);
                        editor.putString("EnableGateway2", EnableGateway2);
                        // Only "1" (compared ignoring case) makes wallettype true; any other
                        // value, empty included, stores false.
                        if(wallettype.equalsIgnoreCase("1")) {
                            editor.putBoolean("wallettype", true);
                        }else {
                            editor.putBoolean("wallettype", false);
                        }
                        // shopping is true only for "yes" compared ignoring case.
                        if (shopping.equalsIgnoreCase("yes")){
                            editor.putBoolean("shopping", true);
                        }else {
                            editor.putBoolean("shopping", false);
                        }
                        // commit writes synchronously, so the values are on disk before
                        // MainActivity is started below.
                        editor.commit();

                        //--------------- Subscribe to Topic
                        String announcementsChannel = getApplication().getPackageName();
                        FirebaseMessaging.getInstance().subscribeToTopic(announcementsChannel)
                                .addOnCompleteListener(task -> {
                                    String msg = "Announcement " + "subscribed successfully";
                                    if (!task.isSuccessful()) {
                                        msg = "Announcement " + "subscription failed";
                                    }
                                    Toast.makeText(SignIn.this, msg, Toast.LENGTH_SHORT).show();
                                });
                        //------------------------------------------
                        Toast.makeText(this, strmessage, Toast.LENGTH_LONG).show();

                        // finish only schedules SignIn to close, so starting MainActivity
                        // afterwards still works. Only six of the values are also passed as
                        // extras; the rest are available only through the preferences.
                        finish();
                        Intent intent = new Intent(SignIn.this, MainActivity.class);
                        //------------------------------------------
                        intent.putExtra("fail", fail);
                        intent.putExtra("success", success);
                        intent.putExtra("pending", pending);
                        intent.putExtra("refund", refund);
                        intent.putExtra("color", color);
                        intent.putExtra("news", news);
                        startActivity(intent);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Covers failures while saving preferences or starting the next screen.
                        showCustomDialog(ex.getMessage());

                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Catches parse errors and missing tags; the exception message, which may be null, is
            // shown as the dialog text.
            showCustomDialog(ex.getMessage());
        }
    }


    //--------------------------------------------------------
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                IncomingDataMobile();
            }

        }
    };

    /**
     * Decodes the stream as UTF-8 in chunks of 4096 characters until read returns -1. For example,
     * 10,000 characters take reads of 4096, 4096 and 1808. The stream is not closed here; the
     * caller owns it.
     */
    public static String getStringFromInputStream(InputStream stream) throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    /**
     * Takes the first descendant element with this tag name, at any depth, and returns the value
     * of its first child. For example, <status>Success</status> gives "Success" and <balance/>
     * gives "". If that first child is an element rather than text, the result is null.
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

    //-----------------------------Custom Dialog--------------------------------------
    @SuppressLint("InflateParams")
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = SignIn.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Get the button view reference and set a click listener
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);

        // Initialize the alert dialog instance
        alertDialog = builder.create();

        alertDialog.show();
        // The listener can be attached after show because it only closes the dialog it captured.
        buttonOk.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        //------------------------------------------------------------------------
    }
}

package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAddmoney extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    TextInputLayout etAmount;
    Button bttnAdd;
    RadioGroup rgBalance;
    AlertDialog dialog1;
    /**
     * Wallet that receives the money, sent as "balancetype"; changed by the wallet cards and the
     * radio group, and reset to "Main" after a successful final update in handler case 44.
     */
    String wallettype = "Main";

    MaterialToolbar toolbar;
    TextView tv_submain, tv_subdmr;
    RadioButton rb_main, rb_dmr;
    LinearLayout cv_root1, cv_root2, ll_select_wallet, bttnGateway, bttnUpi;
    RadioButton rbMain;
    RadioButton rbDMR;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    /**
     * Native methods from "native-lib" whose results onCreate stores as the AES IV, password and
     * salt used by encryptAndEncode.
     */
    public native String fromData();

    public native String fromData2();

    public native String fromData3();

    static {
        // A load failure is only logged, so the later fromData() call in onCreate throws
        // UnsatisfiedLinkError instead of failing here.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
        }
    }

    /**
     * Static and filled in onCreate; getCipher and generateKey read them, so encryptAndEncode only
     * works after onCreate has run.
     */
    static private String IV = "";
    static private String PASSWORD = "";
    static private String SALT = "";
    /**
     * "Gateway1" or "Gateway2" when a gateway is enabled; left empty when neither is, in which
     * case the Add button reports "Service Unavailable".
     */
    String paymentType = "";
    String originaltransid = "";
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    final int UPI_PAYMENT = 0;
    boolean validamt = false;
    /**
     * Inclusive amount limits picked in onCreate from the user type; both stay 0 when the type
     * matches no branch, so every amount that passes the leading-zero check is rejected with
     * "between ₹ 0 to ₹ 0".
     */
    int maxfinal = 0, minfinal = 0;
    /**
     * Base64 (no line wrap) forms of the X.509 public key and the encoded private key made by
     * EncryptData.
     */
    String key1 = "", key2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmoney);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        customProgress = CustomProgress.getInstance();
        // All cached session values (credentials, balances, limits, flags, transid, key1) live in
        // the private "MyPrefs" file.
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Add Money"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityAddmoney.this, "right-to-left");
            }
        });

        // Must run before any encryptAndEncode call, since the AES key and IV are built from these
        // three values.
        IV = fromData();
        PASSWORD = fromData2();
        SALT = fromData3();

        tv_submain = findViewById(R.id.tv_submain);
        tv_subdmr = findViewById(R.id.tv_subdmr);
        rb_main = findViewById(R.id.rb_main);
        rb_dmr = findViewById(R.id.rb_dmr);
        cv_root1 = findViewById(R.id.cv_root1);
        cv_root2 = findViewById(R.id.cv_root2);
        rbMain = findViewById(R.id.rbMain);
        rbDMR = findViewById(R.id.rbDMR);


        etAmount = findViewById(R.id.etAmount);
        ll_select_wallet = findViewById(R.id.ll_select_wallet);
        bttnGateway = findViewById(R.id.bttnGateway);
        bttnUpi = findViewById(R.id.bttnUpi);
        // With a single wallet the selector is hidden and wallettype keeps its default "Main".
        if (clsVariables.SingleWallet(getApplicationContext())) {
            ll_select_wallet.setVisibility(View.GONE);
        } else {
            ll_select_wallet.setVisibility(View.VISIBLE);
        }
        // A missing balance is concatenated as the text "null".
        tv_submain.setText("Available Balance : ₹" + SharedPrefs.getString("Balance", null));
        tv_subdmr.setText("Available Balance : ₹" + SharedPrefs.getString("Balance2", null));

        String min = SharedPrefs.getString("MinRet", null);
        String max = SharedPrefs.getString("MaxRet", null);
        String min1 = SharedPrefs.getString("MinDist", null);
        String max1 = SharedPrefs.getString("MaxDist", null);
        String min2 = SharedPrefs.getString("MinSd", null);
        String max2 = SharedPrefs.getString("MaxSd", null);
        String min3 = SharedPrefs.getString("MinAPIUser", null);
        String max3 = SharedPrefs.getString("MaxAPIUser", null);
        String min4 = SharedPrefs.getString("MinUser", null);
        String max4 = SharedPrefs.getString("MaxUser", null);
        String shmin = SharedPrefs.getString("SHMinAmt", null);
        String shmax = SharedPrefs.getString("SHMaxAmt", null);

        // "Usertype" must be present, or equalsIgnoreCase throws; the matching min and max strings
        // must be whole numbers, or parseInt throws. Example: a Retailer with MinRet "10" and
        // MaxRet "5000" gets the range 10 to 5000.
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Distributor")) {
            minfinal = Integer.parseInt(min1);
            maxfinal = Integer.parseInt(max1);
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Super Distributor")) {
            minfinal = Integer.parseInt(min2);
            maxfinal = Integer.parseInt(max2);
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Retailer")) {
            minfinal = Integer.parseInt(min);
            maxfinal = Integer.parseInt(max);
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("API User")) {
            minfinal = Integer.parseInt(min3);
            maxfinal = Integer.parseInt(max3);
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User")) {
            minfinal = Integer.parseInt(min4);
            maxfinal = Integer.parseInt(max4);
        }


        // Both buttons are made visible only when both gateways are enabled; otherwise they keep
        // the visibility set in the layout.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))) {
            bttnUpi.setVisibility(View.VISIBLE);
            bttnGateway.setVisibility(View.VISIBLE);
        }

        // When both gateways are enabled, Gateway1 is the preselected mode until the user taps the
        // other button.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))) {
            paymentType = "Gateway1";
        } else if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))) {
            paymentType = "Gateway2";
        }
        // bttnUpi selects Gateway1, which handler case 11 turns into the UPI app list; it needs
        // "EnableGateway" to be stored, since the value is read without a null check.
        bttnUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefs.getString("EnableGateway", null).equalsIgnoreCase("yes")) {
                    bttnUpi.setBackground(getResources().getDrawable(R.drawable.button_background));
                    bttnUpi.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    bttnUpi.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                    bttnGateway.setBackground(getResources().getDrawable(R.drawable.button_background));
                    bttnGateway.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                    paymentType = "Gateway1";
                } else {
                    Toast.makeText(getApplicationContext(), "Service Unavailable", Toast.LENGTH_LONG).show();
                }
            }
        });
        // bttnGateway selects Gateway2, which handler case 11 turns into a web page opened in
        // WebViewActivity2.
        bttnGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes")) {
                    bttnGateway.setBackground(getResources().getDrawable(R.drawable.button_background));
                    bttnGateway.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    bttnGateway.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                    bttnUpi.setBackground(getResources().getDrawable(R.drawable.button_background));
                    bttnUpi.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                    paymentType = "Gateway2";
                } else {
                    Toast.makeText(getApplicationContext(), "Service Unavailable", Toast.LENGTH_LONG).show();
                }
            }
        });
        bttnAdd = findViewById(R.id.bttnAdd);
        rgBalance = findViewById(R.id.rgBalance);
        // The wallet is chosen by comparing the checked button's label text; a label other than
        // "Main" or "DMR" leaves wallettype unchanged.
        rgBalance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb.getText().equals("Main")) {
                    wallettype = "Main";
                } else if (rb.getText().equals("DMR")) {
                    wallettype = "DMR";
                }
            }
        });
        // The wallet cards set the wallet directly and restyle both radio buttons through
        // radiocolorchange.
        cv_root1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallettype = "Main";
                radiocolorchange(wallettype);
            }
        });
        cv_root2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallettype = "DMR";
                radiocolorchange(wallettype);
            }
        });
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input is rejected first, then any text starting with "0", so "0", "05" and
                // "0.5" all get "Please Enter Valid Amount".
                if (etAmount.getEditText().getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please Enter Amount");
                } else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please Enter Valid Amount");
                } else {
                    etAmount.setErrorEnabled(false);
                    // The range check is inclusive and done on the parsed double: with limits 10
                    // and 5000, the values 10 and 5000 pass while 5000.5 fails.
                    if (Double.parseDouble(etAmount.getEditText().getText().toString()) >= minfinal && Double.parseDouble(etAmount.getEditText().getText().toString()) <= maxfinal) {
                        etAmount.setError("");
                        customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                        // Work is moved off the UI thread because EncryptData generates a 4096-bit
                        // RSA key before posting the request.
                        new Thread(
                                new Runnable() {
                                    public void run() {
                                        try {
                                            // Both modes take the same path; the mode is carried
                                            // to the server by paymentType in sendpaymentreq.
                                            if (paymentType.equalsIgnoreCase("Gateway1")) {
                                                EncryptData();
                                            } else if (paymentType.equalsIgnoreCase("Gateway2")) {
                                                EncryptData();
                                            } else {
                                                // This code runs on the worker thread, so the
                                                // progress dialog and toast are handled on the UI
                                                // thread.
                                                runOnUiThread(() -> {
                                                    customProgress.hideProgress();
                                                    Toast.makeText(getApplicationContext(), "Service Unavailable", Toast.LENGTH_LONG).show();
                                                });
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                        ).start();

                    } else {
                        etAmount.requestFocus();
                        etAmount.setError("Amount value must be between ₹ " + minfinal + " to ₹ " + maxfinal);
                    }

                }
            }
        });

    }

    /**
     * The public key is committed to "key1" before the request is sent, so updatepaymentfinal can
     * later encrypt the payment result with it; the private key goes to the server only in
     * AES-encrypted form through sendpaymentreq. If getKeyPair returned null, getPublic throws,
     * the error is printed and no request is sent.
     */
    public void EncryptData() {
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            key1 = Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP);
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("key1", key1).commit();
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP);
            sendpaymentreq();

        } catch (Exception e) {
            System.out.println("" + e);
        }

    }

    /**
     * Returns null when RSA is unavailable or key generation fails.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(4096);
            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kp;
    }

    /**
     * Decodes a Base64 X.509 public key and encrypts UTF-8 text with RSA-OAEP (SHA-1, MGF1),
     * returning Base64 without wrapping. With a 4096-bit key the block is 512 bytes, so at most
     * 512 - 2*20 - 2 = 470 bytes of text fit; longer text, a null or bad key all end in the catch
     * and return "".
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {

            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);


            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }

    /**
     * Multiplies by the system display density and truncates: 16 dp at density 2.75 gives 44 px.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case: maker
     * "acme" with model "acme X1" gives "Acme X1", and with model "Z5" gives "Acme Z5".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character; null or empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private void sendpaymentreq() {
        try {
            // The device model is cached once, when "PhoneModel" is empty or missing, and sent
            // with every payment request.
            if ("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel", null))) {
                String deviceModel = getDeviceName();
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("PhoneModel", deviceModel).commit();
            } else if (SharedPrefs.getString("PhoneModel", null) == null) {
                String deviceModel = getDeviceName();
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("PhoneModel", deviceModel).commit();
            }
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            // "Username" and "Password" must be stored; URLEncoder.encode throws on null, which
            // lands in the catch below.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", paymentType);
            hashMap.put("balancetype", wallettype);
            // The private key is AES-encrypted, Base64-encoded and then URL-encoded;
            // encryptAndEncode wraps any crypto failure in a RuntimeException that the catch below
            // handles.
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            hashMap.put("amount", etAmount.getEditText().getText().toString());
            hashMap.put("message", "");
            hashMap.put("PhoneModel", "" + SharedPrefs.getString("PhoneModel", null));
            WebServicePost webService = new WebServicePost(this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The reply is parked in responseMobile and handled in case 11; the handler is
                    // bound to the UI thread's looper, so its parsing and dialogs run there.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityAddmoney.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // On failure the exception text is sent to case 11, where it fails XML parsing and the
            // parser's message is shown in a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * Fetches the UPI app list for Gateway1; parseResult fills mGridData with the apps and
     * mGridData2 with the allowed installer packages, and only a "found" result opens the picker
     * dialog.
     */
    private void sendupi(String myurl) {
        try {
            WebService webService = new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer messagetexterror = 0;
                    String parseResult = parseResult(responseData);
                    if (parseResult.equals("found")) {
                        messagetexterror = 0;
                    } else {
                        messagetexterror = 1;
                    }
                    customProgress.hideProgress();
                    if (messagetexterror == 0) {
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        Rect displayRectangle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddmoney.this, R.style.NewDialog);
                        View dialogView = LayoutInflater.from(ActivityAddmoney.this).inflate(R.layout.confirmaddmoney, viewGroup, false);
                        recyclerView = dialogView.findViewById(R.id.card_recycler_view);
                        Context context = getApplicationContext();
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
                        recyclerView.setLayoutManager(layoutManager);
                        // Tapping an app stores its displayed name as "paymentname", closes the
                        // picker with dismiss (which does not fire the cancel listener) and pays
                        // only if verifyInstallerId accepts that app's installer.
                        listener = (view, position) -> {
                            TextView tvName = view.findViewById(R.id.tvName);
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("paymentname", "" + tvName.getText().toString()).commit();
                            dialog.dismiss();
                            GridItemUpi item = mGridData.get(position);
                            if (verifyInstallerId(item.getApp())) {
                                Uri uri = Uri.parse("upi://pay").buildUpon()
                                        .appendQueryParameter("pa", item.getUpiid())
                                        .appendQueryParameter("pn", "CustomerPayment")
                                        .appendQueryParameter("tn", "your-transaction-note")
                                        .appendQueryParameter("tr", "" + SharedPrefs.getString("transid", "0"))
                                        .appendQueryParameter("am", etAmount.getEditText().getText().toString())
                                        .build();
                                Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                upiPayIntent.setData(uri);
                                // setPackage limits the intent to the chosen app, so the chooser
                                // offers only that app or nothing.
                                upiPayIntent.setPackage(item.getApp());
                                Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
                                // check if intent resolves
                                if (null != chooser.resolveActivity(getPackageManager())) {
                                    startActivityForResult(chooser, UPI_PAYMENT);
                                } else {
                                    // This path shows a toast only and sends no failure report.
                                    Toast.makeText(ActivityAddmoney.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_SHORT).show();
                                customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                // A rejected installer is reported as a failure; verifyInstallerId
                                // has already appended the installer to "paymentname", so the
                                // report carries it.
                                updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                            }
                        };

                        DataAdapterUpi adapter = new DataAdapterUpi(ActivityAddmoney.this, mGridData, listener);
                        recyclerView.setAdapter(adapter);
                        builder.setView(dialogView);
                        ImageView imgClose = dialogView.findViewById(R.id.imgClose);
                        dialog = builder.create();
                        // Touching outside cancels the dialog, which reaches the cancel listener
                        // below and reports a failure.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                            }
                        });
                        // Returning true consumes every key, so Back never cancels the dialog; it
                        // reports a failure and dismisses it here instead.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                    updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                                    dialog.dismiss();
                                }
                                return true;
                            }
                        });
                        // dismiss does not fire the cancel listener, so the close icon sends its
                        // own failure report.
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                            }
                        });
                    } else if (messagetexterror == 1) {
                        // An empty or unparseable list is reported to the server as a failed
                        // payment for the current transid.
                        Toast.makeText(ActivityAddmoney.this, "No data found", Toast.LENGTH_SHORT).show();
                        customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                        updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                    } else {
                        Toast.makeText(ActivityAddmoney.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            // An exception here routes its message to case 33.
            handler.sendEmptyMessage(33);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result for UPI_PAYMENT, successful or not, ends in upiPaymentDataOperation, so the
        // server always gets a final status for the transid.
        switch (requestCode) {
            case UPI_PAYMENT:
                // The app's "response" extra is passed on as is; a null extra becomes "discard" in
                // upiPaymentDataOperation, while a missing Intent or any other result code sends
                // "nothing".
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Builds the report "transid###result###paymentname": transid "57", result "nothing" and
     * paymentname "AppA" give "57###nothing###AppA".
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        String str = null;
        try {
            str = data.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (str == null) {
            str = "discard";
        }
        customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
        updatepaymentfinal(SharedPrefs.getString("transid", "0") + "###" + str + "###" + SharedPrefs.getString("paymentname", null));
    }

    /**
     * The RSA encryption with the stored "key1" runs on the calling thread before the worker
     * starts; the worker posts the AES-encrypted transid as "id" and the encrypted report as
     * "data", and the reply goes to case 44.
     */
    private void updatepaymentfinal(String data) {
        try {
            String encrypted = encryptRSAToString(data, SharedPrefs.getString("key1", null));
            new Thread(
                    new Runnable() {
                        public void run() {
                            try {
                                String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateupi.aspx";
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                                hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                hashMap.put("id", URLEncoder.encode(encryptAndEncode(SharedPrefs.getString("transid", "0").trim()), "UTF-8"));
                                hashMap.put("data", URLEncoder.encode(encrypted, "UTF-8"));
                                WebServicePost webService = new WebServicePost(ActivityAddmoney.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                                    @Override
                                    public void onTaskDone(String responseData) {
                                        responseMobile = responseData;
                                        handler.sendEmptyMessage(44);
                                    }

                                    @Override
                                    public void onError() {
                                        customProgress.hideProgress();
                                        Toast.makeText(ActivityAddmoney.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                webService.execute();
                            } catch (Exception ex) {
                                // Any setup failure is still routed to case 44 so the progress
                                // dialog is hidden and the message shown.
                                try {
                                    responseMobile = ex.getMessage();
                                    handler.sendEmptyMessage(44);
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    }
            ).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * AES/CBC/PKCS5 pads to whole 16-byte blocks, so a 5-byte transid becomes 16 bytes of
     * ciphertext and 24 Base64 characters; any failure is rethrown as a RuntimeException.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            return Base64.encodeToString(c.doFinal(getBytes(raw)), Base64.NO_WRAP);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Decodes bytes as UTF-8; it overloads Activity.getString(int) by parameter type.
     */
    private String getString(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }

    /**
     * A new cipher is built for each call, with the key derived again from PASSWORD and SALT; the
     * IV bytes must be exactly 16 long, or init throws InvalidAlgorithmParameterException.
     */
    private Cipher getCipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    /**
     * PBKDF2 with HMAC-SHA1, 65536 iterations and a 128-bit output gives an AES-128 key; the full
     * iteration count is repeated on each call.
     */
    private Key generateKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }

    /**
     * True only when an active network exists and reports itself connected and available; a null
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mailbox shared by the network callbacks and the handler: each sender writes the reply or
     * error text here, then posts the message code that says how to read it.
     */
    String responseMobile = "";
    /**
     * Created during activity construction, so it is bound to the main looper and every case runs
     * on the UI thread. Codes: 0 and 33 refresh balances, 11 handles the payment-request reply,
     * and 44 handles the final UPI update. Every case reads only the first <data> element; a reply
     * without one just hides the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // The status must equal "Success" exactly, case included; any other
                            // value shows the server's message.
                            if (strstatus.equals("Success")) {

                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.putString("Balance2", strbalance2);
                                editor.commit();
                                showCustomDialog(strmessage);
                                etAmount.getEditText().setText("");
                                // dialog1 is only cancelled when set; no code in this class
                                // assigns it.
                                if (dialog1 != null) {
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
                }
                case 11: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                // Only "Gateway1" and "Gateway2" lead anywhere; any other
                                // paymentmode leaves the screen with the progress dialog hidden
                                // and nothing shown.
                                String paymentmode = getValue("paymentmode", firstPersonElement);
                                if (paymentmode.equals("Gateway1")) {
                                    new Thread(
                                            new Runnable() {
                                                public void run() {
                                                    try {
                                                        String tId = getValue("Id", firstPersonElement);
                                                        SharedPreferences.Editor editor = SharedPrefs.edit();
                                                        editor.putString("transid", tId).commit();
                                                        String get = clsVariables.DomailUrl(getApplicationContext()) + "getupi.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                                                        sendupi(get);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                    ).start();
                                } else if (paymentmode.equals("Gateway2")) {
                                    // Gateway2 hands the returned page URL and Id to
                                    // WebViewActivity2 and clears the amount field; no final UPI
                                    // report is sent from here.
                                    String url = getValue("url", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("Id", Id);
                                    startActivity(intent);
                                    etAmount.getEditText().setText("");
                                }
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                }
                case 33: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.putString("Balance2", strbalance2);
                                // Unlike case 0, this also clears "paymentname".
                                editor.putString("paymentname", "");
                                editor.commit();
                                showCustomDialog(strmessage);
                                etAmount.getEditText().setText("");
                                if (dialog1 != null) {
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
                }
                case 44: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                String strbalance = getValue("balance", firstPersonElement);
                                // balance2 is read in its own try, so a reply without that tag
                                // (getValue throws) still updates "Balance".
                                try {
                                    String strbalance2 = getValue("balance2", firstPersonElement);
                                    editor.putString("Balance2", strbalance2);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                etAmount.getEditText().setText("");
                                tv_submain.setText("Available Balance : ₹" + SharedPrefs.getString("Balance", null));
                                tv_subdmr.setText("Available Balance : ₹" + SharedPrefs.getString("Balance2", null));
                                // Resets the selection to the Main wallet and its styling after a
                                // completed top-up.
                                wallettype = "Main";
                                radiocolorchange(wallettype);
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                            // Runs for any status once a <data> element is present, ending this
                            // payment by clearing "transid", "paymentname" and "key1".
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("transid", "");
                            editor.putString("paymentname", "");
                            editor.putString("key1", "");
                            editor.commit();
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                }
            }
        }
    };

    /**
     * GET variant whose reply, or exception text, is handled by case 0.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webService = new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {

                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * GET variant whose reply, or exception text, is handled by case 44, like updatepaymentfinal.
     */
    private void updatepayment(String myurl) {
        try {
            WebService webService = new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(44);
                }

                @Override
                public void onError() {

                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(44);
        }
    }

    /**
     * Returns the text of the first descendant with this tag, or "" when that element has no
     * child: <status>Success</status> gives "Success" and <message/> gives "". A missing tag makes
     * item(0) null and throws NullPointerException, which the callers' catch blocks handle.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null) {
            value = nodeList.item(0).getNodeValue();
        }
        return value;
    }

    /**
     * Each call builds a new dialog and stores it in alertDialog, replacing the earlier reference;
     * the OK button dismisses whatever alertDialog holds when it is clicked.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityAddmoney.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddmoney.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The custom view is inserted at index 0 of a transparent, unpadded snackbar layout, so only
     * that view's own background and content show.
     */
    public void snackBarIconInfo(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View snackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout mSnackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        mSnackbarLayout.setPadding(0, 0, 0, 0);
        TextView messageTextView = snackView.findViewById(R.id.message);
        messageTextView.setText(msg);
        ImageView icon = snackView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        View view = snackView.findViewById(R.id.parent_view);
        view.setBackgroundColor(getResources().getColor(R.color.blue_500));
        mSnackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Names other than "Main" and "DMR" (compared ignoring case) change nothing; button tint is
     * only set on API 21 and later.
     */
    public void radiocolorchange(String name) {
        if (name.equalsIgnoreCase("Main")) {
            rb_main.setChecked(true);
            rb_dmr.setChecked(false);
            cv_root1.setBackground(getResources().getDrawable(R.drawable.stroke_background_pressed));
            cv_root2.setBackground(getResources().getDrawable(R.drawable.stroke_background_released));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb_main.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityAddmoney.this, R.color.colorPrimary)));
                rb_dmr.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityAddmoney.this, R.color.dark_gray)));
            }
            rb_main.setHighlightColor(getResources().getColor(R.color.colorPrimary));
            rb_dmr.setHighlightColor(getResources().getColor(R.color.dark_gray));
        } else if (name.equalsIgnoreCase("DMR")) {
            rb_main.setChecked(false);
            rb_dmr.setChecked(true);
            cv_root1.setBackground(getResources().getDrawable(R.drawable.stroke_background_released));
            cv_root2.setBackground(getResources().getDrawable(R.drawable.stroke_background_pressed));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb_main.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityAddmoney.this, R.color.dark_gray)));
                rb_dmr.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityAddmoney.this, R.color.colorPrimary)));
            }

            rb_main.setHighlightColor(getResources().getColor(R.color.dark_gray));
            rb_dmr.setHighlightColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityAddmoney.this, "right-to-left");
    }

    /**
     * Filled by parseResult for each sendupi call: mGridData holds the UPI apps shown in the
     * picker, and mGridData2 holds the allowed installer package names checked by
     * verifyInstallerId.
     */
    private ArrayList<GridItemUpi> mGridData;
    private ArrayList<GridItem> mGridData2;
    RecyclerViewClickListener listener;
    RecyclerView recyclerView;
    AlertDialog dialog = null;

    /**
     * Accepts the app only when its installer's package name is contained in some mGridData2
     * entry, so installer "store" matches entry "com.x.store". A null installer appends " ( - )"
     * and an unlisted one appends " (installer)" to "paymentname" before returning false. An app
     * that is not installed makes getInstallerPackageName throw, which returns false with the name
     * unchanged.
     */
    boolean verifyInstallerId(String apppackage) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            String installer = pm.getInstallerPackageName(apppackage);
            if (installer == null) {
                String tmp = SharedPrefs.getString("paymentname", null) + " ( - )";
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("paymentname", "" + tmp).commit();
                return false;
            }
            for (int i = 0; i < mGridData2.size(); i++) {
                if (mGridData2.get(i).getName().contains(installer)) {
                    return true;
                }
            }
            String tmp = SharedPrefs.getString("paymentname", null) + " (" + installer + ")";
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("paymentname", "" + tmp).commit();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            return false;
        }
    }

    /**
     * Parses the same reply twice: the first pass collects <packages>/<package> values into
     * mGridData2, and its failures are only printed, so that list may be empty. The second pass
     * builds mGridData from <Recharge> elements and returns "found" only if at least one exists
     * and every item has all its tags; a missing tag throws in getValue and gives "notfound" with
     * the list partly filled.
     */
    private String parseResult(String result) {
        try {
            mGridData2 = new ArrayList<GridItem>();
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("packages");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItem item = new GridItem();
                        String Installer = getValue("package", firstPersonElement);
                        item.setName(Installer);
                        mGridData2.add(item);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            mGridData = new ArrayList<GridItemUpi>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItemUpi item = new GridItemUpi();
                            String Name = getValue("Name", firstPersonElement);
                            String Image = getValue("Image", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String App = getValue("App", firstPersonElement);
                            String UpiId = getValue("UpiId", firstPersonElement);
                            item.setName(Name);
                            item.setImage(Image);
                            item.setId(Id);
                            item.setApp(App);
                            item.setUpiid(UpiId);
                            mGridData.add(item);
                        }
                    }
                    // Returned even when some <Recharge> nodes were skipped because they are not
                    // elements.
                    return "found";
                } else {
                    return "notfound";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "notfound";
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
            return "notfound";
        }
    }
}

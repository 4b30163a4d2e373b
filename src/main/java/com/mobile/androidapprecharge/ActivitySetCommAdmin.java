/*
 * Lets an admin view the commission rows of a package picked through two cascading spinners.
 * Start-up builds the API choices from the cached "APIData" preference and fixes three charge
 * types, both without a request, then asks the server for user types. Selecting a user type
 * requests that type's packages, and selecting a package requests its rows. Each step auto-selects
 * the first real entry, so one user-type response runs the whole chain without a tap. The rows,
 * the charge types and the API lists all go to CustomAdapterSetCommAdmin, which needs the API
 * lists to exist before any row response arrives.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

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

@SuppressWarnings("ALL")
public class ActivitySetCommAdmin extends AppCompatActivity {

    MaterialToolbar toolbar;
    TextView tvEmptyList;
    RecyclerView recyclerview;
    /**
     * Chosen user type, or "" while the placeholder entry is selected; written only by the
     * user-type spinner listener.
     */
    String Usertype = "";
    /**
     * Opcode of the chosen package, or "" while the placeholder entry is selected.
     */
    String PackageId = "";
    /**
     * Rows for the current package, replaced with a new list on every row response.
     */
    private ArrayList<GridItem> mGridData;
    Spinner spUsertype;
    LinearLayout ll_comm_package;
    Spinner spCommPackage;
    private static final String TAG = ActivitySetCommAdmin.class.getSimpleName();
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_comm);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // "MyPrefs" supplies the login name and password sent with every request, and the cached
        // "APIData" parsed below.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Set Commission"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivitySetCommAdmin.this, "right-to-left");
            }
        });

        tvEmptyList = findViewById(R.id.tvEmptyList);
        recyclerview = findViewById(R.id.recyclerview);

        spUsertype = findViewById(R.id.spUsertype);

        ll_comm_package = findViewById(R.id.ll_comm_package);

        spCommPackage = findViewById(R.id.spCommPackage);

        // parseResultAPI and getChargeType run synchronously here, so apiNames, apiItems and
        // chargeTypes are filled before the user-type request below can lead to parseResult.
        parseResultAPI(SharedPrefs.getString("APIData", null));
        getUserType();
        getChargeType();

        spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder text must match the first entry added in parseResultUserType,
                // ignoring case. setSelection(1) there fires this listener, so the first real user
                // type loads without a tap.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select User Type - ")) {
                    // Procced
                    Usertype = parent.getItemAtPosition(position).toString();

                    // The package row and the list are hidden until parseResult2 answers, so rows
                    // from the previous user type do not stay on screen.
                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);

                    getsearch(parent.getItemAtPosition(position).toString());
                } else {
                    Usertype = "";

                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCommPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // packageItems and packageNames are filled in the same order, so a spinner
                // position indexes the matching item. For example, position 1 is the first
                // Recharge element and gives its Id.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Package - ")) {
                    // Procced
                    PackageId = packageItems.get(position).getOpcode();

                    getRvList(PackageId);

                } else {
                    PackageId = "";

                    recyclerview.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /* Package */
    ArrayAdapter<String> adapter2;
    /**
     * Parallel lists for the package spinner: index 0 is the placeholder with opcode "0", and each
     * later index is one server package.
     */
    ArrayList<String> packageNames;
    ArrayList<GridItem> packageItems;

    /* Usertype*/
    ArrayAdapter<String> adapter;
    /**
     * Spinner entries: the placeholder first, then one Type per JSON entry.
     */
    ArrayList<String> userTypes;

    CustomProgress customProgress;

    /* CommType */
    ArrayList<String> chargeTypes;

    /**
     * Requests the commission rows of one package with commandtype=getadmin. parseResult handles
     * the response and hides the progress; on error only a toast is shown and the progress is
     * hidden.
     */
    private void getRvList(String PackageId) {
        customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);

        try {
            // The login name and password are URL-encoded; the package opcode is appended as
            // received from the package response.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "setcomm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&packageid=" + PackageId + "&commandtype=getadmin";

            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResult(responseData, PackageId);

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the packages available to a user type. parseResult2 handles the response and hides
     * the progress, and onError hides it too.
     */
    private void getsearch(String Usertype) {
        try {

            customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getpackage.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Usertype=" + URLEncoder.encode(Usertype, "UTF-8");

            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResult2(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds both package lists from the XML response and attaches them to the package spinner.
     */
    private void parseResult2(String result) {
        try {
            customProgress.hideProgress();

            // New lists replace those from a previous user type, so the spinner positions always
            // match the current response.
            packageItems = new ArrayList<>();
            packageNames = new ArrayList<String>();

            GridItem item = new GridItem();
            item.setTitle(" - Select Package - ");
            item.setOpcode("0");
            packageItems.add(item);
            packageNames.add(" - Select Package - ");

            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();

                // Each Recharge element is one package: Service gives its name and Id its opcode.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            item = new GridItem();

                            String Title = getValue("Service", firstPersonElement);

                            String Id = getValue("Id", firstPersonElement);

                            item.setTitle(Title);
                            item.setOpcode(Id);

                            packageItems.add(item);
                            packageNames.add(Title);

                        }
                    }

                    // The package row is shown only when at least one Recharge element arrived.
                    // Otherwise it stays hidden by the user-type listener and a toast is shown.
                    ll_comm_package.setVisibility(View.VISIBLE);

                    adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, packageNames);
                    adapter2.setDropDownViewResource(R.layout.simple_dialog);

                    // attaching data adapter to spinner
                    spCommPackage.setAdapter(adapter2);

                    // With packages A and B the names are [placeholder, A, B]. Index 1 selects A,
                    // and the package listener then calls getRvList with A's Id.
                    if (packageNames.size() >= 2) {
                        spCommPackage.setSelection(1);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No Package found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ArrayList<String> apiNames;
    ArrayList<GridItem> apiItems;

    /**
     * Turns the row response of one package into GridItems and shows them, or shows the empty-list
     * text.
     */
    private void parseResult(String result, String PackageId) {
        customProgress.hideProgress();

        try {
            // A one-column vertical grid shows the rows as a single list.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivitySetCommAdmin.this, 1, GridLayoutManager.VERTICAL, false);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.setHasFixedSize(true);

            mGridData = new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the list setup fails the response is not parsed at all.
            return;
        }

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {

                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        String Id = getValue("Id", firstPersonElement);

                        String OperatorName = getValue("Operator1", firstPersonElement);

                        String Service = getValue("ServiceName", firstPersonElement);
                        // The setper value is stored as the row's amount, next to its charge type
                        // and api1 to api5.
                        String Amount = getValue("setper", firstPersonElement);
                        String ChargeType = getValue("Chargetype", firstPersonElement);

                        String api1 = getValue("api1", firstPersonElement);
                        String api2 = getValue("api2", firstPersonElement);
                        String api3 = getValue("api3", firstPersonElement);
                        String api4 = getValue("api4", firstPersonElement);
                        String api5 = getValue("api5", firstPersonElement);

                        GridItem item = new GridItem();

                        item.setId(Id);
                        // Each row keeps the package it came from, taken from the request and not
                        // from the XML.
                        item.setPackageId(PackageId);
                        item.setOperatorName(OperatorName);
                        item.setService(Service);
                        item.setAmount(Amount);

                        item.setChargeType(ChargeType);

                        item.setAPI1(api1);
                        item.setAPI2(api2);
                        item.setAPI3(api3);
                        item.setAPI4(api4);
                        item.setAPI5(api5);

                        mGridData.add(item);
                    }
                }
            }
            // No Recharge elements, or none that were element nodes, gives the empty text in place
            // of the list.
            if (mGridData.size() == 0) {
                tvEmptyList.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            } else {
                tvEmptyList.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

                if (apiNames.size() != 0) {
                    // The adapter receives the new rows together with the lists built at start-up.
                    adapter1 = new CustomAdapterSetCommAdmin(ActivitySetCommAdmin.this, ActivitySetCommAdmin.this, mGridData, chargeTypes, apiNames, apiItems);
                    recyclerview.setAdapter(adapter1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first descendant element named tag. A tag with no
     * child, such as <Id/>, gives "".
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

    CustomAdapterSetCommAdmin adapter1;

    RecyclerViewClickListener listener1;

    /**
     * Fills the three fixed charge types with "Select" at index 0; no request is made.
     */
    private void getChargeType() {
        try {

            chargeTypes = new ArrayList<String>();

            chargeTypes.add("Select");
            chargeTypes.add("Percentage");
            chargeTypes.add("Rs");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the user types for the logged-in account. parseResultUserType handles the response,
     * and onError hides the progress.
     */
    private void getUserType() {
        customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getusertype.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResultUserType(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a data envelope whose status must be "Success" and whose message holds JSON, then
     * fills the user-type spinner.
     */
    private void parseResultUserType(String result) {
        customProgress.hideProgress();
        try {

            userTypes = new ArrayList<String>();

            userTypes.add(" - Select User Type - ");

            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");

                // Only the first data element is read.
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);

                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equals("Success")) {
                        try {

                            // For example, {"usertypes":[{"Type":"X"}]} gives the spinner
                            // [placeholder, X].
                            JSONObject jo = new JSONObject(strmessage);

                            JSONArray m_jArry = jo.getJSONArray("usertypes");

                            for (int i = 0; i < m_jArry.length(); i++) {

                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String uType = jo_inside.getString("Type");

                                userTypes.add(uType);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The adapter is attached even when the JSON failed to parse, and then it
                        // holds only the placeholder.
                        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userTypes);
                        adapter.setDropDownViewResource(R.layout.simple_dialog);

                        // attaching data adapter to spinner
                        spUsertype.setAdapter(adapter);

                        if (userTypes.size() >= 2) {
                            spUsertype.setSelection(1);
                        }

                    } else {

                        // For any other status the server message is shown in a dialog and the
                        // spinner gets no adapter.
                        showCustomDialog(strmessage);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the API choices from the cached preference text using the same status and message
     * envelope; no progress is shown because no request is made.
     */
    private void parseResultAPI(String result) {
        try {
            // The "Select" entry with opcode "0" is added before parsing. A null or unreadable
            // cache therefore leaves just that entry, because the parse exception is caught below.
            apiItems = new ArrayList<>();
            apiNames = new ArrayList<String>();

            GridItem item = new GridItem();
            item.setTitle("Select");
            item.setOpcode("0");
            apiItems.add(item);
            apiNames.add("Select");

            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);

                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equals("Success")) {
                        try {

                            JSONObject jo = new JSONObject(strmessage);

                            // The API list is read from the "usertypes" key, and each entry gives
                            // an API name and an Id.
                            JSONArray m_jArry = jo.getJSONArray("usertypes");

                            for (int i = 0; i < m_jArry.length(); i++) {

                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String API = jo_inside.getString("API");
                                String Id = jo_inside.getString("Id");

                                apiNames.add(API);

                                item = new GridItem();
                                item.setTitle(API);
                                item.setOpcode(Id);
                                apiItems.add(item);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        showCustomDialog(strmessage);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a message in the my_dialog layout, which has a single OK button that closes it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The content view is passed only for layout parameters; with attachToRoot false the view
        // is attached by the dialog instead.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder b = new AlertDialog.Builder(ActivitySetCommAdmin.this, R.style.NewDialog);
        b.setView(dialogView);

        final AlertDialog alertDialog = b.create();
        alertDialog.show();

        // The listener closes over the dialog created above so it can dismiss it.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The custom transition runs after the default back handling, the same as for the
        // toolbar's navigation button.
        super.onBackPressed();
        CustomIntent.customType(ActivitySetCommAdmin.this, "right-to-left");
    }
}

/*
 * Looks up transactions by a mobile number or ID typed into a text field and shows the matching
 * records in a grid. A tap on the search button checks the field, then getsearch builds a request
 * URL from the stored login and the query, picks an adapter by the stored user type, and starts a
 * WebService call. The callback passes the XML reply to parseResult, which fills the shared
 * mGridData list with one GridItem2 per Recharge element and answers found or notfound. The
 * callback then refreshes the chosen adapter or shows a toast. Both adapters are handed the one
 * list, so parseResult must fill it before setGridData runs.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SearchTransaction extends AppCompatActivity {
    private GridView mGridView;
    private ProgressBar mProgressBar;

    /**
     * Only one of these two adapters is built per search, chosen by the Usertype preference; the
     * other keeps whatever a previous search left in it.
     */
    private GridViewAdapterSearchTran mGridAdapter;
    private GridViewAdapter2 mGridAdapter2;

    /**
     * Rows for the current search; getsearch replaces it with a new empty list each time and
     * parseResult appends to it from the network reply.
     */
    private ArrayList<GridItem2> mGridData;
    TextInputLayout etSearch;
    ImageView bttnSearch;
    MaterialToolbar toolbar;
    Intent intent;

    /**
     * Source of the Username, Password and Usertype strings, read again on every search and in the
     * reply callback.
     */
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transaction);

        // Slide-in on entry; the right-to-left transition in the toolbar and back handlers is its
        // matching exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs =  getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Search Transaction"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(SearchTransaction.this, "right-to-left");
            }
        });
        etSearch = findViewById(R.id.etSearch);
        bttnSearch = findViewById(R.id.bttnSearch);

        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);

        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops here with an error on the layout and sends nothing; any
                // other text, even spaces, goes out as the query.
                if(etSearch.getEditText().getText().toString().equals("")){
                    etSearch.requestFocus();
                    etSearch.setError("Please Enter Mobile No or ID");
                    return;
                }
                // Clears an error left by an earlier empty submit before the request starts.
                etSearch.setErrorEnabled(false);
                getsearch();
            }
        });
    }

    /**
     * Starts one search request. The progress bar shown first is hidden by either callback, but
     * stays visible if building the request throws, because the catch only prints the trace.
     */
    private void getsearch(){
        try {

            mProgressBar.setVisibility(View.VISIBLE);

            // Each value is URL-encoded as UTF-8, so a query typed as 98 76 is sent as
            // searchno=98+76.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "getsearchno.aspx?UserName="+
                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+
                    URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&searchno="+
                    URLEncoder.encode(etSearch.getEditText().getText().toString(), "UTF-8");

            //Initialize with empty data
            mGridData = new ArrayList<>();

            // Administrators get the search-transaction item layout and adapter, every other user
            // type the generic one; the callback repeats this check to pick which adapter to
            // refresh, so the two branches must stay in step.
            if(SharedPrefs.getString("Usertype", null).equals("Administrator")){
                mGridAdapter = new GridViewAdapterSearchTran(this, R.layout.grid_item_layout_search_txn, mGridData);
                //Apply animation
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                // Each grid cell starts its fade 0.2 of the animation's length after the previous
                // column and the previous row.
                GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                mGridView.setLayoutAnimation(controller);

                mGridView.setAdapter(mGridAdapter);
            }
            else{
                mGridAdapter2 = new GridViewAdapter2(this, R.layout.grid_item_layout2, mGridData);
                //Apply animation
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                mGridView.setLayoutAnimation(controller);

                mGridView.setAdapter(mGridAdapter2);
            }

            //Start download
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // parseResult fills mGridData as a side effect before it returns, so when
                    // status is 0 the list already holds every row.
                    Integer status = 0;
                    String result = parseResult(responseData);
                    if(result.equals("found")){
                        status = 0;
                    }
                    else{
                        status = 1;
                    }


                    if(status == 0) {
                        //Update the gridview
                        if(SharedPrefs.getString("Usertype", null).equals("Administrator")){
                            mGridAdapter.setGridData(mGridData);
                        }
                        else{
                            mGridAdapter2.setGridData(mGridData);
                        }
                    }
                    else if(status== 1){
                        Toast.makeText(SearchTransaction.this,"No data found",Toast.LENGTH_SHORT).show();
                    }
                    // Hides the spinner on both the found and the not-found path.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // A failed request leaves the grid bound to the empty list set up in
                    // getsearch.
                    Toast.makeText(SearchTransaction.this,"Server Error!",Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply as XML and appends one GridItem2 per Recharge element to mGridData. It
     * returns found when at least one Recharge element exists; a reply with none, or any exception
     * while parsing or reading a required tag, returns notfound. Items appended before such an
     * exception stay in the list.
     */
    private String parseResult(String result) {
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The reply string is turned back into bytes with the platform default charset for the
            // parser.
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = dBuilder.parse(is);
            // normalize merges adjacent text nodes, so the first child that getValue reads holds a
            // tag's whole text.
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        GridItem2 item = new GridItem2();
                        String Logo = getValue("Logo", firstPersonElement);
                        String Service = getValue("Service", firstPersonElement);
                        String Id = getValue("Id", firstPersonElement);
                        String Operator = getValue("Operator", firstPersonElement);
                        String Number = getValue("Number", firstPersonElement);
                        String Cost = getValue("Cost", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String ClosingBal = getValue("ClosingBal", firstPersonElement);
                        String Status = getValue("Status", firstPersonElement);
                        String CommAmt = getValue("CommAmt", firstPersonElement);
                        getValue("User", firstPersonElement);
                        String Date = getValue("Date", firstPersonElement);
                        String OperatorRef = getValue("OperatorRef", firstPersonElement);
                        String Dispute = getValue("Dispute", firstPersonElement);

                        // The API tag is optional; the item is added without it
                        String API = "";
                        // getValue throws when a tag is absent; catching it here keeps API as an
                        // empty string, while a missing required tag above aborts the whole parse
                        // through the outer catch.
                        try {
                            API = getValue("API", firstPersonElement);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        item.setServicetype(Service);
                        item.setDispute(Dispute);
                        item.setImage(Logo);
                        item.setRechargeid(Id);
                        item.setOpname(Operator);
                        item.setNumber(Number);
                        item.setCost(Cost);
                        item.setCommamt(CommAmt);
                        item.setAmount(Amount);
                        item.setBalance(ClosingBal);
                        item.setStatus(Status);
                        item.setRechargedate(Date);
                        item.setOperatorid(OperatorRef);
                        item.setAPI(API);
                        // The three complaint fields are not read from the reply; every item gets
                        // these fixed strings.
                        item.setComplainStatus("");
                        item.setComplainMsg("ComplainMsg");
                        item.setComplainReply("ComplainReply");
                        mGridData.add(item);
                    }
                }
            }
            else{
                return "notfound";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return "notfound";
        }

        return "found";
    }

    /**
     * Returns the text of the first descendant with the given tag, for example 50 for
     * <Amount>50</Amount>; an empty element such as <Dispute/> has no child and gives an empty
     * string. An absent tag makes item(0) return null, so the chained call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String NodeValue = "";
        if (node != null) {
            NodeValue = nodes.item(0).getNodeValue();
        }
        return NodeValue;
    }

    @Override
    public void onBackPressed() {
        // The custom slide runs after the default back handling, matching the toolbar navigation
        // handler.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}

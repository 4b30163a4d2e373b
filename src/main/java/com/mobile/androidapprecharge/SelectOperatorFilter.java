/*
 * Lists the operators for one recharge type, given in the rechargetype extra, and opens the
 * matching payment screen when one is tapped. onCreate requests getoperator.aspx for that type,
 * and parseResult turns the XML reply into GridItem entries with a title, logo and operator code
 * that fill mGridData and the grid adapter. The search box in the menu filters that list by title
 * without a new request. A tap hands the chosen item's title, image and opcode through dataSet to
 * the screen chosen by the same rechargetype.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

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

public class SelectOperatorFilter extends AppCompatActivity {
    private static final String TAG = SelectOperatorFilter.class.getSimpleName();
    private GridView mGridView;
    private ProgressBar progressBar;

    private GridViewAdapter mGridAdapter;
    /**
     * Full operator list from the server; the search filter builds new lists from it and leaves it
     * unchanged, so clearing the query can show every operator again.
     */
    private ArrayList<GridItem> mGridData;
    Intent intent;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Kept in a field because the item click handler reads rechargetype again to choose the
        // next screen.
        intent = getIntent();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Select "+intent.getStringExtra("rechargetype")+" Operator"));

        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(SelectOperatorFilter.this, "right-to-left");
        });

        // The toolbar must become the support action bar before getSupportActionBar below can
        // return it and before the options menu is inflated into it.
        setSupportActionBar(toolbar);
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "getoperator.aspx";
        // If encoding throws, the request goes out to getoperator.aspx with no rechargetype query.
        try{
            FEED_URL += "?rechargetype="+ URLEncoder.encode(intent.getStringExtra("rechargetype"), "UTF-8");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home arrow shown here is handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mGridView = findViewById(R.id.gridView);
        progressBar = findViewById(R.id.progressBar);

        //Initialize with empty data
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout, mGridData);
        // The adapter is given the same list that parseResult later fills, so the grid starts
        // empty until the reply arrives.
        mGridView.setAdapter(mGridAdapter);

        //Start download
        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                // parseResult both hides the progress bar and fills the grid.
                parseResult(responseData);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectOperatorFilter.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }).execute();

        // getItemAtPosition reads from whichever adapter is current, so a tap while a filter is
        // active picks the item from the filtered grid.
        mGridView.setOnItemClickListener((parent, v, position, id) -> {
            GridItem item = (GridItem) parent.getItemAtPosition(position);
            Intent newIntent;
            // Each case pairs one recharge type string with its screen and passes the same three
            // extras; a type not listed opens nothing.
            switch (intent.getStringExtra("rechargetype")) {
                case "Prepaid":
                    newIntent = new Intent(this, Prepaid.class);
                    dataSet(newIntent, item);
                    break;

                case "DTH":
                    newIntent = new Intent(this, DTH.class);
                    dataSet(newIntent, item);
                    break;

                case "Data Card":
                    newIntent = new Intent(this, Datacard.class);
                    dataSet(newIntent, item);
                    break;

                case "Postpaid":
                    newIntent = new Intent(this, Postpaid.class);
                    dataSet(newIntent, item);
                    break;

                case "Electricity":
                    newIntent = new Intent(this, Electricity.class);
                    dataSet(newIntent, item);
                    break;

                case "FASTag":
                    newIntent = new Intent(this, FastagRecharge.class);
                    dataSet(newIntent, item);
                    break;

                case "Book A Cylinder":
                    newIntent = new Intent(this, Gas.class);
                    dataSet(newIntent, item);
                    break;

                case "Piped Gas":
                    newIntent = new Intent(this, PipedGas.class);
                    dataSet(newIntent, item);
                    break;

                case "Water":
                    newIntent = new Intent(this, Water.class);
                    dataSet(newIntent, item);
                    break;

                case "Loan":
                    newIntent = new Intent(this, LoanRepayment.class);
                    dataSet(newIntent, item);
                    break;

                case "Cable TV":
                    newIntent = new Intent(this, CableTV.class);
                    dataSet(newIntent, item);
                    break;

                case "Municipal Tax":
                    newIntent = new Intent(this, MunicipalTax.class);
                    dataSet(newIntent, item);
                    break;

                case "Insurance":
                    newIntent = new Intent(this, Insurance.class);
                    dataSet(newIntent, item);
                    break;

                case "Landline":
                    newIntent = new Intent(this, LandLine.class);
                    dataSet(newIntent, item);
                    break;

                case "Broadband":
                    newIntent = new Intent(this, Broadband.class);
                    dataSet(newIntent, item);
                    break;

                case "DTH Connection":
                    newIntent = new Intent(this, DTHConnection.class);
                    dataSet(newIntent, item);
                    break;
            }
        });


    }

    /**
     * Copies the item's title, image and operator code into the intent as extras and starts it
     * without finishing this screen, so back returns here.
     */
    public void dataSet(Intent newIntent, GridItem item) {
        newIntent.putExtra("title", item.getTitle());
        newIntent.putExtra("image", item.getImage());
        newIntent.putExtra("opcode", item.getOpcode());
        startActivity(newIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) item.getActionView();

        // The SearchView's inner icon and text field are found through getIdentifier on their
        // framework ids and recolored white.
        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView v = searchView.findViewById(searchImgId);
        v.setImageResource(R.drawable.ic_baseline_search_24);
        v.setColorFilter(getResources().getColor(R.color.white));

        int searchet = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = searchView.findViewById(searchet);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, as filtering already runs on each change of the query
                // text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the title, so typing ele keeps
                // a title such as Electricity Board; an empty query matches every item.
                ArrayList<GridItem> listDatatemp = new ArrayList<>();
                for (int i = 0; i < mGridData.size(); i++) {
                    GridItem item = mGridData.get(i);
                    if (item.getTitle().toUpperCase().contains(newText.toUpperCase())) {
                        listDatatemp.add(item);
                    }

                    mGridAdapter = new GridViewAdapter(SelectOperatorFilter.this, R.layout.grid_item_layout, listDatatemp);
                    mGridView.setAdapter(mGridAdapter);
                }
                // Returning false leaves the default SearchView handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the spinner first and reports an empty reply as no operators. Otherwise it appends one
     * GridItem per Recharge element to mGridData and passes the list to the adapter; a reply with
     * no Recharge elements leaves the grid empty without a message, and a parse error or a missing
     * Logo, Name or OperatorCode tag shows Server Error.
     */
    private void parseResult(String result) {
        progressBar.setVisibility(View.GONE);

        if(result.isEmpty()){
            Toast.makeText(getApplicationContext(), "No Operator(s) Found", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);

                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItem item = new GridItem();
                        String Logo = getValue("Logo", firstPersonElement);
                        String Name = getValue("Name", firstPersonElement);
                        String OperatorCode = getValue("OperatorCode", firstPersonElement);

                        item.setTitle(Name);
                        item.setImage(Logo);
                        item.setOpcode(OperatorCode);

                        mGridData.add(item);
                    }
                }
                // Runs once after the loop, with the same list the adapter already holds.
                mGridAdapter.setGridData(mGridData);
            }
        } catch (Exception e) {
            try {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectOperatorFilter.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Text of the first descendant with the given tag, or an empty string if that element has no
     * child; an absent tag throws, which parseResult reports as a server error.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            CustomIntent.customType(this, "right-to-left");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same right-to-left transition as the toolbar and home exits.
        CustomIntent.customType(this, "right-to-left");
    }
}

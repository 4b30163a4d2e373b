/*
 * Shows the home screen of a recharge and payment app: a toolbar with balances and shortcuts, an
 * image slider, a news line and six horizontal rows of service tiles. Building the view finds the
 * toolbar and drawer widgets in the host activity, fills each row's list and adapter, and then
 * calls refreshData. That method sends the stored username and password to the login page, and
 * parseResult2 reads the XML reply, saves every account field into the MyPrefs preferences and
 * feeds the slider. The views then read those saved values back. The adapters call RechargeClick
 * with a position and a row type, and that method opens the screen for the tapped tile. The
 * MyPrefs preferences are the state that all the methods share.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.mobile.androidapprecharge.shopping.ActivityDigitalMall;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps the widget references found in onCreateView so that the refresh callbacks, click handlers
 * and lifecycle methods can update them later.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Items of each service row, in display order. RechargeClick looks up the clicked position in
     * the list that matches the row type, so each list must stay in step with the adapter built
     * from it.
     */
    private ArrayList<GridItem> mGridData;
    private ArrayList<GridItem> mGridData2;
    private ArrayList<GridItem> mGridData3;
    /**
     * mGridData4 backs the Banking row and mGridData5 the Purchase row, so the numbering doesn't
     * follow the order in which the rows are built.
     */
    private ArrayList<GridItem> mGridData4;
    private ArrayList<GridItem> mGridData5;
    private ArrayList<GridItem> mGridData6;
    LinearLayout transfer_wallet;
    GridView androidGridView;
    View rootView;
    ProgressBar refreshProgress;
    RelativeLayout teb;
    LinearLayout llpoint;
    /**
     * Slider image addresses from the last successful refresh. parseResult2 replaces the array
     * with one sized to the number of slider elements in the reply.
     */
    String[] urls = new String[1];
    /**
     * balance and dmr are toolbar views that show the two stored balances, Balance and Balance2,
     * with a rupee sign.
     */
    TextView balance, dmr, tvName, tvSubtitle;
    TextView tvUsername, tvNews;
    ImageView imgRefresh, imgNotification, imgAddMoney, imgWhatsapp;
    SliderView sliderView;
    NavigationView navigationView;
    LinearLayout ll_service;

    int[] gridViewImageId;
    String[] gridViewString;

    int[] gridViewImageId1;
    String[] gridViewString1;

    /**
     * Asks for fresh account data each time the fragment becomes visible. The views that
     * refreshData touches are already set, because a fragment's onCreateView runs before its
     * onStart.
     */
    @Override
    public void onStart() {
        refreshData();
        super.onStart();
    }

    /**
     * Copies the stored name and email into the drawer header, so values saved while another
     * screen was open appear when the user returns.
     */
    @Override
    public void onResume() {
        tvName.setText(SharedPrefs.getString("Name", null));
        tvSubtitle.setText(SharedPrefs.getString("Email", null));
        super.onResume();
    }

    AlertDialog alertDialog, alertDialog3;
    CustomGridViewActivity2 adapterViewAndroid1;
    CustomProgress customProgress;
    View header;
    SharedPreferences SharedPrefs;
    private SliderAdapter sliderAdapter;
    private int dotscount;
    private ImageView[] dots;
    RecyclerView gridviewPlan, gridviewPlan2, gridviewPlan3, gridviewPlan4, gridviewPlan5, gridviewPlan6;
    RecyclerViewClickListener listener, listener2, listener3, listener4, listener5, listener6;
    SwipeRefreshLayout swipeToRefresh;
    ImageView imageView4;
    private ProgressBar mProgressBar;
    /**
     * Stays at -1 until the first successful parse sets it to the number of slider elements in the
     * reply.
     */
    int slidercount = -1;
    String strbalance = "";
    String strusertype = "";
    String email = "";
    String strname = "";
    String fail = "";
    String success = "";
    String pending = "";
    String refund = "";

    /**
     * Returns true only when an active network exists and is both available and connected. If the
     * lookup throws, for example because no activity is attached, it logs the error and returns
     * false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only warns the user. The layout is still built and both requests below are still sent.
        if (!isConnected()) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // Every account value this fragment reads or writes lives in the private MyPrefs file.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // The toolbar and drawer belong to the host activity, not to this layout, so they are
        // found through getActivity(). The activity must already have set a content view that
        // contains these ids.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        tvUsername = toolbar.findViewById(R.id.tvUsername);
        balance = toolbar.findViewById(R.id.rechargeBalance2);
        dmr = toolbar.findViewById(R.id.DMR2);
        llpoint = toolbar.findViewById(R.id.llpoint);

        // Hides the second balance area in single-wallet mode. parseResult2 runs the same check
        // again after it saves the server's wallettype.
        if(clsVariables.SingleWallet(getContext())) {
            llpoint.setVisibility(View.GONE);
        }else{
            llpoint.setVisibility(View.VISIBLE);
        }


        customProgress = CustomProgress.getInstance();
        imgWhatsapp = toolbar.findViewById(R.id.imgWhatsapp);
        imgAddMoney = toolbar.findViewById(R.id.imgAddMoney);
        imgNotification = toolbar.findViewById(R.id.imgNotification);
        imgRefresh = toolbar.findViewById(R.id.imgRefresh);
        refreshProgress = toolbar.findViewById(R.id.refreshProgress);

        navigationView = getActivity().findViewById(R.id.nav_view);
        header = navigationView.getHeaderView(0);

        tvName = header.findViewById(R.id.tvName);
        tvSubtitle = header.findViewById(R.id.tvSubtitle);

        sliderView = rootView.findViewById(R.id.imageSlider);

        teb = rootView.findViewById(R.id.teb);
        ll_service = rootView.findViewById(R.id.ll_service);

        // The slider starts with an empty adapter. Its items arrive from parseResult2 after each
        // successful refresh.
        sliderAdapter = new SliderAdapter(getContext());
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimaryDark));
        sliderView.setIndicatorUnselectedColor(Color.WHITE);
        sliderView.setScrollTimeInSec(5); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        gridviewPlan = rootView.findViewById(R.id.gridviewPlan);
        gridviewPlan2 = rootView.findViewById(R.id.gridviewPlan2);
        gridviewPlan3 = rootView.findViewById(R.id.gridviewPlan3);
        gridviewPlan4 = rootView.findViewById(R.id.gridviewPlan4);
        gridviewPlan5 = rootView.findViewById(R.id.gridviewPlan5);
        gridviewPlan6 = rootView.findViewById(R.id.gridviewPlan6);



        // User2 accounts don't see the service section. This reads the Usertype saved by an
        // earlier login, so a value must already be stored when the view is built.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            ll_service.setVisibility(View.GONE);
        }

        // Each builder fills its own list and attaches an adapter that is given this fragment and
        // a type string. The adapter calls RechargeClick back with that type and the tapped
        // position.
        rechargeService();
        billPayment();
        financialService();
        PurchaseService();
        bankingService();
        TravelService();

        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });

        // The teb layout opens ActivityMore.
        teb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ActivityMore.class));
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Notification.class));
            }
        });

        imgAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add money opens only when either gateway flag saved by the last refresh equals
                // yes, ignoring case, and even then only for accounts that are not User2. A User2
                // tap with a gateway enabled does nothing and shows no message.
                if (SharedPrefs.getString("EnableGateway", null).equalsIgnoreCase("yes") || SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes")) {
                    if (!SharedPrefs.getString("Usertype", null).equals("User2")) {
                        startActivity(new Intent(getContext(), ActivityAddmoney.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "Service Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });



        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a chat address from the stored whatsapp number. Concatenating an
                    // empty string turns a missing number into the text null rather than a null
                    // reference. Any exception, for example when no app can handle the view
                    // intent, shows the toast instead.
                    String whatsAppRoot = "https://wa.me/";
                    String number = SharedPrefs.getString("whatsapp", null) + "";
                    String whatsappString = whatsAppRoot + number;
                    Intent intentWP = new Intent(Intent.ACTION_VIEW);
                    intentWP.setData(Uri.parse(whatsappString));
                    startActivity(intentWP);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        // Each callback in refreshData stops the swipe spinner, so a pull always ends whether the
        // request succeeds, fails or errors.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        tvNews=rootView.findViewById(R.id.tvNews);
        // Color.parseColor throws on a missing or malformed value, so a color string such as
        // #FF0000 must already be stored when the view is built.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // A TextView must be selected before a marquee ellipsize can scroll its text.
        tvNews.setSelected(true);


        mProgressBar = rootView.findViewById(R.id.progressBar);

        // The refresh runs here and again in onStart, so the first display sends two login
        // requests. getAPI sends its request once each time the view is created.
        refreshData();
        getAPI();

        return rootView;
    }


    /**
     * Builds the six-tile Recharge row in a horizontal list. RechargeClick routes a tap by
     * comparing the tile's name, so any new or renamed tile needs a matching branch there.
     */
    private void rechargeService() {
        mGridData = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan.setLayoutManager(layoutManager2);
        // Tells the RecyclerView that adapter changes won't change its own size, so it can skip
        // measuring itself again when items change.
        gridviewPlan.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Prepaid");
        item.setImageint(R.drawable.ic_mobile_phone_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("DTH");
        item.setImageint(R.drawable.ic_satellite_tv_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("Postpaid");
        item.setImageint(R.drawable.ic_phone_postpaid_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("FASTag");
        item.setImageint(R.drawable.ic_fastag_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("DTH Connection");
        item.setImageint(R.drawable.ic_satellite_tv_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("Data Card");
        item.setImageint(R.drawable.ic_datacard_postpaid_new);
        mGridData.add(item);

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData,
                listener, this, "Recharge");

        gridviewPlan.setAdapter(adapter);

    }

    /**
     * Builds the eight-tile bill payment row. Each name must match a branch under the BillPayment
     * type in RechargeClick, or a tap only shows Coming soon.
     */
    private void billPayment() {
        mGridData2 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan2.setLayoutManager(layoutManager2);
        gridviewPlan2.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Electricity");
        item.setImageint(R.drawable.ic_electricity_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Piped Gas");
        item.setImageint(R.drawable.ic_piped_gas_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Book A Cylinder");
        item.setImageint(R.drawable.ic_gas_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Broadband");
        item.setImageint(R.drawable.ic_broadband_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Landline");
        item.setImageint(R.drawable.ic_landline_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Water");
        item.setImageint(R.drawable.ic_water_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Municipal Taxes");
        item.setImageint(R.drawable.ic_municipal_tax_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Cable TV");
        item.setImageint(R.drawable.ic_cable_tv_new);
        mGridData2.add(item);

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData2,
                listener2, this, "BillPayment");

        gridviewPlan2.setAdapter(adapter);

    }

    /**
     * Builds the four-tile financial row. Education Fees has no branch in RechargeClick, so a tap
     * on it shows Coming soon.
     */
    private void financialService() {
        mGridData3 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan3.setLayoutManager(layoutManager2);
        gridviewPlan3.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("LIC / Insurance");
        item.setImageint(R.drawable.ic_insurance_new);
        mGridData3.add(item);

        item = new GridItem();
        item.setName("Loan Repayment");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridData3.add(item);

        item = new GridItem();
        item.setName("Credit Card");
        item.setImageint(R.drawable.ic_credit_card_new);
        mGridData3.add(item);

        item = new GridItem();
        item.setName("Education Fees");
        item.setImageint(R.drawable.ic_education_fees_new);
        mGridData3.add(item);

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData3,
                listener3, this, "Financial");

        gridviewPlan3.setAdapter(adapter);

    }

    /**
     * Google Play always appears. Digital Mall is added only when clsVariables.shopping reports
     * true. The row is built only in onCreateView, so a shopping flag saved by a later refresh
     * shows up only after the view is created again.
     */
    private void PurchaseService() {
        mGridData5 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan5.setLayoutManager(layoutManager2);
        gridviewPlan5.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Google Play");
        item.setImageint(R.drawable.ic_google_play_new);
        mGridData5.add(item);

        if (clsVariables.shopping(getActivity())) {
            item = new GridItem();
            item.setName("Digital Mall");
            item.setImageint(R.drawable.ic_digital_mall);
            mGridData5.add(item);
        }

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData5,
                listener5, this, "Purchase");

        gridviewPlan5.setAdapter(adapter);

    }

    /**
     * Builds the three-tile Banking row. Pan Card has no branch in RechargeClick and shows Coming
     * soon.
     */
    private void bankingService() {
        mGridData4 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan4.setLayoutManager(layoutManager2);
        gridviewPlan4.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Send Money");
        item.setImageint(R.drawable.ic_send_money_new);
        mGridData4.add(item);

        item = new GridItem();
        item.setName("AePS");
        item.setImageint(R.drawable.ic_fingerprint_new);
        mGridData4.add(item);

        item = new GridItem();
        item.setName("Pan Card");
        item.setImageint(R.drawable.ic_pan_card_new);
        mGridData4.add(item);

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData4,
                listener4, this, "Banking");

        gridviewPlan4.setAdapter(adapter);

    }


    /**
     * Builds the six-tile Travel row. RechargeClick answers every Travel tap with Coming soon.
     */
    private void TravelService() {
        mGridData6 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        gridviewPlan6.setLayoutManager(layoutManager2);
        gridviewPlan6.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Flight");
        item.setImageint(R.drawable.ic_flight_new);
        mGridData6.add(item);

        item = new GridItem();
        item.setName("Hotel");
        item.setImageint(R.drawable.ic_hotel_new);
        mGridData6.add(item);

        item = new GridItem();
        item.setName("Bus");
        item.setImageint(R.drawable.ic_bus_new);
        mGridData6.add(item);

        item = new GridItem();
        item.setName("Train");
        item.setImageint(R.drawable.ic_train_new);
        mGridData6.add(item);

        item = new GridItem();
        item.setName("Car");
        item.setImageint(R.drawable.ic_car_new);
        mGridData6.add(item);

        item = new GridItem();
        item.setName("Holidays");
        item.setImageint(R.drawable.ic_holiday_new);
        mGridData6.add(item);

        ViewPagerAdapterRechargeService adapter = new ViewPagerAdapterRechargeService(getContext(), mGridData6,
                listener6, this, "Travel");

        gridviewPlan6.setAdapter(adapter);

    }


    /**
     * Routes a tile tap. KycStatus must equal yes, ignoring case; a missing value compares as
     * false, so the KYC dialog shows instead. Type picks the list and the tile's name picks the
     * screen. Example: a tap at position 2 of the Recharge row reads mGridData.get(2), which is
     * Postpaid, and opens SelectOperatorFilter with rechargetype Postpaid under request code 2000.
     */
    public void RechargeClick(int i, String Type) {
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
            if (Type.equalsIgnoreCase("Recharge")) {
                if (mGridData.get(i).getName().equalsIgnoreCase("Prepaid")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Prepaid");
                    startActivityForResult(intent, 2000);

                } else if (mGridData.get(i).getName().equalsIgnoreCase("DTH")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (mGridData.get(i).getName().equalsIgnoreCase("Postpaid")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(intent, 2000);
                } else if (mGridData.get(i).getName().equalsIgnoreCase("Data Card")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Data Card");
                    startActivityForResult(intent, 2000);
                } else if (mGridData.get(i).getName().equalsIgnoreCase("DTH Connection")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "DTH Connection");
                    startActivityForResult(intent, 2000);
                } else if (mGridData.get(i).getName().equalsIgnoreCase("FASTag")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "FASTag");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            } else if (Type.equalsIgnoreCase("BillPayment")) {
                if (mGridData2.get(i).getName().equalsIgnoreCase("Electricity")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Electricity");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Broadband")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Broadband");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Landline")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Landline");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Piped Gas")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Piped Gas");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Book A Cylinder")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Book A Cylinder");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Water")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Water");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Municipal Taxes")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    // The extra sent is Municipal Tax, which differs from the tile label Municipal
                    // Taxes.
                    intent.putExtra("rechargetype", "Municipal Tax");
                    startActivityForResult(intent, 2000);
                } else if (mGridData2.get(i).getName().equalsIgnoreCase("Cable TV")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Cable TV");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            } else if (Type.equalsIgnoreCase("Financial")) {
                // The Insurance and Loan tiles send shortened rechargetype values rather than
                // their labels.
                if (mGridData3.get(i).getName().equalsIgnoreCase("LIC / Insurance")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Insurance");
                    startActivityForResult(intent, 2000);
                } else if (mGridData3.get(i).getName().equalsIgnoreCase("Loan Repayment")) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilter.class);
                    intent.putExtra("rechargetype", "Loan");
                    startActivityForResult(intent, 2000);
                } else if (mGridData3.get(i).getName().equalsIgnoreCase("Credit Card")) {
                    // Credit Card opens its own activity and sends no rechargetype.
                    Intent intent = new Intent(getActivity(), ActivityCreditCard.class);
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            } else if (Type.equalsIgnoreCase("Purchase")) {
                if (mGridData5.get(i).getName().equalsIgnoreCase("Digital Mall")) {
                    // Digital Mall starts without asking for a result, unlike the other tiles.
                    startActivity(new Intent(getActivity(), ActivityDigitalMall.class));
                } else if (mGridData5.get(i).getName().equalsIgnoreCase("Google Play")) {
                    Intent intent = new Intent(getActivity(), ActivityGooglePlay.class);
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            } else if (Type.equalsIgnoreCase("Banking")) {
                if (mGridData4.get(i).getName().equalsIgnoreCase("AePS")) {
                    // AEPS receives the same rechargetype extra key as the operator screens, with
                    // a fixed value.
                    Intent intent = new Intent(getActivity(), AEPS.class);
                    intent.putExtra("rechargetype", "JIO Phone Booking");
                    startActivityForResult(intent, 2000);
                } else if (mGridData4.get(i).getName().equalsIgnoreCase("Send Money")) {
                    Intent intent = new Intent(getActivity(), SendMoney.class);
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            } else if (Type.equalsIgnoreCase("Travel")) {
                // Every Travel tile ends here.
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else {
            showCustomDialogKyc();
        }
    }

    /**
     * Calls getusertype.aspx on the configured domain with the stored credentials and gettype=api.
     * It saves the raw reply text as APIData. onError does nothing, so APIData keeps its previous
     * value when the request fails.
     */
    private void getAPI() {
        try {
            // URL-encoding keeps characters such as &, = or spaces in the credentials from
            // breaking the query string.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getusertype.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&gettype=api";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("APIData", responseData);
                    // commit writes synchronously and returns a success flag, which is not checked
                    // here.
                    editor.commit();
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Swaps the refresh icon for a spinner, then calls login.aspx with the stored credentials and
     * SerialNoUpdate=false. parseResult2 saves the reply into the preferences. On success the
     * toolbar, drawer header and news line are filled from those saved values.
     */
    private void refreshData() {
        try {
            imgRefresh.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.VISIBLE);
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&SerialNoUpdate=false";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Only a Success answer refreshes what is shown
                    if (parseResult2(responseData)) {
                        // These reads depend on parseResult2 having committed the new values
                        // before it returned true.
                        swipeToRefresh.setRefreshing(false);
                        tvName.setText(SharedPrefs.getString("Name", null));
                        tvSubtitle.setText(SharedPrefs.getString("Email", null));
                        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
                        tvNews.setText(SharedPrefs.getString("news", null));
                        tvUsername.setText(SharedPrefs.getString("Name", null));
                        balance.setText("₹ " + SharedPrefs.getString("Balance", null));
                        dmr.setText("₹ " + SharedPrefs.getString("Balance2", null));
                        tvNews.setSelected(true);
                        imgRefresh.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.GONE);
                    } else {
                        imgRefresh.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.GONE);
                        // A false result also covers replies that parseResult2 has already handled
                        // itself, such as a logout or a connection message, so this toast can
                        // appear next to theirs.
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                        swipeToRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onError() {
                    // A network error only resets the indicators and shows no message.
                    swipeToRefresh.setRefreshing(false);
                    imgRefresh.setVisibility(View.VISIBLE);
                    refreshProgress.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the login reply as XML and reads the first data element. When status is Success it
     * saves every field to MyPrefs, updates the wallet and WhatsApp visibility, rebuilds the
     * slider and returns true. For other statuses it either shows the connection message or clears
     * all preferences and opens SignIn. A reply with no data element, or one that fails to parse,
     * returns false.
     */
    private boolean parseResult2(String result) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = builder.parse(inputSource);

            // Normalizing merges adjacent text nodes, so getValue's first child holds an element's
            // whole text.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                // The comparison is case-sensitive: only the exact text Success counts.
                if (strstatus.equals("Success")) {
                    String askotp = getValue("askotp", firstPersonElement);
                    // When askotp is yes, it opens OtpClass with the otp, the raw reply bytes and
                    // the stored credentials, and then finishes the host activity. The method goes
                    // on to save the fields below either way.
                    if (askotp.equals("yes")) {
                        String otp = getValue("otp", firstPersonElement);
                        Intent i = new Intent(getActivity(), OtpClass.class);
                        i.putExtra("otp", otp);
                        i.putExtra("responseMobile", result.getBytes());
                        i.putExtra("Remember", SharedPrefs.getString("Remember", null));
                        i.putExtra("Username", SharedPrefs.getString("Username", null));
                        i.putExtra("Password", SharedPrefs.getString("Password", null));
                        Toast.makeText(getActivity(), strmessage, Toast.LENGTH_SHORT).show();
                        startActivity(i);
                        getActivity().finish();
                    }

                    // getValue throws when a tag is absent. Any missing tag from here to
                    // EnableGateway2 makes the outer catch return false before anything is saved.
                    String strbalance = getValue("balance", firstPersonElement);
                    String strbalance2 = getValue("balance2", firstPersonElement);
                    String strusertype = getValue("usertype", firstPersonElement);
                    String email = getValue("email", firstPersonElement);
                    String strname = getValue("name", firstPersonElement);
                    String mobile = getValue("mobile", firstPersonElement);
                    String fail = getValue("f", firstPersonElement);
                    String success = getValue("s", firstPersonElement);
                    String pending = getValue("p", firstPersonElement);
                    String refund = getValue("r", firstPersonElement);
                    String color = getValue("color", firstPersonElement);
                    String news = getValue("news", firstPersonElement);
                    String minret = getValue("MinRet", firstPersonElement);
                    String maxret = getValue("MaxRet", firstPersonElement);
                    String mindist = getValue("MinDist", firstPersonElement);
                    String maxdist = getValue("MaxDist", firstPersonElement);
                    String minsd = getValue("MinSd", firstPersonElement);
                    String maxsd = getValue("MaxSd", firstPersonElement);
                    String minapi = getValue("MinAPIUser", firstPersonElement);
                    String maxapi = getValue("MaxAPIUser", firstPersonElement);
                    String minuser = getValue("MinUser", firstPersonElement);
                    String maxuser = getValue("MaxUser", firstPersonElement);
                    String enablegateway = getValue("EnableGateway", firstPersonElement);
                    String whatsapp = getValue("whatsapp", firstPersonElement);
                    String PINStatus = getValue("PINStatus", firstPersonElement);
                    String KycStatus = getValue("KycStatus", firstPersonElement);
                    String wallettype = getValue("wallettype", firstPersonElement);
                    String shopping = getValue("shopping", firstPersonElement);
                    String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);
                    // The three a-fields default to "-" and are read inside their own try, so
                    // their absence never aborts the parse. If amobile exists but aaddress
                    // doesn't, amobile keeps its value and aaddress and aemail stay "-".
                    String amobile = "-";
                    String aaddress = "-";
                    String aemail = "-";
                    try {
                        amobile = getValue("amobile", firstPersonElement);
                        aaddress = getValue("aaddress", firstPersonElement);
                        aemail = getValue("aemail", firstPersonElement);
                    } catch (Exception e) {
                    }

                    // The whole raw reply is saved under the images key.
                    String images = result;
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("fail", fail);
                    editor.putString("success", success);
                    editor.putString("pending", pending);
                    editor.putString("refund", refund);
                    editor.putString("color", color);
                    editor.putString("news", news);
                    editor.putString("images", images);
                    editor.putString("EnableGateway", enablegateway);
                    editor.putString("Balance", strbalance);
                    editor.putString("Balance2", strbalance2);
                    editor.putString("Name", strname);
                    editor.putString("Mobile", mobile);
                    editor.putString("Email", email);
                    editor.putString("Usertype", strusertype);
                    editor.putString("MinRet", minret);
                    editor.putString("MaxRet", maxret);
                    editor.putString("MinDist", mindist);
                    editor.putString("MaxDist", maxdist);
                    editor.putString("MinSd", minsd);
                    editor.putString("MaxSd", maxsd);
                    editor.putString("MinAPIUser", minapi);
                    editor.putString("MaxAPIUser", maxapi);
                    editor.putString("MinUser", minuser);
                    editor.putString("MaxUser", maxuser);
                    editor.putString("EnableGateway", enablegateway);
                    editor.putString("whatsapp", whatsapp);
                    // PINStatus is saved under the key pinsecurity.
                    editor.putString("pinsecurity", PINStatus);
                    editor.putString("KycStatus", KycStatus);
                    editor.putString("amobile", amobile);
                    editor.putString("aaddress", aaddress);
                    editor.putString("aemail", aemail);
                    editor.putString("EnableGateway2", EnableGateway2);
                    // Only the text 1 sets wallettype to true. An empty or any other value sets
                    // false.
                    if (wallettype.equalsIgnoreCase("1"))
                        editor.putBoolean("wallettype", true);
                    else
                        editor.putBoolean("wallettype", false);

                    // shopping becomes true only for yes, ignoring case.
                    if (shopping.equalsIgnoreCase("yes"))
                        editor.putBoolean("shopping", true);
                    else
                        editor.putBoolean("shopping", false);
                    // commit runs synchronously, so the preference reads below see the values just
                    // written.
                    editor.commit();
                    if(clsVariables.SingleWallet(getContext())) {
                        llpoint.setVisibility(View.GONE);
                    }else{
                        llpoint.setVisibility(View.VISIBLE);
                    }

                    // The WhatsApp icon shows only for a non-empty number. getValue returns an
                    // empty string for an empty element, so <whatsapp/> hides it.
                    if (SharedPrefs.getString("whatsapp", null) != null && !"".equals(SharedPrefs.getString("whatsapp", null))) {
                        imgWhatsapp.setVisibility(View.VISIBLE);
                    } else {
                        imgWhatsapp.setVisibility(View.GONE);
                    }

                    // The same reply is parsed a second time to collect the slider elements.
                    XMLParser parser = new XMLParser();
                    Document doc1 = parser.getDomElement(result);
                    NodeList nl;

                    nl = doc1.getElementsByTagName("slider");
                    // Example: three slider elements give an urls array of length 3 and three
                    // SliderItems, in the order of the document.
                    slidercount = nl.getLength();
                    urls = new String[nl.getLength()];

                    for (int i = 0; i < nl.getLength(); i++) {

                        Element e = (Element) nl.item(i);
                        String image = parser.getValue(e, "sliderimage");

                        urls[i] = image;

                    }

                    List<SliderItem> sliderItemList = new ArrayList<>();

                    for (int i = 0; i < slidercount; i++) {
                        SliderItem sliderItem = new SliderItem();
                        sliderItem.setImageUrl(urls[i]);

                        sliderItemList.add(sliderItem);
                    }
                    // Hands the new item list to the slider adapter on each successful refresh.
                    sliderAdapter.Items(sliderItemList);
                    return true;


                } else if (strmessage.equalsIgnoreCase("Please check your internet connection and try again")) {
                    Toast.makeText(getContext(), "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                } else {
                    // Any other non-Success status clears every MyPrefs key, including the stored
                    // credentials, and opens SignIn. The method then returns false, so refreshData
                    // also shows its failure toast.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                    Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), SignIn.class);
                    startActivityForResult(intent, 2000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path except Success, including parse errors and replies without a data
        // element.
        return false;
    }

    /**
     * Shows a dialog with two commission options. Create Package opens ActivityCreateCommPackage.
     * Set Commission opens the admin screen for Administrator accounts and the regular one
     * otherwise. Both options, and the close button, dismiss the dialog.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageButton dialog_close = dialogView.findViewById(R.id.dialog_close);


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        // Kept in a final local so the click listeners below can dismiss this exact dialog
        // instance.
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
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();

            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first descendant element with the given tag. Example:
     * <status>Success</status> gives Success, and an empty <whatsapp/> gives an empty string
     * because it has no child node. An absent tag makes item(0) null and throws a
     * NullPointerException, which the caller's try blocks catch.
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
     * Shows the cancelable KYC prompt used when KycStatus is not yes. The positive button opens
     * MyKYC and the later button only closes the dialog. The dialog is kept in the alertDialog3
     * field, which the listeners use to dismiss it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
                Intent intent = new Intent(getActivity(), MyKYC.class);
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
}

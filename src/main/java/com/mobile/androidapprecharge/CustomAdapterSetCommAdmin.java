/*
 * Lets an admin edit per-operator commission settings, one RecyclerView row for each GridItem.
 * Each row shows the operator and service, an editable amount, a charge-type spinner and five API
 * spinners. Pressing Update reads the row's current inputs, sends them with the stored login to
 * the server's setcomm page and waits for an XML reply. Only when the reply's first data element
 * reports "Success" are the new values written into the GridItem and the row redrawn. A toast
 * shows the server message or "Error". The shared CustomProgress dialog covers the request.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CustomAdapterSetCommAdmin extends RecyclerView.Adapter<CustomAdapterSetCommAdmin.ViewHolder> {

    private final Context context;
    private final Activity activity;
    private final ArrayList<GridItem> mGridData;
    /**
     * Choices for the charge-type spinner; a spinner position is used directly as an index into
     * this list.
     */
    private final ArrayList<String> chargeTypes;
    /**
     * Labels shown in the API spinners, in the same order as apiItems, because a spinner position
     * is used as an index into apiItems.
     */
    private final ArrayList<String> apiNames;
    /**
     * Each entry's opcode is the API identifier that is stored on a GridItem and sent to the
     * server.
     */
    private final ArrayList<GridItem> apiItems;
    /**
     * Provides the Username and Password sent with every update request.
     */
    private final SharedPreferences SharedPrefs;
    /**
     * Shared progress dialog singleton, shown before a request and hidden in both callbacks.
     */
    private final CustomProgress customProgress;

    public CustomAdapterSetCommAdmin(Context context, Activity activity, ArrayList<GridItem> mGridData,
                                     ArrayList<String> chargeTypes, ArrayList<String> apiNames, ArrayList<GridItem> apiItems) {
        this.context = context;
        this.activity = activity;
        this.mGridData = mGridData;
        this.chargeTypes = chargeTypes;
        this.apiNames = apiNames;
        this.apiItems = apiItems;
        SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_set_comm_admin, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Spinner adapters are set once per view holder; binding only changes the selection, so
        // rebinding does not rebuild the adapters.
        holder.spChargeType.setAdapter(spinnerAdapter(chargeTypes));
        for (Spinner spApi : holder.spApi) {
            spApi.setAdapter(spinnerAdapter(apiNames));
        }
        holder.bttnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because a recycled holder may now show a
                // different item; NO_POSITION means the row is being removed or laid out, and the
                // click is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    update(holder, mGridData.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        holder.tvOperator.setText(item.getOperatorName());
        holder.tvService.setText(item.getService());
        // The amount is shown as the stored text; nothing is parsed or formatted.
        holder.etAmount.setText(item.getAmount());
        // Unknown charge types fall back to the first entry. With chargeTypes ["Flat","Percent"],
        // "percent" selects 1 and "Fixed" selects 0.
        holder.spChargeType.setSelection(chargeTypeIndex(item.getChargeType()));
        String[] apis = apis(item);
        // The loop runs over the five API spinners, and apis(item) returns exactly five values in
        // the same order.
        for (int i = 0; i < holder.spApi.length; i++) {
            holder.spApi[i].setSelection(apiIndex(apis[i]));
        }
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    private ArrayAdapter<String> spinnerAdapter(ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.simple_dialog);
        return adapter;
    }

    /**
     * The order API1 to API5 matches spApi[0] to spApi[4] and the api1 to api5 request parameters.
     */
    private static String[] apis(GridItem item) {
        return new String[]{item.getAPI1(), item.getAPI2(), item.getAPI3(), item.getAPI4(), item.getAPI5()};
    }

    /**
     * Matching ignores case, and the first match wins when names repeat.
     */
    private int chargeTypeIndex(String chargeType) {
        for (int i = 0; i < chargeTypes.size(); i++) {
            if (chargeTypes.get(i).equalsIgnoreCase(chargeType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matching is exact and case-sensitive against opcodes; an opcode not in the list selects
     * position 0.
     */
    private int apiIndex(String apiId) {
        for (int i = 0; i < apiItems.size(); i++) {
            if (apiItems.get(i).getOpcode().equals(apiId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads what the row shows, including edits that have not been saved, rather than what the
     * item holds; the item itself changes only after a successful reply.
     */
    private void update(ViewHolder holder, final GridItem item) {
        final String amount = holder.etAmount.getText().toString().trim();
        final String chargeType = chargeTypes.get(holder.spChargeType.getSelectedItemPosition());
        final String[] apis = new String[holder.spApi.length];
        for (int i = 0; i < apis.length; i++) {
            // Turns each spinner position into the opcode at that index in apiItems, which relies
            // on apiNames and apiItems being aligned.
            apis[i] = apiItems.get(holder.spApi[i].getSelectedItemPosition()).getOpcode();
        }

        try {
            // Credentials, amount and charge type are URL-encoded; packageid, id and the API
            // opcodes are appended as they are. A missing Username or Password makes encode throw,
            // which the catch below absorbs before any request or dialog.
            String FEED_URL = clsVariables.DomailUrl(context) + "setcomm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&packageid=" + item.getPackageId() + "&commandtype=setadmin&id=" + item.getId()
                    + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&chargetype=" + URLEncoder.encode(chargeType, "UTF-8");
            for (int i = 0; i < apis.length; i++) {
                // Parameter names are 1-based: apis[0]="12" gives "&api1=12".
                FEED_URL += "&api" + (i + 1) + "=" + apis[i];
            }

            // Not cancelable, so the dialog stays until one of the callbacks below hides it.
            customProgress.showProgress(activity, context.getString(R.string.app_name), false);
            new WebService(activity, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    // The values captured before the request are passed on, so the item receives
                    // exactly what was sent, even if the user changed the row in the meantime.
                    parseResult(responseData, item, amount, chargeType, apis);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            // Failures while building or starting the request are only logged; the user sees no
            // message.
            ex.printStackTrace();
        }
    }

    /**
     * Parses the XML reply and reads status and message from the first data element; any other
     * data elements are ignored.
     */
    private void parseResult(String result, GridItem item, String amount, String chargeType, String[] apis) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            // A reply with no data element changes nothing and shows no toast.
            if (listOfPersons.getLength() > 0) {
                Element firstPersonElement = (Element) listOfPersons.item(0);
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                // Only the exact, case-sensitive "Success" updates the item; any other status
                // leaves the old values, but its message is still shown.
                if (strstatus.equals("Success")) {
                    item.setAmount(amount);
                    item.setChargeType(chargeType);
                    item.setAPI1(apis[0]);
                    item.setAPI2(apis[1]);
                    item.setAPI3(apis[2]);
                    item.setAPI4(apis[3]);
                    item.setAPI5(apis[4]);
                    // GridItem does not override equals, so this finds the same object by
                    // identity, even if rows have moved; -1 means the item is no longer listed.
                    int position = mGridData.indexOf(item);
                    if (position >= 0) {
                        // Rebinding resets the amount and spinners from the item's newly saved
                        // values.
                        notifyItemChanged(position);
                    }
                }
                Toast.makeText(context, strmessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Covers malformed XML, a null reply and missing tags; each ends in the "Error" toast.
            ex.printStackTrace();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the text of the first child of the first tag element, or "" when that element is
     * empty. A tag that is absent makes item(0) null and throws, which the caller turns into
     * "Error".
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvOperator;
        final TextView tvService;
        final EditText etAmount;
        final Spinner spChargeType;
        /**
         * Five API spinners, in the order that apis() and the api1 to api5 parameters use.
         */
        final Spinner[] spApi;
        final Button bttnUpdate;

        ViewHolder(View itemView) {
            super(itemView);
            tvOperator = itemView.findViewById(R.id.tvOperator);
            tvService = itemView.findViewById(R.id.tvService);
            etAmount = itemView.findViewById(R.id.etAmount);
            spChargeType = itemView.findViewById(R.id.spChargeType);
            spApi = new Spinner[]{
                    itemView.findViewById(R.id.spApi1),
                    itemView.findViewById(R.id.spApi2),
                    itemView.findViewById(R.id.spApi3),
                    itemView.findViewById(R.id.spApi4),
                    itemView.findViewById(R.id.spApi5)
            };
            bttnUpdate = itemView.findViewById(R.id.bttnUpdate);
        }
    }
}

/*
 * Shows transaction search results: the rows of GridViewAdapter2 plus cost, commission and API.
 * The layout passed in must contain both the base IDs and these three extra ones.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class GridViewAdapterSearchTran extends GridViewAdapter2 {

    public GridViewAdapterSearchTran(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
    }

    @Override
    protected void bind(View row, GridItem2 item) {
        // The base fields are filled first, then the three extra ones; cost "5" is shown as "Cost:
        // ₹ 5".
        super.bind(row, item);
        setText(row, R.id.tvCost, "Cost: ₹ " + item.getCost());
        setText(row, R.id.tvCommAmt, "Comm: ₹ " + item.getCommamt());
        setText(row, R.id.tvAPI, "API: " + item.getAPI());
    }
}

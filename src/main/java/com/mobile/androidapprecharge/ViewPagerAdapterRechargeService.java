/*
 * Shows a list of GridItem entries as recharge-service tiles in a RecyclerView, each tile with a
 * name and a drawable icon. A tap on a tile goes back to the owning HomeFragment through
 * RechargeClick. The call carries the tile's current adapter position and the type string fixed at
 * construction, so one fragment can host several such lists and tell them apart.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ViewPagerAdapterRechargeService extends RecyclerView.Adapter<ViewPagerAdapterRechargeService.ViewHolder> {

    private final Context context;
    /**
     * Holds the caller's list by reference, so item count and binding always read its current
     * contents.
     */
    private final ArrayList<GridItem> mGridData;
    private final HomeFragment homeFragment;
    /**
     * Passed unchanged to RechargeClick with every tap to identify which list was tapped.
     */
    private final String type;

    public ViewPagerAdapterRechargeService(Context context, ArrayList<GridItem> mGridData, RecyclerViewClickListener listener,
                                           HomeFragment homeFragment, String type) {
        this.context = context;
        this.mGridData = mGridData;
        this.homeFragment = homeFragment;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_service, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Sets the listener once per created holder rather than on every bind. A recycled view
        // therefore keeps a single listener, which reads the position when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the item was removed or a layout is pending. Such a tap is
                // dropped instead of passing -1 to RechargeClick.
                if (position != RecyclerView.NO_POSITION) {
                    homeFragment.RechargeClick(position, type);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        holder.tvName.setText(item.getName());
        // getImageint holds a drawable resource id, as setImageResource requires, not a URL.
        holder.imgIcon.setImageResource(item.getImageint());
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}

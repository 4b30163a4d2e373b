/*
 * Lists UPI entries in a RecyclerView, each showing a name and an image loaded from a URL. Taps
 * are passed to a RecyclerViewClickListener together with the row's current adapter position, and
 * the owner looks up the GridItemUpi at that position.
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

public class DataAdapterUpi extends RecyclerView.Adapter<DataAdapterUpi.ViewHolder> {

    private final Context context;
    private final ArrayList<GridItemUpi> mGridData;
    /**
     * Receives the tapped view and its adapter position, not the item itself.
     */
    private final RecyclerViewClickListener listener;

    public DataAdapterUpi(Context context, ArrayList<GridItemUpi> mGridData, RecyclerViewClickListener listener) {
        this.context = context;
        this.mGridData = mGridData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upi, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Attached once per holder, so rebinding adds no extra listeners.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so a recycled row reports its current item; NO_POSITION taps
                // are dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItemUpi item = mGridData.get(position);
        holder.tvName.setText(item.getName());
        // Uses GridViewAdapter's Picasso helper, so the same placeholder and error images apply
        // here.
        GridViewAdapter.loadImage(holder.imgUpi, item.getImage());
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgUpi;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            imgUpi = itemView.findViewById(R.id.imgUpi);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}

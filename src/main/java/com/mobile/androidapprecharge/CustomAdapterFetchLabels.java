/*
 * Shows a list of label and value pairs in a RecyclerView. Each GridItem supplies its name as the
 * label and its value as the text beside it, one row per item.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomAdapterFetchLabels extends RecyclerView.Adapter<CustomAdapterFetchLabels.ViewHolder> {

    private final Context context;
    private final ArrayList<GridItem> gridItems;

    public CustomAdapterFetchLabels(Context context, ArrayList<GridItem> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's size parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fetch_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is bound straight from the shared list, so changes to that list show only after
        // the owner notifies the adapter.
        GridItem item = gridItems.get(position);
        holder.tvLabel.setText(item.getName());
        holder.tvValue.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows; the list must not be null.
        return gridItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final TextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}

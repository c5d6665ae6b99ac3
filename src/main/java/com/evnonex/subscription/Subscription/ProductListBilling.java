/*
 * Shows a list of strings in a RecyclerView, one row per string. Each row is inflated from the
 * generated binding, and the row's text view is set to the string at that position. The list given
 * to the constructor is used as it is, so the row count is the size of the caller's list.
 */
package com.evnonex.subscription.Subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.subscription.databinding.CollagecustomproductlistBinding;

import java.util.List;

/**
 * The subscription screen's list of what a plan gives, one line per entry.
 */
public class ProductListBilling extends RecyclerView.Adapter<ProductListBilling.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: a caller that changes this list must notify the adapter
     * itself.
     */
    private final List<String> details;

    public ProductListBilling(Context context, List<String> details) {
        this.context = context;
        this.details = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's. attachToParent is
        // false because RecyclerView adds the row itself.
        return new ViewHolder(CollagecustomproductlistBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.prdlisttxtview.setText(details.get(position));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CollagecustomproductlistBinding binding;

        ViewHolder(CollagecustomproductlistBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

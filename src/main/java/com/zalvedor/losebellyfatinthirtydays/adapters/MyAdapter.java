/*
 * Shows apps from a list of AppsListDialog entries as cards, each with a name and an icon. Picasso
 * loads each icon resized to 400 by 400, with a placeholder drawable until it arrives. Tapping a
 * card hands a store details address built from that app's package to CommonMethods.actionView.
 */
package com.zalvedor.losebellyfatinthirtydays.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsListDialog;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size() directly.
     */
    private List<AppsListDialog> appsLists;
    private Context context;

    public MyAdapter(Context context, List<AppsListDialog> appsLists) {
        this.appsLists = appsLists;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return appsLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.nameText.setText(appsLists.get(position).getAppName());
        // No try block surrounds this call, so an exception thrown while starting the load reaches
        // the caller of onBindViewHolder.
        Picasso.with(context).load(appsLists.get(position).getIconUrl()).resize(400, 400).placeholder(R.drawable.progress_image).into(holder.iconImage);

        // The position is read when the card is clicked, so it follows the row if the list shifts
        // after binding; a new CommonMethods is made per click.
        holder.promoCard.setOnClickListener(v -> {
            String appPackage = appsLists.get(holder.getAdapterPosition()).getAppPackage();
            CommonMethods commonMethods = new CommonMethods(context);
            commonMethods.actionView("https://play.google.com/store/apps/details?id=" + appPackage);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView iconImage;
        public CardView promoCard;


        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv1);
            iconImage = itemView.findViewById(R.id.absW);
            promoCard = itemView.findViewById(R.id.cross_promo_two);
        }
    }
}

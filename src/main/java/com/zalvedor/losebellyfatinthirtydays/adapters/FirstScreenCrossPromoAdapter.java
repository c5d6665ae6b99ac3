/*
 * Shows a list of promoted apps, each with a name and an icon loaded by Picasso from a URL.
 * Tapping a card builds a store details address from that app's package and hands it to
 * CommonMethods.actionView.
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
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsList;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size() with no null check.
     */
    private List<AppsList> appsLists;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> appsLists) {
        this.context = context;
        this.appsLists = appsLists;
    }

    @Override
    public int getItemCount() {
        return appsLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FirstScreenCrossPromoHolder holder, int position) {
        holder.titleText.setText(appsLists.get(position).getAppName());
        // An exception thrown while starting the icon load is only printed, so the row keeps its
        // title without a new icon.
        try {
            Picasso.with(context).load(appsLists.get(position).getIconUrl()).into(holder.iconImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The package is looked up at click time from the holder's current adapter position, not
        // from the position captured at bind, so moved rows still open the right app.
        holder.promoCard.setOnClickListener(v -> {
            String appPackage = appsLists.get(holder.getAdapterPosition()).getAppPackage();
            // A new CommonMethods is made for each click from the adapter's context.
            CommonMethods commonMethods = new CommonMethods(context);
            commonMethods.actionView("https://play.google.com/store/apps/details?id=" + appPackage);
        });
    }

    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new FirstScreenCrossPromoHolder(view);
    }


    public class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView titleText;
        public CardView promoCard;


        public FirstScreenCrossPromoHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.imageCrossPromoFirst);
            titleText = view.findViewById(R.id.tvCrossPromoFirst);
            promoCard = view.findViewById(R.id.cross_promo_first);
        }
    }
}

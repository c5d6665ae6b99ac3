/*
 * Binds one row per day of a workout plan, showing either a rest-day label or a day number with a
 * progress bar fed from WorkoutData. The list is indexed by adapter position. Taps are forwarded
 * as the 0-based position to an optional ClickOnDay set through setOnClickDay.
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

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.interfaces.ClickOnDay;

import java.util.List;

public class AllDayAdapter extends RecyclerView.Adapter<AllDayAdapter.ViewHolder> {

    private List<WorkoutData> workoutData;
    private Context context;
    /**
     * Null until setOnClickDay is called; clicks are ignored while it is null.
     */
    private ClickOnDay clickOnDay;


    public AllDayAdapter(List<WorkoutData> workoutData, Context context) {
        this.workoutData = workoutData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_days_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A max of 100 makes getProgress read as a percentage.
        holder.progressBar.setMax(100);
        int pos = position + 1;
        // Every fourth day up to day 28 is a rest day. Position 3 gives pos 4, and 4 % 4 == 0, so
        // it shows the rest label; position 27 gives day 28, the last one. Position 31 (day 32)
        // would show a progress bar because it exceeds 27.
        if ((pos % 4 == 0) && (position <= 27)) {
            holder.progressBar.setVisibility(View.GONE);
            holder.dayText.setText(R.string.restday);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.restImage.setVisibility(View.VISIBLE);
        } else {
            // Color, image, text and bar visibility are all reset, because a recycled holder may
            // still carry rest-day state.
            holder.dayText.setTextColor(context.getResources().getColor(R.color.heading_color));
            holder.restImage.setVisibility(View.GONE);
            holder.dayText.setText(context.getResources().getString(R.string.day) + " " + pos);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress is truncated to int before the test, so 98.4 becomes 98 and shows 100,
            // while 97.9 becomes 97 and shows 97.
            if ((int) (workoutData.get(position).getProgress()) > 97) {
                holder.progressBar.setProgress(100);
            } else {
                holder.progressBar.setProgress((int) (workoutData.get(position).getProgress()));
            }
        }

        holder.cardView.setOnClickListener(v -> {
            if (clickOnDay != null) {
                clickOnDay.onClickDay(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        if (workoutData == null) {
            return 0;
        }
        // Reports one row fewer than the list holds, so the last WorkoutData entry is never bound;
        // with 31 entries, 30 rows are shown.
        return workoutData.size() - 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView dayText;
        public ImageView restImage;
        public NumberProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.row_day);
            this.cardView = view.findViewById(R.id.card_view_one);
            this.restImage = view.findViewById(R.id.restImageView);
            this.progressBar = view.findViewById(R.id.seekBar);

        }
    }

    public void setOnClickDay(ClickOnDay clickOnDay) {
        this.clickOnDay = clickOnDay;
    }
}

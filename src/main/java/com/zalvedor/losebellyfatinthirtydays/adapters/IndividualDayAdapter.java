/*
 * Binds a list of WorkoutData to exercise rows. Each row gets the name with underscores turned
 * into spaces, a cycles label, and a looping frame animation built from the exercise's image ids.
 * A tap starts ExcDetailsActivity with the frames, name, description resource, cycle count, the
 * adapter's day string and the exercise's position as extras. The day is fixed for the whole
 * adapter, so every row opens details for the same day.
 */
package com.zalvedor.losebellyfatinthirtydays.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.android.multistateanimation.MultiStateAnimation;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.ExcDetailsActivity;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;

import java.util.ArrayList;

/**
 * DayActivity's list: one row per exercise with its name, its frames looping and its cycles ("x"
 * and the count, or the count in seconds for a single-frame exercise). A tap opens
 * ExcDetailsActivity for that exercise of the given day.
 */
public class IndividualDayAdapter extends RecyclerView.Adapter<IndividualDayAdapter.ViewHolder> {

    private final Context context;
    private final String day;
    /**
     * Held by reference: the row count follows this list's size.
     */
    private final ArrayList<WorkoutData> workoutDataList;

    public IndividualDayAdapter(Context context, String day, ArrayList<WorkoutData> workoutDataList) {
        this.context = context;
        this.day = day;
        this.workoutDataList = workoutDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_day_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkoutData workoutData = workoutDataList.get(position);
        int[] frames = workoutData.getImageIdList();
        holder.name.setText(workoutData.getExcName().replace("_", " "));
        // With two or more frames, a cycle count of 5 reads "x5"; with one frame or none, a count
        // of 30 reads "30 Sec".
        if (frames.length > 1)
            holder.cycles.setText("x".concat(String.valueOf(workoutData.getExcCycles())));
        else
            holder.cycles.setText(String.valueOf(workoutData.getExcCycles()).concat(" Sec"));

        // A recycled holder still carries the animation of the row it showed before. It is cleared
        // so those frames stop before the new animation replaces it.
        if (holder.animation != null)
            holder.animation.clearAnimation();
        // All frames go into one section named "frames", looping rather than one-shot, at 1000 ms
        // per frame. Three frames therefore repeat every three seconds.
        MultiStateAnimation.SectionBuilder section = new MultiStateAnimation.SectionBuilder("frames");
        for (int id : frames) {
            section.addFrame(id);
        }
        section.setOneshot(false);
        section.setFrameDuration(1000);
        holder.animation = new MultiStateAnimation.Builder(holder.frames).addSection(section).build(context);
        // Starts the looping section right away, without waiting for any later transition.
        holder.animation.transitionNow("frames");

        // A fresh listener is set on each bind and captures this row's frames and workoutData, so
        // a recycled row opens the exercise it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ExcDetailsActivity.class);
            intent.putExtra("framesIdArray", frames);
            intent.putExtra("excName", workoutData.getExcName());
            intent.putExtra("excNameDescResId", workoutData.getExcDescResId());
            intent.putExtra("excCycle", workoutData.getExcCycles());
            intent.putExtra("day", day);
            intent.putExtra("excPosition", workoutData.getPosition());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return workoutDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView frames;
        final TextView name;
        final TextView cycles;
        /**
         * Not final: it is rebuilt on every bind and cleared before that.
         */
        MultiStateAnimation animation;

        ViewHolder(View view) {
            super(view);
            frames = view.findViewById(R.id.individual_row_frames);
            name = view.findViewById(R.id.individual_row_name);
            cycles = view.findViewById(R.id.individual_row_cycles);
        }
    }
}

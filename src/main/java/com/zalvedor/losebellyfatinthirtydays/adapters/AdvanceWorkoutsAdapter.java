/*
 * Shows a list of advance-workout images and routes taps into category selection and purchase
 * prompts. onCreateViewHolder fills the shared fields that binding and the dialog code read: the
 * preferences, the database helper, the in-app table flag and commonMethods. These fields are
 * refreshed each time a holder is created and are null before the first one. Tapping an image
 * passes its position to commonMethods and rebinds every row. editquantitydialog chooses between
 * the local purchase dialogs and the host's subscription dialog, and both paths report the
 * position through the host's updateordelete callback.
 */
package com.zalvedor.losebellyfatinthirtydays.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.AdvanceExercises;
import com.zalvedor.losebellyfatinthirtydays.beanclass.AdvanceWorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseHelper;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;

import java.util.ArrayList;
import java.util.Objects;

public class AdvanceWorkoutsAdapter extends RecyclerView.Adapter<AdvanceWorkoutsAdapter.ViewHolder> {

    /**
     * Host callback; it is the same object as context, cast in the constructor.
     */
    private RecyclerViewAdapterInterface anInterface;
    private ArrayList<AdvanceWorkoutData> arrayList;
    private Context context;
    private SharedPreferences.Editor editor;
    /**
     * Whether DatabaseHelper.INAPP_TABLE exists. It is re-read in every onCreateViewHolder and is
     * public, so other classes can read or set it.
     */
    public boolean inAppTableExists;
    private boolean catgItems;
    private DatabaseOperations databaseOperations;
    private AdvanceExercises advanceexercises;
    private CommonMethods commonMethods;
    private SharedPreferences msharedPreferences;

    public AdvanceWorkoutsAdapter(Context context, ArrayList<AdvanceWorkoutData> arrayList, AdvanceExercises advanceexercises) {
        this.catgItems = true;
        this.arrayList = arrayList;
        this.context = context;
        // context must implement RecyclerViewAdapterInterface, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.anInterface = (RecyclerViewAdapterInterface) context;
        this.advanceexercises = advanceexercises;
    }

    /**
     * The local dialog needs both conditions: the in-app table exists and the "purchased"
     * preference is true. It reads msharedPreferences, so a holder must already have been created.
     * Otherwise a position of -1 only logs, and any other position clears "advance_clicked",
     * notifies the host, then asks advanceexercises for its subscription dialog at that position.
     */
    private void editquantitydialog(int i) {
        if (this.inAppTableExists && this.msharedPreferences.getBoolean("purchased", false)) {
            Dialog dialog = new Dialog(this.context, R.style.AppTheme);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.activity_inapppurchase);
            // The later setCancelable(true) wins, so the back key or an outside tap can close the
            // dialog.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);
            ((Button) dialog.findViewById(R.id.unlock_btn)).setOnClickListener(view -> {
                purchasedialog(i);
                dialog.dismiss();
            });
            dialog.show();
        } else {
            Log.e("TAG", "checkTableExists adap" + this.inAppTableExists);
            if (i != -1) {
                Log.e("TAG", "cat pos: " + i);
                commonMethods.saveBoolean("advance_clicked", false, context);
                anInterface.updateordelete(i);
                advanceexercises.showSubscriptionDialog(i);
            }
        }
    }

    /**
     * Full-screen price dialog. Pressing buy forwards position i to the host's updateordelete and
     * closes the dialog, with no further check here.
     */
    private void purchasedialog(int i) {
        Dialog dialog = new Dialog(this.context, R.style.AppTheme);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.inapp_price);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        ((Button) dialog.findViewById(R.id.buy)).setOnClickListener(view -> {
            anInterface.updateordelete(i);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        if (this.arrayList == null) {
            return 0;
        }
        return this.arrayList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getImageResId must be a drawable resource id, since it is resolved through
        // getResources().getDrawable.
        int image = this.arrayList.get(position).getImageResId();
        holder.bodyPartImage.setImageDrawable(this.context.getResources().getDrawable(image));

        // The position is read at click time with getAdapterPosition, so it matches the row's
        // current place. notifyDataSetChanged then rebinds all rows after the selection is passed
        // on.
        holder.bodyPartImage.setOnClickListener(view -> {
            commonMethods.findCatgPosition(holder.getAdapterPosition());
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These fields are shared across the adapter and overwritten on every holder creation; a
        // new DatabaseOperations and table check run each time.
        this.msharedPreferences = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        this.editor = this.msharedPreferences.edit();
        this.databaseOperations = new DatabaseOperations(this.context);
        this.inAppTableExists = this.databaseOperations.tableExists(DatabaseHelper.INAPP_TABLE);
        commonMethods = new CommonMethods(this.context);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_advance_ex, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bodyPartImage;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.bodyPartImage = view.findViewById(R.id.bodyPartImage);

        }
    }

    public interface RecyclerViewAdapterInterface {
        void updateordelete(int i);
    }
}

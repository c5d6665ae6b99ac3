/*
 * Lists languages with a flag and a radio button, and switches the app's locale when a row or its
 * button is tapped. The checked row comes from "radiobtnposition" in the "radio_button"
 * preferences. updateLanguage writes that index back, stores the language code as "languageToLoad"
 * in "language_file" and updates the resources' locale. Unless recreateOnChange is set, it then
 * restarts the activity. languageNames, lang_flag and the code table in updateLanguage share one
 * index.
 */
package com.zalvedor.losebellyfatinthirtydays.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.losebellyfatinthirtydays.R;

import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private String[] languageNames;
    private Context context;
    private TypedArray lang_flag;
    /**
     * Assigned in the ViewHolder constructor, so it is set before onBindViewHolder reads it; every
     * holder assigns the same "radio_button" file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * When false, a language change restarts the current activity. When true, only the locale and
     * the list are updated here.
     */
    public boolean recreateOnChange;

    public LanguageAdapter(String[] languageNames, TypedArray lang_flag, Context context, boolean recreateOnChange) {
        this.languageNames = languageNames;
        this.context = context;
        this.lang_flag = lang_flag;
        this.recreateOnChange = recreateOnChange;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.languageName.setText(languageNames[position]);
        // With nothing saved yet, position 0 is checked.
        holder.radioButton.setChecked(position == this.sharedPreferences.getInt("radiobtnposition", 0));
        // lang_flag needs at least as many entries as languageNames.
        holder.img_flag.setImageDrawable(this.lang_flag.getDrawable(position));

        // Row and radio button call the same method with the position captured at bind, so a tap
        // on either has the same effect.
        holder.languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguage(position);
            }
        });

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguage(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return languageNames.length;
    }

    private void updateLanguage(int position) {
        // The order here must match languageNames and lang_flag, because position indexes all
        // three. For example, position 11 maps to "in". Any position above 12 throws
        // ArrayIndexOutOfBoundsException.
        String[] languageCodes = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};

        // Requests a rebind of every row, so the radio buttons are redrawn from the stored
        // position.
        notifyDataSetChanged();
        String lang_code = languageCodes[position];
        // Saved with apply, which updates the in-memory preferences at once and writes to disk in
        // the background.
        SharedPreferences.Editor editor = context.getSharedPreferences("radio_button", Context.MODE_PRIVATE).edit();
        editor.putInt("radiobtnposition", position);
        editor.apply();

        SharedPreferences.Editor editor2 = context.getSharedPreferences("language_file", Context.MODE_PRIVATE).edit();
        editor2.putString("languageToLoad", lang_code);
        editor2.apply();
        updateLocale(lang_code);
        if (!this.recreateOnChange) {
            // Requires context to be an Activity. The same intent relaunches the activity and
            // finish closes the current one, so the new instance loads with the updated locale.
            Intent refresh = ((Activity) this.context).getIntent();
            this.context.startActivity(refresh);
            ((Activity) this.context).finish();
        }
    }

    private void updateLocale(String lang_code) {
        // A language-only Locale is built from the code, for example new Locale("fr") with no
        // country.
        Locale locale = new Locale(lang_code);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the configuration of the adapter context's resources in place.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView languageName;
        private ImageView img_flag;
        public RadioButton radioButton;
        public RelativeLayout languageRow;

        public ViewHolder(@NonNull View view) {
            super(view);
            LanguageAdapter.this.sharedPreferences = LanguageAdapter.this.context.getSharedPreferences("radio_button", Context.MODE_PRIVATE);
            this.languageName = view.findViewById(R.id.language_name);
            this.radioButton = view.findViewById(R.id.radio_button);
            this.languageRow = view.findViewById(R.id.langrl);
            this.img_flag = view.findViewById(R.id.img_flag);

        }

    }
}

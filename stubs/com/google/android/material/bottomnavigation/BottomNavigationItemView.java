// Stand-in for Material's BottomNavigationItemView: a FrameLayout showing one menu item's icon above its title; extra views (a badge) can be added to it.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationItemView extends FrameLayout {
    BottomNavigationItemView(Context context, MenuItem item) {
        super(context);
        setId(item.getItemId());
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.getIcon());
        content.addView(icon);
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        content.addView(title);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The selected item shows at full strength, the others dimmed. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.6f);
    }
}

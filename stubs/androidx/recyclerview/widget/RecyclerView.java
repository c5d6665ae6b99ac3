// Stand-in for androidx.recyclerview's RecyclerView: a LinearLayout that shows one item view per adapter position (grid rows of spanCount), rebuilt after setAdapter/setLayoutManager/notifyDataSetChanged.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike androidx's RecyclerView, a scrolling ViewGroup, this stub is a LinearLayout that lays out
 * every item at once and does not scroll by itself.
 */
public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private boolean rebuildPending;
    private final Runnable rebuildRunnable = () -> {
        if (rebuildPending) {
            rebuild();
            requestLayout();
            invalidate();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.observers.add(this);
        scheduleRebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        scheduleRebuild();
    }

    /** Type 0 (touch) and 1 (non-touch) share the platform's nested scrolling state. */
    public boolean hasNestedScrollingParent(int type) {
        return hasNestedScrollingParent();
    }

    public boolean startNestedScroll(int axes, int type) {
        return startNestedScroll(axes);
    }

    // Like the real widget, item views are (re)bound on the next layout pass, not inside the notify call.
    void scheduleRebuild() {
        if (rebuildPending) return;
        rebuildPending = true;
        post(rebuildRunnable);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rebuildPending) rebuild();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rebuildPending = false;
        removeAllViewsInLayout();
        // Any layout manager that is not a LinearLayoutManager leaves the list empty here.
        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int span = lm instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) lm).spanCount) : 1;
        setOrientation(span > 1 ? VERTICAL : lm.orientation);
        LinearLayout row = null;
        int count = adapter.getItemCount();
        for (int pos = 0; pos < count; pos++) {
            // A new holder is created for every position on every rebuild, always with view type
            // 0; androidx asks getItemViewType and creates holders only for visible items,
            // recycling them.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = pos;
            adapter.onBindViewHolder(holder, pos);
            View item = holder.itemView;
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if (span == 1) {
                addViewInLayout(item, -1, lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams(), true);
                continue;
            }
            if (pos % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(span);
                addViewInLayout(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
            LayoutParams cell = new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1f);
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) lp;
                cell.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            row.addView(item, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : observers) rv.scheduleRebuild();
        }
    }

    public abstract static class ViewHolder {
        @NonNull
        public final View itemView;
        int position = -1;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}

// Stand-in for getkeepsafe's MultiStateAnimation: named sections of drawable frames; transitionNow shows a section's frames one after another on the given view, on the main looper.
package com.getkeepsafe.android.multistateanimation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MultiStateAnimation {
    // The animation that last took each view: an older one on the same view stops stepping.
    private static final Map<View, MultiStateAnimation> OWNERS = new WeakHashMap<>();
    private final View view;
    private final Context context;
    private final Map<String, SectionBuilder> sections;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SectionBuilder running;
    private int frame;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (OWNERS.get(view) != MultiStateAnimation.this) return;
            showFrame();
            boolean last = frame == running.frames.size() - 1;
            if (last && (running.oneshot || frame == 0)) return;
            frame = last ? 0 : frame + 1;
            handler.postDelayed(this, running.frameDuration);
        }
    };

    private MultiStateAnimation(View view, Context context, Map<String, SectionBuilder> sections) {
        this.view = view;
        this.context = context;
        this.sections = sections;
    }

    /** Starts the named section from its first frame, replacing whatever was playing; a section without frames shows nothing. */
    public void transitionNow(String id) {
        SectionBuilder section = sections.get(id);
        if (section == null || section.frames.isEmpty()) return;
        handler.removeCallbacks(step);
        running = section;
        frame = 0;
        OWNERS.put(view, this);
        step.run();
    }

    /** Stops stepping; the frame on screen stays. */
    public void clearAnimation() {
        handler.removeCallbacks(step);
    }

    private void showFrame() {
        int res = running.frames.get(frame);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        } else {
            view.setBackground(context.getDrawable(res));
        }
    }

    public static class SectionBuilder {
        private final String id;
        private final List<Integer> frames = new ArrayList<>();
        private boolean oneshot;
        private int frameDuration = 100;

        public SectionBuilder(String id) {
            this.id = id;
        }

        public SectionBuilder addFrame(int drawableRes) {
            frames.add(drawableRes);
            return this;
        }

        public SectionBuilder setOneshot(boolean oneshot) {
            this.oneshot = oneshot;
            return this;
        }

        public SectionBuilder setFrameDuration(int milliseconds) {
            frameDuration = milliseconds;
            return this;
        }
    }

    public static class Builder {
        private final View view;
        private final Map<String, SectionBuilder> sections = new HashMap<>();

        public Builder(View view) {
            this.view = view;
        }

        public Builder addSection(SectionBuilder section) {
            sections.put(section.id, section);
            return this;
        }

        public MultiStateAnimation build(Context context) {
            return new MultiStateAnimation(view, context, sections);
        }
    }
}

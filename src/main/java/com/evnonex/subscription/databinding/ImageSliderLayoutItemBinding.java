/*
 * Binds the image_slider_layout_item layout to its five child views; the root must be a
 * FrameLayout. inflate inflates the layout and hands the root to bind. bind looks up each child by
 * id in a fixed order and builds the binding only when all five are present. Otherwise it throws
 * with the resource name of the first missing id.
 */
package com.evnonex.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.evnonex.subscription.R;

public final class ImageSliderLayoutItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout flShadowContainer;

    @NonNull
    public final ImageView ivAutoImageSlider;

    @NonNull
    public final ImageView ivGifContainer;

    /**
     * Typed as MaterialTextView, so the layout element with this id must be that class or a
     * subclass.
     */
    @NonNull
    public final MaterialTextView tvAutoImageSlider;

    @NonNull
    public final TextView tvTitleSlide;

    private ImageSliderLayoutItemBinding(@NonNull FrameLayout rootView,
                                         @NonNull RelativeLayout flShadowContainer,
                                         @NonNull ImageView ivAutoImageSlider,
                                         @NonNull ImageView ivGifContainer,
                                         @NonNull MaterialTextView tvAutoImageSlider,
                                         @NonNull TextView tvTitleSlide) {
        this.rootView = rootView;
        this.flShadowContainer = flShadowContainer;
        this.ivAutoImageSlider = ivAutoImageSlider;
        this.ivGifContainer = ivGifContainer;
        this.tvAutoImageSlider = tvAutoImageSlider;
        this.tvTitleSlide = tvTitleSlide;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageSliderLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageSliderLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still gives the root layout params from parent.
        // Attaching happens below only when asked for, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.image_slider_layout_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageSliderLayoutItemBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // Lookups go in field order, and the first null ends the block. With several children
        // missing, only the earliest id is named, such as fl_shadow_container before
        // tv_title_slide.
        missingId: {
            id = R.id.fl_shadow_container;
            RelativeLayout flShadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (flShadowContainer == null) {
                break missingId;
            }

            id = R.id.iv_auto_image_slider;
            ImageView ivAutoImageSlider = ViewBindings.findChildViewById(rootView, id);
            if (ivAutoImageSlider == null) {
                break missingId;
            }

            id = R.id.iv_gif_container;
            ImageView ivGifContainer = ViewBindings.findChildViewById(rootView, id);
            if (ivGifContainer == null) {
                break missingId;
            }

            id = R.id.tv_auto_image_slider;
            // The generic lookup assigns the found view to this type. A plain TextView under this
            // id therefore fails with ClassCastException instead of the missing-view error.
            MaterialTextView tvAutoImageSlider = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoImageSlider == null) {
                break missingId;
            }

            id = R.id.tv_title_slide;
            TextView tvTitleSlide = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSlide == null) {
                break missingId;
            }

            return new ImageSliderLayoutItemBinding((FrameLayout) rootView, flShadowContainer,
                    ivAutoImageSlider, ivGifContainer, tvAutoImageSlider, tvTitleSlide);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

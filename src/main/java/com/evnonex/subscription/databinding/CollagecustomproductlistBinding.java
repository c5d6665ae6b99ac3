/*
 * Binds the collagecustomproductlist layout to its views. The root must be a LinearLayout holding
 * a LottieAnimationView dot and a TextView. Both inflate overloads end in bind, which looks up
 * each child by id. It either returns a binding holding all three views or throws, naming the
 * first id it could not find.
 */
package com.evnonex.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evnonex.subscription.R;

public final class CollagecustomproductlistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView dot;

    @NonNull
    public final TextView prdlisttxtview;

    private CollagecustomproductlistBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView dot, @NonNull TextView prdlisttxtview) {
        this.rootView = rootView;
        this.dot = dot;
        this.prdlisttxtview = prdlisttxtview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollagecustomproductlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollagecustomproductlistBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still lets parent supply the root's layout
        // params. Attaching is done separately below, and attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.collagecustomproductlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollagecustomproductlistBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // The checks run in field order, so when both children are missing only R.id.dot is
        // reported.
        missingId: {
            id = R.id.dot;
            LottieAnimationView dot = ViewBindings.findChildViewById(rootView, id);
            if (dot == null) {
                break missingId;
            }

            id = R.id.prdlisttxtview;
            TextView prdlisttxtview = ViewBindings.findChildViewById(rootView, id);
            if (prdlisttxtview == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even when both
            // children exist.
            return new CollagecustomproductlistBinding((LinearLayout) rootView, dot, prdlisttxtview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

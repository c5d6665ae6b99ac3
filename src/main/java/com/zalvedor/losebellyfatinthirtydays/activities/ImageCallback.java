/*
 * Picasso load callback that makes its imageView visible whether the image loads or fails;
 * imageView must be set before the load completes.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

class ImageCallback implements Callback {
    public ImageView imageView;


    @Override
    public void onError() {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
    }
}

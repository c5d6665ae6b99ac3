/*
 * Feeds the auto image slider from an in-memory list. addItem appends a slide and tells the slider
 * to redraw, getCount reports the list size, and onBindViewHolder fills a recycled holder's text
 * and starts Picasso loading that slide's picture into the holder's image view. Slides can only be
 * appended here, so a slide keeps its position once added.
 */
package com.evnonex.subscription.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evnonex.subscription.Model.SliderItem;
import com.evnonex.subscription.databinding.ImageSliderLayoutItemBinding;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription slider's slides: each shows its text and loads its picture from its address.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private final Context context;
    /**
     * Kept in the order slides were added: position N in the slider is the Nth item added.
     */
    private final List<SliderItem> items = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void addItem(SliderItem item) {
        items.add(item);
        // Makes the slider read getCount again and rebind, so a slide added after the adapter is
        // attached appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(ImageSliderLayoutItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem item = items.get(position);
        viewHolder.binding.tvAutoImageSlider.setText(item.getDescription());
        // Picasso loads the picture asynchronously into the image view, while the text is set at
        // once, so a slide can show its text before its picture arrives.
        Picasso.with(context).load(item.getImageUrl()).into(viewHolder.binding.ivAutoImageSlider);
    }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        /**
         * The generated binding is kept so that binding a slide needs no view lookups.
         */
        final ImageSliderLayoutItemBinding binding;

        SliderAdapterVH(ImageSliderLayoutItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

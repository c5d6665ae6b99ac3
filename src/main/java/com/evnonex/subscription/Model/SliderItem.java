package com.evnonex.subscription.Model;

/**
 * One slide of the subscription screen's slider: its text and the address of its picture.
 */
public class SliderItem {
    private final String description;
    private final String imageUrl;

    public SliderItem(String description, String imageUrl) {
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

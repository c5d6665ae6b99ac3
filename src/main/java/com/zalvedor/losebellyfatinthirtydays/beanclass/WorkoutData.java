/*
 * Mutable record for one exercise on a workout day: the day label, image ids, exercise name,
 * description resource id, cycle count, list position and progress value. Because it is
 * Serializable, a whole instance can be written with Java serialization, for example into an
 * Intent extra, and every field type here supports that.
 */
package com.zalvedor.losebellyfatinthirtydays.beanclass;

import java.io.Serializable;

public class WorkoutData implements Serializable {
    private String day;
    private int[] imageIdList;
    private String excName;
    /**
     * Boxed, so it stays null until setExcDescResId gives it a value.
     */
    private Integer excDescResId;
    private int excCycles;
    /**
     * Primitive fields default to 0 (and 0f for progress) until set.
     */
    private int position;
    private float progress;


    public String getDay() {
        return day;
    }

    public String getExcName() {
        return excName;
    }

    /**
     * The array is returned as stored, not copied.
     */
    public int[] getImageIdList() {
        return imageIdList;
    }

    /**
     * The Integer field is unboxed here, so calling this before a non-null id has been set throws
     * NullPointerException.
     */
    public int getExcDescResId() {
        return excDescResId;
    }

    public int getExcCycles() {
        return excCycles;
    }

    public void setExcDescResId(Integer excDescResId) {
        this.excDescResId = excDescResId;
    }

    public void setExcName(String excName) {
        this.excName = excName;
    }

    /**
     * Keeps the caller's array reference, so both sides share the same elements.
     */
    public void setImageIdList(int[] imageIdList) {
        this.imageIdList = imageIdList;
    }


    public void setDay(String day) {
        this.day = day;
    }

    public void setExcCycles(int excCycles) {
        this.excCycles = excCycles;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}

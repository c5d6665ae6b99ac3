/*
 * Holds one exercise-list entry: an optional body-part label, an array of exercise names and an
 * image resource id, all readable and replaceable through plain getters and setters.
 */
package com.zalvedor.losebellyfatinthirtydays.beanclass;

public class AdvanceWorkoutData {
    private String bodyPartName;
    private String[] exNamesList;
    private int imageResId;

    /**
     * bodyPartName is left null here, so getBodyPartName returns null until the setter supplies a
     * value.
     */
    public AdvanceWorkoutData(String[] names, int imageResId){
        // The caller's array is stored by reference, so later edits to it show through
        // getExNamesList.
        exNamesList = names;
        this.imageResId = imageResId;
    }
    public AdvanceWorkoutData(String bodyPartName, String[] names, int imageResId){
        this.bodyPartName = bodyPartName;
        exNamesList = names;
        this.imageResId = imageResId;
    }

    public String getBodyPartName() {
        return bodyPartName;
    }

    public String[] getExNamesList() {
        return exNamesList;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }

    public void setExNamesList(String[] exNamesList) {
        this.exNamesList = exNamesList;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}

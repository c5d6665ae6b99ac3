package com.zalvedor.losebellyfatinthirtydays.beanclass;

/**
 * Both constructors keep the passed array reference as given; nothing is copied.
 */
public class AdvanceWorkoutData {
    private String bodyPartName;
    private String[] exNamesList;
    private int imageName;

    /**
     * This constructor leaves bodyPartName null.
     */
    public AdvanceWorkoutData(String[] names, int imgName){
        exNamesList = names;
        imageName = imgName;
    }
    public AdvanceWorkoutData(String bodyPartName, String[] names, int imgName){
        this.bodyPartName = bodyPartName;
        exNamesList = names;
        imageName = imgName;
    }

    public String getBodyPartName() {
        return bodyPartName;
    }

    /**
     * Returns the stored array itself, so changes made through it show up here too.
     */
    public String[] getExNamesList() {
        return exNamesList;
    }

    public int getImageName() {
        return imageName;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }

    public void setExNamesList(String[] exNamesList) {
        this.exNamesList = exNamesList;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }
}

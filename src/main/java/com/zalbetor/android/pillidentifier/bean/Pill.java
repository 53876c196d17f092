/*
 * Holds one pill's fields as public strings plus an int hasImage flag, and doubles as a Comparator
 * that sorts pills by imprint or color.
 */
package com.zalbetor.android.pillidentifier.bean;

import java.util.Comparator;

public class Pill implements Comparator<Pill> {
    public String score;

    public String ndc9;

    public String pillID;

    public String imprint;

    public String rxcui;

    public String rxString;

    public String ingredients;

    public String splInactive;

    public String author;

    public String rxtty;

    public int hasImage;

    public String size;

    public String color;

    public String shape;

    public String imageID;

    public String setID;

    public String imageURL;

    public String productCode;

    public String deaScheduleCode;

    /**
     * When imprint is set on this comparator, pills order by imprint ignoring case, so abc and ABC
     * tie. Otherwise they order by color, and each compared pill needs a non-null value in the
     * chosen field.
     */
    @Override
    public int compare(Pill lhs, Pill rhs) {
        // The comparator instance's own imprint decides the sort key
        if (imprint != null)
            return lhs.imprint.compareToIgnoreCase(rhs.imprint);

        else
            return lhs.color.compareToIgnoreCase(rhs.color);

    }

}

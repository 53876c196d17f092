/*
 * Keeps one shared Session, created lazily by getInstance. It holds the pill list, a filtered
 * list, the chosen color, shape, score and size, and an option list for each of those four.
 * Callers read and replace these through getters, setters or the public fields, so all code that
 * calls getInstance sees the same state until resetSession clears it.
 */
package com.zalbetor.android.pillidentifier.bean;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This class is created as a Singleton data holder class and is use to store
 * the pill list, Filter & sorting list of colors, shapes
 */

public class Session {

    private static Session mySession;

    /**
     * recordCount is static, so it lives outside any instance, and only resetSession puts it back
     * to 0.
     */
    public static int recordCount = 0;

    public ArrayList<Pill> pillList = new ArrayList<Pill>();

    private String color;

    private String shape;

    private String score;

    private String size;

    /**
     * Unlike the other lists, filterList starts null and only changes by direct assignment.
     */
    public ArrayList<Pill> filterList;

    private LinkedList<String> colorList = new LinkedList<String>();

    private LinkedList<String> shapeList = new LinkedList<String>();

    private LinkedList<String> scoreList = new LinkedList<String>();

    private LinkedList<String> sizeList = new LinkedList<String>();

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    private Session() {
    }

    /**
     * Creates the instance on the first call, and again on the first call after resetSession has
     * cleared mySession.
     */
    public static Session getInstance() {
        if (mySession == null) {
            mySession = new Session();
        }
        return mySession;
    }

    /**
     * Nulls this instance's lists and drops the static reference, so code still holding the old
     * Session gets null from its list getters. The next getInstance returns a new Session with
     * empty lists. filterList and the chosen values on the old object are left as they were.
     */
    public void resetSession() {
        pillList = null;
        colorList = null;
        shapeList = null;
        scoreList = null;
        sizeList = null;
        mySession = null;
        recordCount = 0;
    }

    public ArrayList<Pill> getPillList() {
        return pillList;
    }

    public LinkedList<String> getScoreList() {
        return scoreList;
    }

    public void setScoreList(LinkedList<String> scoreList) {
        this.scoreList = scoreList;
    }

    public LinkedList<String> getSizeList() {
        return sizeList;
    }

    public void setSizeList(LinkedList<String> sizeList) {
        this.sizeList = sizeList;
    }

    public void setPillList(ArrayList<Pill> pillList) {
        this.pillList = pillList;
    }

    public void setColorList(LinkedList<String> colorList) {
        this.colorList = colorList;
    }

    public LinkedList<String> getColorList() {
        return colorList;
    }

    public void setShapeList(LinkedList<String> shapeList) {
        this.shapeList = shapeList;
    }

    public LinkedList<String> getShapeList() {
        return shapeList;
    }

}

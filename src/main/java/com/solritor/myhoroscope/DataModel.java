/*
 * Holds one list row's sign name, date range text and icon resource id, set once in the
 * constructor and read through getters.
 */
package com.solritor.myhoroscope;

public class DataModel {
    String znak;
    String data;
    Integer picturs;

    public DataModel(String znak, String data, Integer picturs) {
        this.znak = znak;
        this.data = data;
        this.picturs = picturs;
    }

    public String getZnak() {
        return znak;
    }

    public String getData() {
        return data;
    }

    public Integer getPicturs() {
        return picturs;
    }
}

package com.obdarel.looparabia.model;

import java.io.Serializable;

/**
 * A top-level article category. Serializable, since screens pass it as the "Category" extra.
 */
public class Category implements Serializable {

    private String category_tid;
    private String category_name;
    private String category_image;

    public Category() {
    }

    public String getCategory_tid() {
        return category_tid;
    }

    public void setCategory_tid(String category_tid) {
        this.category_tid = category_tid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    /**
     * The name, which is what an ArrayAdapter of categories shows.
     */
    @Override
    public String toString() {
        return category_name;
    }
}

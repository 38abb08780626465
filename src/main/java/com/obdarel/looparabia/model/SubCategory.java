/*
 * Serializable bean for one subcategory entry, with field names spelled in the snake_case of its
 * keys so Gson's default naming maps them without annotations. Every value, including category_tid
 * and the weight, is kept as a String.
 */
package com.obdarel.looparabia.model;

import java.io.Serializable;

public class SubCategory implements Serializable {
    private String category_tid;
    private String sub_category_name;
    private String sub_category_tid;
    private String sub_category_weight;
    
    /**
     * A no-arg constructor so code can create an empty instance and fill it through the setters.
     */
    public SubCategory(){
    }
    
    public String getCategory_tid() {
        return category_tid;
    }
    
    public void setCategory_tid(String category_tid) {
        this.category_tid = category_tid;
    }
    
    public String getSub_category_name() {
        return sub_category_name;
    }
    
    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }
    
    public String getSub_category_tid() {
        return sub_category_tid;
    }
    
    public void setSub_category_tid(String sub_category_tid) {
        this.sub_category_tid = sub_category_tid;
    }
    
    public String getSub_category_weight() {
        return sub_category_weight;
    }
    
    public void setSub_category_weight(String sub_category_weight) {
        this.sub_category_weight = sub_category_weight;
    }
    
}

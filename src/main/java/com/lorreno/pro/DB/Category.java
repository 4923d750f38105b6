package com.lorreno.pro.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A category of any source: Xtream's categories, the QHD live and film packages, SUB's categories.
 */
public class Category {
    @SerializedName(value = "id", alternate = {"category_id"})
    public Long id;
    @SerializedName("parent_id")
    public Long parentId;
    @SerializedName(value = "name", alternate = {"category_name"})
    public String name;
}

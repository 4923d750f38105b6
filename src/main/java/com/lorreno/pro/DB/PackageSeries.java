package com.lorreno.pro.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A stored series package (parentId 0) or one of its seasons, with the user's favourite and lock.
 */
public class PackageSeries {
    public Long id;
    @SerializedName("parent_id")
    public Long parentId;
    public String name;
    public String type;
    public boolean isFavorite;
    @SerializedName("is_lock")
    public boolean isLock;

    public Long getId() {
        return id;
    }
}

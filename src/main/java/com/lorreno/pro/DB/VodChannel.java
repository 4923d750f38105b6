package com.lorreno.pro.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A film or an episode; ch is its play URL.
 */
public class VodChannel {
    public Long id;
    @SerializedName("package_id")
    public Long packageId;
    public String name;
    @SerializedName("url")
    public String ch;
}

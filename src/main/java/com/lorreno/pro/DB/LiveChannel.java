package com.lorreno.pro.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A live channel of any source; the QHD lists name its category package_id, Xtream its id stream_id.
 */
public class LiveChannel {
    @SerializedName(value = "id", alternate = {"stream_id"})
    public Long id;
    @SerializedName(value = "category_id", alternate = {"package_id"})
    public Long categoryId;
    public String name;
    public String url;
    @SerializedName("tv_archive")
    public int tvArchive;
}

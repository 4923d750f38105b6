package com.lorreno.pro.DB;

/**
 * Marks what a screen can be handed as "vod channel parcelable".
 */
public interface ChannelCallback {
}

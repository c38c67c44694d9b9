/*
 * Bundles the start URLs, share data and two URL lists into a Parcelable so they can travel in an
 * Intent. The empty constructor leaves every field null, and the full constructor stores the given
 * arrays by reference. writeToParcel and the Parcel constructor keep the same order: five strings,
 * then two arrays.
 */
package com.lanbevo.waplink.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于包装WapLinkMainActivity的入口参数
 */
public class WaplinkEnterModel implements Parcelable {
    public String url;
    public String home_url;
    public String action_url;
    public String finish_url;
    public String share_data;
    public String[] warn_urls;
    public String[] go_home_urls;

    public WaplinkEnterModel() {
    }

    public WaplinkEnterModel(String url, String home_url, String action_url, String finish_url, String share_data, String[] warn_urls, String[] go_home_urls) {
        this.url = url;
        this.home_url = home_url;
        this.action_url = action_url;
        this.finish_url = finish_url;
        this.share_data = share_data;
        this.warn_urls = warn_urls;
        this.go_home_urls = go_home_urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is url, home_url, action_url, finish_url, share_data, warn_urls, go_home_urls; the
        // Parcel constructor must read the fields in exactly this sequence.
        dest.writeString(this.url);
        dest.writeString(this.home_url);
        dest.writeString(this.action_url);
        dest.writeString(this.finish_url);
        dest.writeString(this.share_data);
        // writeStringArray accepts a null array, and createStringArray returns null for it, so a
        // null list survives the round trip as null.
        dest.writeStringArray(this.warn_urls);
        dest.writeStringArray(this.go_home_urls);
    }

    /**
     * Mirrors writeToParcel field for field; reached through CREATOR when an Intent extra is
     * unparcelled.
     */
    protected WaplinkEnterModel(Parcel in) {
        this.url = in.readString();
        this.home_url = in.readString();
        this.action_url = in.readString();
        this.finish_url = in.readString();
        this.share_data = in.readString();
        this.warn_urls = in.createStringArray();
        this.go_home_urls = in.createStringArray();
    }

    public static final Parcelable.Creator<WaplinkEnterModel> CREATOR = new Parcelable.Creator<WaplinkEnterModel>() {
        @Override
        public WaplinkEnterModel createFromParcel(Parcel source) {
            return new WaplinkEnterModel(source);
        }

        @Override
        public WaplinkEnterModel[] newArray(int size) {
            return new WaplinkEnterModel[size];
        }
    };
}

/*
 * Carries the fields of a payment registration response so they can travel between Android
 * components as a Parcelable. An instance is built either from a JSON object, one optString per
 * field, or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor must
 * handle the same eight fields in the same order.
 */
package com.lanbevo.waplink.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RegisterWeixinResModel implements Parcelable {


    public String prepayid;//APP微信预支付单号 "prepayid"
    public String noncestr;//随机数 "noncestr"
    public String appid;//APP微信申请的appid "appid"
    public String wx_package;//文档中定义好的 "package"
    public String partnerid;//APP微信partnerid "partnerid"
    public String timestamp;//APP微信时间戳 "timestamp"
    public String sign;//签名 "sign"
    public String flowId;

    public RegisterWeixinResModel(){}

    /**
     * optString gives "" for a missing key, so no field is null after this constructor; the JSON
     * key "package" goes into wx_package because package is a Java keyword.
     */
    public RegisterWeixinResModel(JSONObject jsonObject){
        prepayid = jsonObject.optString("prepayid");
        noncestr = jsonObject.optString("noncestr");
        appid = jsonObject.optString("appid");
        wx_package = jsonObject.optString("package");
        partnerid = jsonObject.optString("partnerid");
        timestamp = jsonObject.optString("timestamp");
        sign = jsonObject.optString("sign");
        flowId = jsonObject.optString("flowId");

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; a new field has
        // to go into both methods at the same position, or later fields would be read into the
        // wrong members.
        dest.writeString(this.prepayid);
        dest.writeString(this.noncestr);
        dest.writeString(this.appid);
        dest.writeString(this.wx_package);
        dest.writeString(this.partnerid);
        dest.writeString(this.timestamp);
        dest.writeString(this.sign);
        dest.writeString(this.flowId);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; it is reached through CREATOR
     * when an instance is unparcelled.
     */
    protected RegisterWeixinResModel(Parcel in) {
        this.prepayid = in.readString();
        this.noncestr = in.readString();
        this.appid = in.readString();
        this.wx_package = in.readString();
        this.partnerid = in.readString();
        this.timestamp = in.readString();
        this.sign = in.readString();
        this.flowId = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and to make typed arrays of
     * them.
     */
    public static final Parcelable.Creator<RegisterWeixinResModel> CREATOR = new Parcelable.Creator<RegisterWeixinResModel>() {
        @Override
        public RegisterWeixinResModel createFromParcel(Parcel source) {
            return new RegisterWeixinResModel(source);
        }

        @Override
        public RegisterWeixinResModel[] newArray(int size) {
            return new RegisterWeixinResModel[size];
        }
    };
}

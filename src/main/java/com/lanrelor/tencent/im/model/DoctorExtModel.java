/*
 * Doctor and patient details read from the nested doctorMsg object of a JSON payload, made
 * Parcelable so they can travel between Android components. The JSON constructor copies scalar
 * keys and turns two JSON arrays into string lists. writeToParcel and the Parcel constructor move
 * the same fields in one fixed order, and CREATOR ties that constructor to the platform's
 * unparceling.
 */
package com.lanrelor.tencent.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorExtModel implements Parcelable {

    public String firstMsg;
    public ArrayList<String> firstPicUrl;
    public String doctorName;
    public String doctorUrl;
    public String doctorTital;
    public String satatus;
    public String evaluateUrl;
    public String evaluate;
    public String score;
    public String isUser;
    public String missionUrl;
    public String apiUrl;
    public String apiData;
    public ArrayList<String> memberList;
    public int patientId;
    public String patientName;
    public String patientPhone;
    public String patientListUrl;


    public DoctorExtModel(JSONObject json) {
        // optJSONObject returns null when doctorMsg is missing or not an object, and the next
        // reads would then throw NullPointerException, so the payload must carry that object.
        JSONObject doctorJson = json.optJSONObject("doctorMsg");
        ArrayList<String> picUrlList = new ArrayList<String>();
        ArrayList<String> patientList = new ArrayList<String>();
        firstMsg = doctorJson.optString("firstMsg");//患者第一次交流消息
        JSONArray firstArray = doctorJson.optJSONArray("firstPicUrl");
        doctorName = doctorJson.optString("doctorName");//医生名字
        doctorTital = doctorJson.optString("doctorTital");//医生职务职称
        doctorUrl = doctorJson.optString("doctorUrl");//医生头像URL地址
        satatus = doctorJson.optString("satatus");//患者医生产生的交流方式
        evaluateUrl = doctorJson.optString("evaluateUrl");//评价链接
        evaluate = doctorJson.optString("evaluate");
        score = doctorJson.optString("score");
        isUser = doctorJson.optString("isUser");
        missionUrl = doctorJson.optString("missionUrl");//返回任务列表地址
        apiUrl = doctorJson.optString("apiUrl");
        apiData = doctorJson.optString("apiData");
        JSONArray memberJson = doctorJson.optJSONArray("memberList");
        // optInt gives 0 when the key is missing or its value is not a number.
        patientId = doctorJson.optInt("patientId");//选择成员
        patientName = doctorJson.optString("patientName");//选择成员名字
        patientPhone = doctorJson.optString("patientPhone");//选择成员电话
        patientListUrl = doctorJson.optString("patientListUrl");//成员列表选择地址

        // A missing or empty array leaves an empty list rather than null. If getString fails
        // partway, the stack trace is printed and the items read so far are kept.
        if (firstArray != null) {
            if (firstArray.length() > 0) {
                try {
                    for (int i = 0; i < firstArray.length(); i++) {
                        picUrlList.add(firstArray.getString(i));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        firstPicUrl = picUrlList;

        // Same handling as firstPicUrl, so memberList is never null after this constructor.
        if (memberJson != null) {
            if (memberJson.length() > 0) {
                try {
                    for (int i = 0; i < memberJson.length(); i++) {
                        patientList.add(memberJson.getString(i));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        memberList = patientList;


    }

    /**
     * Leaves every field null and patientId 0, including both lists.
     */
    public DoctorExtModel() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. Inserting, removing or reordering a field on one side alone shifts every later
        // value.
        dest.writeString(this.firstMsg);
        // writeStringList also accepts null, which createStringArrayList reads back as null, so
        // objects from the no-arg constructor survive the round trip.
        dest.writeStringList(this.firstPicUrl);
        dest.writeString(this.doctorName);
        dest.writeString(this.doctorUrl);
        dest.writeString(this.doctorTital);
        dest.writeString(this.satatus);
        dest.writeString(this.evaluateUrl);
        dest.writeString(this.evaluate);
        dest.writeString(this.score);
        dest.writeString(this.isUser);
        dest.writeString(this.missionUrl);
        dest.writeString(this.apiUrl);
        dest.writeString(this.apiData);
        dest.writeStringList(this.memberList);
        dest.writeInt(this.patientId);
        dest.writeString(this.patientName);
        dest.writeString(this.patientPhone);
        dest.writeString(this.patientListUrl);
    }

    protected DoctorExtModel(Parcel in) {
        this.firstMsg = in.readString();
        this.firstPicUrl = in.createStringArrayList();
        this.doctorName = in.readString();
        this.doctorUrl = in.readString();
        this.doctorTital = in.readString();
        this.satatus = in.readString();
        this.evaluateUrl = in.readString();
        this.evaluate = in.readString();
        this.score = in.readString();
        this.isUser = in.readString();
        this.missionUrl = in.readString();
        this.apiUrl = in.readString();
        this.apiData = in.readString();
        this.memberList = in.createStringArrayList();
        this.patientId = in.readInt();
        this.patientName = in.readString();
        this.patientPhone = in.readString();
        this.patientListUrl = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * when unparceling.
     */
    public static final Parcelable.Creator<DoctorExtModel> CREATOR = new Parcelable.Creator<DoctorExtModel>() {
        @Override
        public DoctorExtModel createFromParcel(Parcel source) {
            return new DoctorExtModel(source);
        }

        @Override
        public DoctorExtModel[] newArray(int size) {
            return new DoctorExtModel[size];
        }
    };
}

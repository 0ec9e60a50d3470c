package com.app.chuanhuo.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved fuzzy-search filter slot of one user. Codes are those of LocationSearchRequest.
 */
@Entity
public class MhssModel implements Parcelable {
    @Id
    private Long id;
    private String userId;
    private String createTime;
    private String type;      //0不限 1近期空船 2船舶档案
    private String timeType;  //0不限 1:2小时 2:24小时 3:48小时 4:72小时
    private String lowerUnit; //最小吨位
    private String upperUnit; //最大吨位
    private String city;      //目的地，逗号分隔
    private String cityNow;   //所在地
    private boolean temp;     //是否为空白占位词条
    private boolean check;    //是否被选中

    @Generated
    public MhssModel(Long id, String userId, String createTime, String type, String timeType,
            String lowerUnit, String upperUnit, String city, String cityNow, boolean temp,
            boolean check) {
        this.id = id;
        this.userId = userId;
        this.createTime = createTime;
        this.type = type;
        this.timeType = timeType;
        this.lowerUnit = lowerUnit;
        this.upperUnit = upperUnit;
        this.city = city;
        this.cityNow = cityNow;
        this.temp = temp;
        this.check = check;
    }

    @Generated
    public MhssModel() {
    }

    protected MhssModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readString();
        this.createTime = in.readString();
        this.type = in.readString();
        this.timeType = in.readString();
        this.lowerUnit = in.readString();
        this.upperUnit = in.readString();
        this.city = in.readString();
        this.cityNow = in.readString();
        this.temp = in.readByte() != 0;
        this.check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.createTime);
        dest.writeString(this.type);
        dest.writeString(this.timeType);
        dest.writeString(this.lowerUnit);
        dest.writeString(this.upperUnit);
        dest.writeString(this.city);
        dest.writeString(this.cityNow);
        dest.writeByte(this.temp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MhssModel> CREATOR = new Parcelable.Creator<MhssModel>() {
        @Override
        public MhssModel createFromParcel(Parcel source) {
            return new MhssModel(source);
        }

        @Override
        public MhssModel[] newArray(int size) {
            return new MhssModel[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeType() {
        return this.timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getLowerUnit() {
        return this.lowerUnit;
    }

    public void setLowerUnit(String lowerUnit) {
        this.lowerUnit = lowerUnit;
    }

    public String getUpperUnit() {
        return this.upperUnit;
    }

    public void setUpperUnit(String upperUnit) {
        this.upperUnit = upperUnit;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityNow() {
        return this.cityNow;
    }

    public void setCityNow(String cityNow) {
        this.cityNow = cityNow;
    }

    public boolean getTemp() {
        return this.temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean getCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

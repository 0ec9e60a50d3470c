package com.app.chuanhuo.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchHistoryModel implements Parcelable {
    @Id
    private Long id;
    private String type;
    private String start; //起始地
    private String end;   //目的地
    private String lowerUnit;  //最小吨位
    private String upperUnit;  //最大吨位
    private int period;  //时间期限(1:一周内,2:一月内,3:不限)
    private int cblx;
    private String createTime;  //创建时间
    private String userid;  //创建人id
    private boolean temp;   //是否为空白占位词条
    private boolean check;//是否被选中

    public SearchHistoryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.lowerUnit);
        dest.writeString(this.upperUnit);
        dest.writeInt(this.period);
        dest.writeInt(this.cblx);
        dest.writeString(this.createTime);
        dest.writeString(this.userid);
        dest.writeByte(this.temp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStart() {
        return this.start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return this.end;
    }

    public void setEnd(String end) {
        this.end = end;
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

    public int getPeriod() {
        return this.period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public int getCblx() {
        return this.cblx;
    }

    public void setCblx(int cblx) {
        this.cblx = cblx;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected SearchHistoryModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.lowerUnit = in.readString();
        this.upperUnit = in.readString();
        this.period = in.readInt();
        this.cblx = in.readInt();
        this.createTime = in.readString();
        this.userid = in.readString();
        this.temp = in.readByte() != 0;
        this.check = in.readByte() != 0;
    }

    @Generated(hash = 299221920)
    public SearchHistoryModel(Long id, String type, int cblx, String start, String end, String lowerUnit,
            String upperUnit, int period, String createTime, String userid, boolean temp, boolean check) {
        this.id = id;
        this.type = type;
        this.cblx = cblx;
        this.start = start;
        this.end = end;
        this.lowerUnit = lowerUnit;
        this.upperUnit = upperUnit;
        this.period = period;
        this.createTime = createTime;
        this.userid = userid;
        this.temp = temp;
        this.check = check;
    }

    public static final Parcelable.Creator<SearchHistoryModel> CREATOR = new Parcelable.Creator<SearchHistoryModel>() {
        @Override
        public SearchHistoryModel createFromParcel(Parcel source) {
            return new SearchHistoryModel(source);
        }

        @Override
        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };
}

/*
 * Account data for one user: the id, names, phone, face, membership and verification state, held
 * in plain fields with no logic. All the numbers are ints, so any the server leaves out read as 0.
 */
package com.app.chuanhuo.login.model;

public class User {
    /**
     * An int here, while ApplyModel.mid and AcceptFriendRequest.id are strings, so convert it with
     * String.valueOf when passing it to them.
     */
    private int mid;
    private String uname;
    private String shouji;
    private String realName;
    private String face;
    private String vipInfo;
    /**
     * Above 11 means a paying member.
     */
    private int rank;
    private int restDays;
    private int scores;
    private int isVerify;
    /**
     * Chosen role: 1 company, 2 ship owner, 0 none.
     */
    private int sos;
    /**
     * Real-name verifications already tried.
     */
    private int times;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRestDays() {
        return restDays;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getSos() {
        return sos;
    }

    public void setSos(int sos) {
        this.sos = sos;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

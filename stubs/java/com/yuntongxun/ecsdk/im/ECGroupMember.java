// Stand-in for the vendor IM SDK (not available here): group member card (role 1 owner, 2 manager, 3 member).
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupMember implements Parcelable {
    private String voipAccount;
    private String belong;
    private String displayName;
    private String remark;
    private int role = 3;
    private boolean ban;

    public ECGroupMember() {
    }

    public String getVoipAccount() { return voipAccount; }
    public void setVoipAccount(String voipAccount) { this.voipAccount = voipAccount; }
    public String getBelong() { return belong; }
    public void setBelong(String belong) { this.belong = belong; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public boolean isBan() { return ban; }
    public void setBan(boolean ban) { this.ban = ban; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(voipAccount);
        out.writeString(belong);
        out.writeString(displayName);
        out.writeString(remark);
        out.writeInt(role);
        out.writeInt(ban ? 1 : 0);
    }

    public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {
        @Override
        public ECGroupMember createFromParcel(Parcel in) {
            ECGroupMember m = new ECGroupMember();
            m.voipAccount = in.readString();
            m.belong = in.readString();
            m.displayName = in.readString();
            m.remark = in.readString();
            m.role = in.readInt();
            m.ban = in.readInt() == 1;
            return m;
        }

        @Override
        public ECGroupMember[] newArray(int size) {
            return new ECGroupMember[size];
        }
    };
}

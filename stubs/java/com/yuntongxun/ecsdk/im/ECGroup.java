// Stand-in for the vendor IM SDK (not available here): group record (Parcelable, carried in Intents).
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroup implements Parcelable {
    public enum Permission { NONE, AUTO_JOIN, NEED_AUTH, PRIVATE }

    private String groupId;
    private String name;
    private String owner;
    private int count;
    private boolean isNotice = true;
    private Permission permission = Permission.AUTO_JOIN;
    private int groupType;
    private String declare;
    private String dateCreated;

    public ECGroup() {
    }

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isNotice() { return isNotice; }
    public void setIsNotice(boolean isNotice) { this.isNotice = isNotice; }
    public Permission getPermission() { return permission; }
    public void setPermission(Permission permission) { this.permission = permission; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public String getDeclare() { return declare; }
    public void setDeclare(String declare) { this.declare = declare; }
    public String getDateCreated() { return dateCreated; }
    public void setDateCreated(String dateCreated) { this.dateCreated = dateCreated; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupId);
        out.writeString(name);
        out.writeString(owner);
        out.writeInt(count);
        out.writeInt(isNotice ? 1 : 0);
        out.writeInt(permission == null ? -1 : permission.ordinal());
        out.writeInt(groupType);
        out.writeString(declare);
        out.writeString(dateCreated);
    }

    public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {
        @Override
        public ECGroup createFromParcel(Parcel in) {
            ECGroup g = new ECGroup();
            g.groupId = in.readString();
            g.name = in.readString();
            g.owner = in.readString();
            g.count = in.readInt();
            g.isNotice = in.readInt() == 1;
            int p = in.readInt();
            g.permission = p < 0 ? null : Permission.values()[p];
            g.groupType = in.readInt();
            g.declare = in.readString();
            g.dateCreated = in.readString();
            return g;
        }

        @Override
        public ECGroup[] newArray(int size) {
            return new ECGroup[size];
        }
    };
}

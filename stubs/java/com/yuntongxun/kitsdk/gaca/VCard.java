// Stand-in for the vendor IM kit (not available here): contact card read by the repo-held gaca.VCardSqlManager.
package com.yuntongxun.kitsdk.gaca;

import java.io.Serializable;

public class VCard implements Serializable {
    private String id;
    private String firstName;
    private String email;
    private String gender;
    private int iconversion;
    private String phone;
    private String mobile;
    private String photo;
    private String classname;
    private String classnumber;
    private String departmentnumber;
    private int userType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getIconversion() { return iconversion; }
    public void setIconversion(int iconversion) { this.iconversion = iconversion; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getClassname() { return classname; }
    public void setClassname(String classname) { this.classname = classname; }
    public String getClassnumber() { return classnumber; }
    public void setClassnumber(String classnumber) { this.classnumber = classnumber; }
    public String getDepartmentnumber() { return departmentnumber; }
    public void setDepartmentnumber(String departmentnumber) { this.departmentnumber = departmentnumber; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}

package com.galtetec.loginsdk.bean;

/**
 * The signed-in user as the game sees it, serialised with fastjson. type is the login type
 * ("guest", "google", "facebook"); code is set to "1" when a guest is reported as not bound.
 */
public class FirbaseUserInfo {
    private String email;
    private String phone;
    private String uid;
    private String name;
    private String type;
    private String code;

    public FirbaseUserInfo() {
    }

    public FirbaseUserInfo(String email, String phone, String uid, String name, String type) {
        this.email = email;
        this.phone = phone;
        this.uid = uid;
        this.name = name;
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

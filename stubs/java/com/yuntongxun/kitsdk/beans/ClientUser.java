// Stand-in for the vendor IM kit (not available here): the logged-in IM user.
package com.yuntongxun.kitsdk.beans;

import com.yuntongxun.ecsdk.ECInitParams;

public class ClientUser {
    private String userId;
    private String appKey;
    private String appToken;
    private ECInitParams.LoginAuthType loginAuthType;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public void setUserId(String userId) { this.userId = userId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAppToken(String appToken) { this.appToken = appToken; }
    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) { this.loginAuthType = loginAuthType; }
}

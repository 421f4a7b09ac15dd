// Stand-in for the vendor IM kit (not available here): login parameters.
package com.yuntongxun.kitsdk.beans;

import com.yuntongxun.ecsdk.ECInitParams;

public class ECAuthParameters {
    private String appKey;
    private String userId;
    private String appToken;
    private ECInitParams.LoginMode loginMode;
    private ECInitParams.LoginAuthType loginType;

    public ECAuthParameters() {
    }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAppToken() { return appToken; }
    public void setAppToken(String appToken) { this.appToken = appToken; }
    public void setLoginMode(ECInitParams.LoginMode loginMode) { this.loginMode = loginMode; }
    public ECInitParams.LoginAuthType getLoginType() { return loginType; }
    public void setLoginType(ECInitParams.LoginAuthType loginType) { this.loginType = loginType; }
}

// Stand-in for the vendor IM SDK (not available here): login parameter enums.
package com.yuntongxun.ecsdk;

public class ECInitParams {
    public enum LoginMode { AUTO, FORCE_LOGIN }

    public enum LoginAuthType { NORMAL_AUTH, PASSWORD_AUTH }
}

// Stand-in for the vendor IM SDK (not available here): answer to a group invitation or join request.
package com.yuntongxun.ecsdk.im;

public enum ECAckType { AGREE, REJECT }

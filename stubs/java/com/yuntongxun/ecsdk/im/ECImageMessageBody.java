// Stand-in for the vendor IM SDK (not available here): image message body.
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
    public ECImageMessageBody() {
    }
}

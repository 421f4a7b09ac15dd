// Stand-in for the vendor IM SDK (not available here): text message body.
package com.yuntongxun.ecsdk.im;

public class ECTextMessageBody extends ECMessageBody {
    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

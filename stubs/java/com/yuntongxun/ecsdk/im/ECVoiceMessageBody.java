// Stand-in for the vendor IM SDK (not available here): voice message body.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        this.duration = duration;
        if (file != null) {
            setLocalUrl(file.getAbsolutePath());
            setFileName(file.getName());
            setLength(file.length());
        }
    }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}

// Stand-in for the vendor IM kit (not available here): kinds of chat rows (used by ChattingsRowUtils).
package com.yuntongxun.kitsdk.ui.chatting.model;

public enum ChattingRowType {
    DESCRIPTION_ROW_RECEIVED, DESCRIPTION_ROW_TRANSMIT, VOICE_ROW_RECEIVED, FILE_ROW_RECEIVED, IMAGE_ROW_RECEIVED,
    LOCATION_ROW_RECEIVED, LOCATION_ROW_TRANSMIT, VOICE_ROW_TRANSMIT, FILE_ROW_TRANSMIT, IMAGE_ROW_TRANSMIT;

    public Integer getId() {
        return ordinal();
    }
}

/*
 * Maps chat messages to numbers, one method giving a fixed value per message type and the other a
 * row type id chosen by type and direction.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import com.yuntongxun.ecsdk.ECMessage;

public class ChattingsRowUtils {
    
    
    
    /**
     * Gives a fixed value for text, voice, file and image types and 0 for every other type; for
     * example VOICE gives 60, while LOCATION and a null type both give 0.
     */
    public static int getChattingMessageType(ECMessage.Type type) {
        if(type == ECMessage.Type.TXT) {
            return 2000;
        } else if(type == ECMessage.Type.VOICE) {
            return 60;
        } else if(type == ECMessage.Type.FILE) {
            return 1024;
        } else if(type == ECMessage.Type.IMAGE) {
            return 200;
        } 
        return 0;
    }
    
    /**
     * Returns a ChattingRowType id. Text, voice, file, image and location pick a row by direction. Any other type
     * gives -1, so callers must accept a value outside ChattingRowType; the boxed result is never
     * null.
     */
    public static Integer getMessageRowType(ECMessage iMessage) {
        // iMessage itself must not be null. A null type reaches the final -1, and a null direction
        // is not RECEIVE, so it selects the transmit row.
        ECMessage.Type type = iMessage.getType();
        ECMessage.Direction direction = iMessage.getDirection();

        if (type == ECMessage.Type.TXT) {
            return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId()
                    : ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
        }

        if (type == ECMessage.Type.VOICE) {
            return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.VOICE_ROW_RECEIVED.getId()
                    : ChattingRowType.VOICE_ROW_TRANSMIT.getId();
        }
        if (type == ECMessage.Type.FILE) {
            return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.FILE_ROW_RECEIVED.getId()
                    : ChattingRowType.FILE_ROW_TRANSMIT.getId();
        }

        if (type == ECMessage.Type.IMAGE) {
            return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.IMAGE_ROW_RECEIVED.getId()
                    : ChattingRowType.IMAGE_ROW_TRANSMIT.getId();
        }
        if (type == ECMessage.Type.LOCATION) {
            return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.LOCATION_ROW_RECEIVED.getId()
                    : ChattingRowType.LOCATION_ROW_TRANSMIT.getId();
        }
        
        return -1;
    }
}

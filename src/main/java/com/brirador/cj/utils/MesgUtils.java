package com.brirador.cj.utils;

/**
 * Message type codes as the SDK reads them.
 */
public class MesgUtils {

    /**
     * The chat type code behind a stored message type: the lawyer (3901-3904) and currency
     * (3801-3804) chat codes stand for text, image, voice and file (1001, 1002, 1003, 1005); any
     * other code is its own.
     */
    public static String getMessageType(String messageType) {
        // A switch on a null String throws, so null is returned before the switch is reached.
        if (messageType == null) {
            return null;
        }
        // The 38xx and 39xx codes collapse pairwise: 3801 and 3901 both give 1001. An unknown code
        // passes through unchanged.
        switch (messageType) {
            case "3801":
            case "3901":
                return "1001";
            case "3802":
            case "3902":
                return "1002";
            case "3803":
            case "3903":
                return "1003";
            case "3804":
            case "3904":
                return "1005";
            default:
                return messageType;
        }
    }
}

// Stand-in for Baidu TTS's log switch (com.baidu.tts.chainofresponsibility.logger).
package com.baidu.tts.chainofresponsibility.logger;

public final class LoggerProxy {
    private static boolean printable;

    private LoggerProxy() {
    }

    public static void printable(boolean on) {
        printable = on;
    }
}

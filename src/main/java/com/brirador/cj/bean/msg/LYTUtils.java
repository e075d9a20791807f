package com.brirador.cj.bean.msg;

import java.util.Random;

/**
 * Small helpers for ids.
 */
public class LYTUtils {
    private static final Random RANDOM = new Random();

    /**
     * A string of length random decimal digits.
     */
    public static String getRandom(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Appends one digit from 0 to 9 per step, so leading zeros are kept: a length of 4 may
            // give "0371".
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }
}

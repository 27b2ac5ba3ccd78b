/*
 * Maps JogoStreamingFragment.StreamingType constants by ordinal to case numbers 1 and 2. Unlisted
 * constants stay 0, and a constant missing at run time is skipped through the caught
 * NoSuchFieldError.
 */
package com.solvavik.activity.jogo;

class StreamingTypeSwitchMap {
    static final int[] typeIndex;

    static {
        typeIndex = new int[JogoStreamingFragment.StreamingType.values().length];

        try {
            typeIndex[JogoStreamingFragment.StreamingType.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoStreamingFragment.StreamingType.TWITCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

    }
}

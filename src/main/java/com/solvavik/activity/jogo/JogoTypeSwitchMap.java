/*
 * Maps each JogoDetailsAdapter.JogoType to a fixed case number from 1 to 6, indexed by the
 * constant's ordinal. A switch can then use stable numbers even if the enum order changes.
 */
package com.solvavik.activity.jogo;

class JogoTypeSwitchMap {

    static final int[] typeIndex;

    static {
        typeIndex = new int[JogoDetailsAdapter.JogoType.values().length];

        // A constant that is absent from the enum at run time raises NoSuchFieldError, which is
        // swallowed here. Its slot, like that of any unlisted constant, stays 0.
        try {
            typeIndex[JogoDetailsAdapter.JogoType.INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoDetailsAdapter.JogoType.STREAMING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoDetailsAdapter.JogoType.LANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoDetailsAdapter.JogoType.STATISTIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoDetailsAdapter.JogoType.PLAYER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            typeIndex[JogoDetailsAdapter.JogoType.COMMENTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

    }
}

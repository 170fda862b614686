package com.vellarix.musicplayer;

/**
 * Holds the tap counter that the fragments share; every tenth counted tap requests an interstitial.
 */
public class GlobalClass {
    /**
     * This is static, so it lasts as long as the process. The tests reset it to 0 before each run.
     */
    public static int globalvar;
}

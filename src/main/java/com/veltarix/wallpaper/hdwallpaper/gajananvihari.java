package com.veltarix.wallpaper.hdwallpaper;

/**
 * The remote config node: its count "siddheshwar" and the config record "coins".
 */
public class gajananvihari {
    public long siddheshwar;
    public acta coins;

    public gajananvihari() {
    }
}

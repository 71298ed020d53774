package com.qq.e.ads.banner;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public enum ADSize {
    BANNER
}

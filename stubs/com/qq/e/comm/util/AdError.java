package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: the error a listener is told of when no
 * ad comes.
 */
public class AdError {
}

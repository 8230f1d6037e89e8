/*
 * Mutable holder for the game id and key; both fields are public and start as 0 and null.
 */
package com.alsalin.sdk.data;

/**
 * 初始化参数：游戏 id 与游戏 key
 */
public class InitParamData {
    public String iGameKey;
    public int iGameId;
}

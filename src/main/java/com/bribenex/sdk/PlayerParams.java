package com.bribenex.sdk;

/**
 * 角色信息（创建角色、升级、上报）
 */
public class PlayerParams {
}

/*
 * Floating-menu component contract: show or hide the menu.
 */
package com.bribenex.sdk;

/**
 * 悬浮菜单组件（类型 3）
 */
public interface IMenu {
    void show();

    void hide();
}

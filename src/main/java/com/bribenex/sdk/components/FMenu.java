/*
 * Lazily created singleton that gets the menu component from ComponentFactory in init and forwards
 * show and hide to it. init must run before show or hide, which call the component directly.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IMenu;
import com.bribenex.sdk.SDK;

public class FMenu {

    private static FMenu instance;

    public static FMenu getInstance() {
        if (instance == null) {
            instance = new FMenu();
        }
        return instance;
    }

    private IMenu menuComponent;
    private FMenu() {

    }

    public void init() {
        menuComponent = (IMenu) ComponentFactory.getInstance().initComponent(SDK.TYPE_MENU);
    }

    public void show() {
        menuComponent.show();
    }

    public void hide() {
        menuComponent.hide();
    }

}

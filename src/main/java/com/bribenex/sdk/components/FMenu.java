package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IMenu;

public class FMenu {

    private static FMenu instance;

    /**
     * Lazy creation without synchronization, so concurrent first calls can create two instances.
     */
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
        // 3 is the menu component type
        menuComponent = (IMenu) ComponentFactory.getInstance().initComponent(3);
    }

    /**
     * show and hide have no null check and throw NullPointerException if init() has not run.
     */
    public void show() {
        menuComponent.show();
    }

    public void hide() {
        menuComponent.hide();
    }

}

/*
 * Carries the side-light master state; SettingFragment also posts true when a mode is unchecked,
 * which means plain side light.
 */
package com.renvenex.xima.bus;

/**
 *  测灯总开关
 */
public class SideLightChanged {

    private final boolean isChecked;

    public SideLightChanged(boolean b) {
        isChecked = b;

    }

    public boolean isChecked() {
        return isChecked;
    }
}

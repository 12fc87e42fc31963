/*
 * Carries the rotate mode switch state; SettingFragment posts it only as true.
 */
package com.renvenex.xima.bus;

public class RotateLightChanged {

    private final boolean isChecked;

    public RotateLightChanged(boolean b) {
        isChecked = b;

    }

    public boolean isChecked() {
        return isChecked;
    }
}

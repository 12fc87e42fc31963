/*
 * Carries the power-saving mode switch state; SettingFragment posts it only as true.
 */
package com.renvenex.xima.bus;

public class PowerLightChanged {

    private final boolean isChecked;

    public PowerLightChanged(boolean b) {
        isChecked = b;

    }

    public boolean isChecked() {
        return isChecked;
    }
}

/*
 * Carries the high-light mode switch state; SettingFragment posts it only with true, when that
 * mode is checked.
 */
package com.renvenex.xima.bus;

/**
 *  高个测灯模式改变的事件
 *
 */

public class HighLightChanged {
    private final boolean isChecked;

    public HighLightChanged(boolean b) {
        isChecked = b;

    }

    public boolean isChecked() {
        return isChecked;
    }
}

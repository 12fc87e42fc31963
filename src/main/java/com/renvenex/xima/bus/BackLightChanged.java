/*
 * Holds the back-light switch's new on/off state, fixed when the event is built.
 */
package com.renvenex.xima.bus;

/**
 *  后灯模式改变的事件
 */
public class BackLightChanged {
    private final boolean isChecked;

    public BackLightChanged(boolean b) {
        isChecked = b;
    }

    public boolean isChecked() {
        return isChecked;
    }
}

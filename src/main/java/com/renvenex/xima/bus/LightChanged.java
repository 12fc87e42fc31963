/*
 * Carries an indicator-light on/off flag, fixed at construction.
 */
package com.renvenex.xima.bus;

public class LightChanged{

    private final boolean isChecked;

    //指示灯事件改变
    public LightChanged(boolean b){
        isChecked = b;

    }

    public boolean isChecked() {
        return isChecked;
    }
}

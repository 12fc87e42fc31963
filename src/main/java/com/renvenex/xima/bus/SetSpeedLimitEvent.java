/*
 * Carries a speed limit to apply. Unlike most events here it is mutable: the no-argument
 * constructor leaves the value at 0, and setSpeedLimit can change it after construction.
 */
package com.renvenex.xima.bus;

public class SetSpeedLimitEvent {

    private int speedLimit = 0;

    public SetSpeedLimitEvent() {
        //do nothing...
    }

    /**
     * 设置SpeedLimit
     *
     * @param speedLimit 限速值
     */
    public SetSpeedLimitEvent(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public int getSpeedLimit() {
        return this.speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }
}

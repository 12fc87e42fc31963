/*
 * Carries a speed reading as a float, fixed at construction.
 */
package com.renvenex.xima.bus;

/**
 *   速度事件
 */
public class GetSpeedEvent {


    private final float speed;
    public GetSpeedEvent(float speed){
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}

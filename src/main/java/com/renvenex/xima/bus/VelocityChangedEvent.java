/*
 * Carries a velocity as a long; it has no setter, so it keeps its constructor value.
 */
package com.renvenex.xima.bus;

/**
 * 速度变化事件
 */

public class VelocityChangedEvent {

    private long velocity;

    public VelocityChangedEvent(long velocity){
        this.velocity = velocity;
    }

    public long getVelocity(){
        return this.velocity;
    }
}

/*
 * Holds a Bluetooth LE device's display name and address. Setters return the same object so calls
 * can be chained. Equality and hashing combine both fields, so devices with the same address but
 * different names stay distinct.
 */
package com.renvenex.xima.db;

public class BleDevice {
    private String name;
    private String addr;

    public BleDevice(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public BleDevice setName(String name) {
        this.name = name;
        return this;
    }

    public String getAddr() {
        return addr;
    }

    public BleDevice setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BleDevice bleDevice = (BleDevice) o;

        // Two devices are equal only when their addresses match and their names match, with two
        // null names counting as equal.
        if (!addr.equals(bleDevice.addr)) return false;
        if (name != null ? !name.equals(bleDevice.name) : bleDevice.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + addr.hashCode();
        return result;
    }
}

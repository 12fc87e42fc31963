/*
 * Holds the 128-bit UUID strings of a Bluetooth LE service, its two characteristics and the
 * standard client configuration descriptor, and maps the first three of them to readable names.
 */
package com.renvenex.xima.services;

import java.util.HashMap;

public class XimaGattAttributes {
    public static String SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static String RX = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static String TX = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    private static HashMap<String, String> attributes = new HashMap<>();

    static {
        attributes.put(SERVICE, "Type A Solowheel Service");
        attributes.put(RX, "Receiver Attribute");
        attributes.put(TX, "Transmission Attribute");
    }

    /**
     * This is an exact, case-sensitive string match, so the descriptor UUID, which has no entry,
     * always gets defaultName.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}

/*
 * Stand-in for ksoap2's SoapPrimitive, which no registry here serves: a plain value from the
 * answer, as its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * ksoap2's constructor also takes a namespace and name; only the text is kept.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

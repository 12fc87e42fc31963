/*
 * An empty event type with no fields or methods, so its instances carry no data.
 */
package com.renvenex.xima;

public class BackwardEvent {

}

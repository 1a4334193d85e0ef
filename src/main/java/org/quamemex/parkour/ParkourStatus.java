/*
 * Two-valued enum with the constants OFF and ON, declared in that order.
 */
package org.quamemex.parkour;

public enum ParkourStatus {
  OFF,
  ON
}

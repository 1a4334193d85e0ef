/*
 * Holds a player UUID paired with a Long time, where only the time can be changed after
 * construction, through setTime.
 */
package org.quamemex.parkour;

import java.util.UUID;

public class ParkourRecord {

  private UUID uuid;
  private Long time;

  public ParkourRecord(UUID uuid, Long time) {
    this.uuid = uuid;
    this.time = time;
  }

  public UUID getUUID() {
    return uuid;
  }

  public Long getTime() {
    return time;
  }

  public void setTime(Long time) {
    this.time = time;
  }
}

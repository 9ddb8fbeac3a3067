/*
 * Holds one list of SeeMeUser entries with a long system time beside it; both are plain fields
 * with no checks, and the getter returns the stored list itself.
 */
package com.welvoto.entity;

import java.util.List;

public class SeeMe extends BaseModel {

    private long systemTime;
    private List<SeeMeUser> seeMeList;

    public long getSystemTime() { return systemTime; }
    public void setSystemTime(long systemTime) { this.systemTime = systemTime; }

    public List<SeeMeUser> getSeeMeList() { return seeMeList; }
    public void setSeeMeList(List<SeeMeUser> seeMeList) { this.seeMeList = seeMeList; }
}

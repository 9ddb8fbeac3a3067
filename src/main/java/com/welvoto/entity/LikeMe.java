/*
 * An answer listing LikeMeUser entries. The list is null until set.
 */
package com.welvoto.entity;

import java.util.List;

public class LikeMe extends BaseModel {

    private List<LikeMeUser> loveMeList;

    public List<LikeMeUser> getLoveMeList() { return loveMeList; }
    public void setLoveMeList(List<LikeMeUser> loveMeList) { this.loveMeList = loveMeList; }
}

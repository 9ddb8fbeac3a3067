/*
 * Partner criteria: an area, age and height ranges, and coded choices for occupation, education,
 * sign, relationship and kids, plus income as text. toString gives the object as JSON through
 * fastjson.
 */
package com.welvoto.entity;

import com.alibaba.fastjson.JSON;

public class MatcherInfo {

    private Area area;
    /**
     * The age and height bounds start at 0 when never set, unlike the coded fields.
     */
    private int minAge;
    private int maxAge;
    private int minHeightCm;
    private int maxHeightCm;
    /**
     * The coded fields start at -1 rather than 0, so an unset choice differs from code 0.
     */
    private int occupation = -1;
    private int minimumEducation = -1;
    private int sign = -1;
    /**
     * Income is text rather than a code and starts null.
     */
    private String income;
    private int relationShip = -1;
    private int wantKids = -1;

    public Area getArea() { return area; }
    public void setArea(Area area) { this.area = area; }

    public int getMinAge() { return minAge; }
    public void setMinAge(int minAge) { this.minAge = minAge; }

    public int getMaxAge() { return maxAge; }
    public void setMaxAge(int maxAge) { this.maxAge = maxAge; }

    public int getMinHeightCm() { return minHeightCm; }
    public void setMinHeightCm(int minHeightCm) { this.minHeightCm = minHeightCm; }

    public int getMaxHeightCm() { return maxHeightCm; }
    public void setMaxHeightCm(int maxHeightCm) { this.maxHeightCm = maxHeightCm; }

    public int getOccupation() { return occupation; }
    public void setOccupation(int occupation) { this.occupation = occupation; }

    public int getMinimumEducation() { return minimumEducation; }
    public void setMinimumEducation(int minimumEducation) { this.minimumEducation = minimumEducation; }

    public int getSign() { return sign; }
    public void setSign(int sign) { this.sign = sign; }

    public String getIncome() { return income; }
    public void setIncome(String income) { this.income = income; }

    public int getRelationShip() { return relationShip; }
    public void setRelationShip(int relationShip) { this.relationShip = relationShip; }

    public int getWantKids() { return wantKids; }
    public void setWantKids(int wantKids) { this.wantKids = wantKids; }

    @Override
    public String toString() {
        // fastjson writes every getter's value, including the -1 defaults. By its default, a null
        // area or income is left out.
        return JSON.toJSONString(this);
    }
}

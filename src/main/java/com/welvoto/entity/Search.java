/*
 * A search answer: a random number, a result type code and the users found.
 */
package com.welvoto.entity;

import java.util.List;

public class Search extends BaseModel {

    /**
     * randomNum and resultType default to 0, and the list to null, when the answer does not carry
     * them.
     */
    private long randomNum;
    private int resultType;
    private List<SearchUser> listSearch;

    public long getRandomNum() { return randomNum; }
    public void setRandomNum(long randomNum) { this.randomNum = randomNum; }

    public int getResultType() { return resultType; }
    public void setResultType(int resultType) { this.resultType = resultType; }

    public List<SearchUser> getListSearch() { return listSearch; }
    public void setListSearch(List<SearchUser> listSearch) { this.listSearch = listSearch; }
}

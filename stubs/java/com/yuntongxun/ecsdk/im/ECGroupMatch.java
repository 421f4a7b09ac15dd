// Stand-in for the vendor IM SDK (not available here): public group search criteria.
package com.yuntongxun.ecsdk.im;

public class ECGroupMatch {
    public enum SearchType { GROUPID, GROUPNAME }

    private final SearchType searchType;
    private String keywords;

    public ECGroupMatch(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() { return searchType; }
    public String getkeywords() { return keywords; }
    public void setkeywords(String keywords) { this.keywords = keywords; }
}

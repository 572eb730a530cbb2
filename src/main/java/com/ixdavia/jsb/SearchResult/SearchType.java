/*
 * Keys and values for the intent extras that tell the result screen which search to run.
 */
package com.ixdavia.jsb.SearchResult;

public class SearchType {
    public static final String TYPE = "type";
    public static final String PEOPLE = "people";
    public static final String COMPANY = "company";
    public static final String ALL = "all";
    public static final String CONTENT = "content";
}

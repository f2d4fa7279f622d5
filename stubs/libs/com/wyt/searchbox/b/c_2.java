package com.wyt.searchbox.b;

/** Stand-in for searchbox's IOnSearchClickListener: {@code a} is OnSearchClick(keyword). */
public interface c_2 {
    void a(String keyword);
}

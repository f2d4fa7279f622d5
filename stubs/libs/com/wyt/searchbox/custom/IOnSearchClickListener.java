package com.wyt.searchbox.custom;

/** Stand-in for searchbox's IOnSearchClickListener: hears the keyword of a search. */
public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}

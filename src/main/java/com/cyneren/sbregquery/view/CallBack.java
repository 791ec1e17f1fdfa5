package com.cyneren.sbregquery.view;

/**
 * Passes a result from a dialog to its host activity as a key and a text value.
 */
public interface CallBack {
    void sendMessage(String key, String value);
}

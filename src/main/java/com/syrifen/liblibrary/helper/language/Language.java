/*
 * Enumerates the three language options ENGLISH, CHINESE and CHINESE_TW.
 */
package com.syrifen.liblibrary.helper.language;

public enum Language {
    ENGLISH, CHINESE, CHINESE_TW
}

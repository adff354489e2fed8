/*
 * Checks that getLanguage follows the default locale: Locale.TAIWAN gives CHINESE_TW and
 * Locale.CHINA gives CHINESE. The finally block restores the previous default so later tests in
 * the same JVM keep their locale.
 */
package com.syrifen.liblibrary.helper.language;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class LanguageHelperTest {

    @Test
    public void taiwanGetsTraditionalChineseAndChinaSimplified() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals(Language.CHINESE_TW, LanguageHelper.getLanguage());
            Locale.setDefault(Locale.CHINA);
            assertEquals(Language.CHINESE, LanguageHelper.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}

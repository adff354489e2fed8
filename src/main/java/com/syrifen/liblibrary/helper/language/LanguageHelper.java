package com.syrifen.liblibrary.helper.language;

import java.util.Locale;

public class LanguageHelper {

    public static Language getLanguage2() {
        final String language = Locale.getDefault().getLanguage();
        // Matches the exact string from Locale.getLanguage(); any code not listed falls back to
        // ENGLISH.
        switch (language) {
            case "en":
                return Language.ENGLISH;
            case "zh":
                return Language.CHINESE;
            case "zh-rTW":
                return Language.CHINESE_TW;
            case "zh-rCH":
                return Language.CHINESE;
        }
        return Language.ENGLISH;
    }
}

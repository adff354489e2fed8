package com.syrifen.liblibrary.helper.language;

import java.util.Locale;

public class LanguageHelper {

    public static Language getLanguage() {
        final String language = Locale.getDefault().getLanguage() + ("TW".equals(Locale.getDefault().getCountry()) ? "-rTW" : "");
        // Matches the code from Locale.getLanguage(), with -rTW added for Taiwan; any code not
        // listed falls back to ENGLISH.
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

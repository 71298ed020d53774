package base.common.util;

import java.util.Arrays;
import java.util.Locale;

public class LocaleUtil {
    /**
     * The device language as the app's code: cn, tw (Taiwan and Hong Kong), ja, ko, ru, fr, es, de,
     * pt, it, else en.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) ? "tw" : "cn";
        }
        if (Arrays.asList("ja", "ko", "ru", "fr", "es", "de", "pt", "it").contains(language)) {
            return language;
        }
        return "en";
    }
}

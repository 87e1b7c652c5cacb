package com.android.content.utils.blankj_util;

import android.content.Context;

import java.util.Locale;

/** The locale the context's resources use. */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static Locale getLanguage(Context context) {
        if (context == null) return null;
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}

/*
 * Strips from each edit every character except letters, digits and '_', as judged by
 * Character.isLetterOrDigit, so CJK and other scripts pass while spaces and punctuation do not.
 */
package com.bridetra.platform.single.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only letters (CJK included), digits and '_' in a typed nickname.
 */
public class NicknameFilter implements InputFilter {

    public NicknameFilter(Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                kept.append(c);
            }
        }
        // null keeps the source as it is
        return kept.length() == end - start ? null : kept.toString();
    }
}

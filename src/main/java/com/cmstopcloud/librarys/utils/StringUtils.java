package com.cmstopcloud.librarys.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /** True for null and for a string of only blanks. */
    public static boolean isEmpty(String s) {
        // trim removes every character up to a space, so tabs and newlines also count as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * The text cut in order into pieces of at most maxLength characters: "abcde" with 2 gives
     * "ab", "cd", "e". Null or empty text gives an empty list.
     */
    public static List<String> splitStringToList(String text, int maxLength) {
        List<String> pieces = new ArrayList<>();
        if (text == null) {
            return pieces;
        }
        // maxLength must be above 0; with 0, start never advances.
        for (int start = 0; start < text.length(); start += maxLength) {
            pieces.add(text.substring(start, Math.min(text.length(), start + maxLength)));
        }
        return pieces;
    }
}

/*
 * Removes HTML markup from text with regular expressions and tests whether text contains any tag.
 */
package com.drabetro.cloud.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {
    public static String stripHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        // Script and style blocks are removed together with their contents first, because the
        // generic tag pattern below strips only the tags and would leave the code as text. The
        // lazy match stops at the first closing tag, so two blocks are removed separately rather
        // than everything between them.
        Pattern pattern = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll(""); // 过滤script标签

        pattern = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(content);
        content = matcher.replaceAll(""); // 过滤style标签

        // Any < followed by non-> characters and a > counts as a tag, so "a < b > c" becomes "a
        // c".
        pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(content);
        content = matcher.replaceAll(""); // 过滤html标签
        content = content.trim();

        return content;
    }

    public static String toPlainText(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        content = stripHtml(content); // 去标签
        // Only &nbsp; is decoded; other entities stay encoded.
        content = content.replaceAll("&nbsp;", " "); // 替换空格

        return content;
    }

    public static boolean containsHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Tags are detected by removing them and checking whether the string changed.
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        String matchStr = matcher.replaceAll("");

        return !content.equals(matchStr);
    }
}

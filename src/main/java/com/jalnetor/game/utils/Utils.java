/*
 * Each typed parser removes whitespace and the outer brackets through stripBrackets, splits on
 * commas and parses every piece. The 2-D parser first splits the stripped text into rows on "],["
 * and reuses the 1-D BigDecimal parser for each row. isEqual stands apart as a float comparison
 * helper.
 */
package com.jalnetor.game.utils;

import com.badlogic.gdx.math.MathUtils;

import java.math.BigDecimal;

/**
 * Parsers for the number lists kept in remote config and in the json files, written as JSON arrays
 * like "[1, 2, 3]" or "[[1, 2], [3, 4]]". Brackets and spaces around the values are skipped, so a
 * list missing its last bracket reads the same. An empty or malformed text throws
 * NumberFormatException.
 */
public class Utils {

    public static long[] stringToLongArray(String text) {
        String[] values = splitValues(text);
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Long.parseLong(values[i]);
        }
        return result;
    }

    public static int[] stringToIntArray(String text) {
        String[] values = splitValues(text);
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.parseInt(values[i]);
        }
        return result;
    }

    public static BigDecimal[] stringToBigDecimalArray(String text) {
        String[] values = splitValues(text);
        BigDecimal[] result = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new BigDecimal(values[i]);
        }
        return result;
    }

    public static BigDecimal[][] stringTo2dBigDecimalArray(String text) {
        // For example, "[[1, 2], [3, 4]]" becomes "1,2],[3,4" after stripping. Splitting on "],["
        // then gives "1,2" and "3,4".
        String[] rows = stripBrackets(text).split("\\],\\[");
        BigDecimal[][] result = new BigDecimal[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            result[i] = stringToBigDecimalArray(rows[i]);
        }
        return result;
    }

    /**
     * Compares two floats with libGDX's float rounding tolerance.
     */
    public static boolean isEqual(float a, float b) {
        // The tolerance is inclusive: a difference exactly equal to it counts as equal.
        return Math.abs(a - b) <= MathUtils.FLOAT_ROUNDING_ERROR;
    }

    private static String[] splitValues(String text) {
        return stripBrackets(text).split(",");
    }

    private static String stripBrackets(String text) {
        // All whitespace is removed, including inside values, so "1 2" reads as 12.
        String result = text.replaceAll("\\s", "");
        int start = 0;
        int end = result.length();
        // Every leading '[' and trailing ']' is dropped, so "[[5]]" reads as "5". The start < end
        // bound stops "[]" or "[[" from running past the text.
        while (start < end && result.charAt(start) == '[') {
            start++;
        }
        while (end > start && result.charAt(end - 1) == ']') {
            end--;
        }
        return result.substring(start, end);
    }
}

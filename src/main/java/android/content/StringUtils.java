/*
 * Static helpers that turn loosely typed values into numbers, trimmed strings, bytes, hex digests
 * and JSON. The byte and JSON conversions go through toBytes and bytesToString, which share the
 * charset named in charsetName and return null on null input or an unsupported encoding. toInteger
 * and toLong first ask isNumeric to validate the text. They then strip the characters matched by a
 * decoded pattern before parsing, and they fall back to the caller's default on any failure.
 * digestHex hashes a key and renders the digest through bytesToHex.
 */
package android.content;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
    /**
     * toBytes and bytesToString both use this charset; if the name is unsupported, both return
     * null instead of throwing.
     */
    private static final String charsetName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns defValue for null input, for text that isNumeric rejects, for text that is empty
     * after stripping, and for any parse failure such as a value outside the int range.
     */
    public static Integer toInteger(Object srcStr, Integer defValue) {
        try {
            if ((srcStr == null) || (!isNumeric(srcStr))) {
                return defValue;
            }
            // isNumeric applies its own removal before matching, so the text checked there and the
            // text parsed here are stripped separately.
            String tmpStr = srcStr.toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (tmpStr.length() > 0) {
                return Integer.valueOf(tmpStr);
            }
            return defValue;
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Null becomes the empty string; toLowerCase without a locale follows the default locale, so
     * results can differ between devices.
     */
    public static String toLowerCaseTrimmed(Object srcStr) {
        if (srcStr == null) {
            return "";
        }
        return srcStr.toString().trim().toLowerCase();
    }

    public static String toTrimmedString(Object srcStr) {
        if (srcStr == null) {
            return "";
        }
        return srcStr.toString().trim();
    }

    public static String toUpperCaseTrimmed(Object srcStr) {
        if (srcStr == null) {
            return "";
        }
        return srcStr.toString().trim().toUpperCase();
    }

    /**
     * Unlike toTrimmedString, this method keeps null as null, so callers can tell an absent value
     * from a blank one.
     */
    public static String toTrimmedStringOrNull(Object srcStr) {
        if (srcStr != null) {
            return srcStr.toString().trim();
        }
        return null;
    }

    /**
     * Null or empty input returns null instead of an empty array.
     */
    public static byte[] toBytes(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            return src.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies nine literal, non-regex replacements in order, each on the result of the previous
     * one, so the output of one replacement can be matched by a later pair; a null keyWord throws
     * NullPointerException.
     */
    public static String rewriteKeyword(String keyWord) {
        return keyWord.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Works like toInteger but returns a long; a value outside the long range lands in the catch
     * and yields defValue.
     */
    public static Long toLong(Object srcStr, Long defValue) {
        try {
            if ((srcStr == null) || (!isNumeric(srcStr))) {
                return defValue;
            }
            String tmpStr = srcStr.toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (tmpStr.length() > 0) {
                return Long.valueOf(Long.parseLong(tmpStr));
            }
            return defValue;
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Null input returns null, while an empty array gives an empty string.
     */
    public static String bytesToString(byte[] src) {
        if (src == null) {
            return null;
        }
        try {
            return new String(src, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true for null, empty or whitespace-only text; the isEmpty check runs first, so trim
     * is never called on null.
     */
    public static boolean isBlank(String str) {
        return (TextUtils.isEmpty(str)) || (TextUtils.isEmpty(str.trim()));
    }

    /**
     * String.matches requires the whole string to match the pattern, and null input throws
     * NullPointerException.
     */
    public static boolean matchesRegex(String str) {
        return str.matches(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Each byte is masked with 0xFF so that a negative byte gives two hex digits instead of a
     * sign-extended int, and a single digit gets a leading zero. For example, -1 becomes FF and 10
     * becomes 0A, so the output is uppercase and twice the input length.
     */
    public static final String bytesToHex(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static boolean isNumeric(Object srcStr) {
        if (srcStr == null) {
            return false;
        }
        String numStr = srcStr.toString();

        numStr = numStr.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        // The pattern is compiled on every call, and the whole stripped text must match it.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Matcher isNum = pattern.matcher(numStr);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static String digestHex(String key) {
        String cacheKey;
        try {
            // The hash covers key.getBytes in the platform default charset, not charsetName.
            MessageDigest mDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal String.hashCode, which has a different length and format
            // than the hex digest.
            cacheKey = String.valueOf(key.hashCode());
            e.printStackTrace();
        }
        return cacheKey;
    }

    public static byte[] jsonToBytes(JSONObject json) {
        if (json == null) {
            return null;
        }
        return toBytes(json.toString());
    }

    /**
     * Returns null whenever any step fails: null input, a failed charset decode, or a
     * JSONException, which is printed instead of thrown.
     */
    public static JSONObject bytesToJson(byte[] src) {
        if (src == null) {
            return null;
        }
        String jsonString = bytesToString(src);
        if (jsonString == null) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Integer> toIntegerList(Integer[] paramArray) {
        // A null or empty array gives null instead of an empty list; null elements are copied as
        // they are.
        if ((paramArray == null) || (paramArray.length < 1)) {
            return null;
        }
        List<Integer> lst = new ArrayList<Integer>();
        for (Integer val : paramArray) {
            lst.add(val);
        }
        return lst;
    }

    public static String[] toStringArray(List<String> paramList) {
        if ((paramList == null) || (paramList.size() < 0)) {
            return null;
        }
        // Elements are copied in order, and a list of size zero gives an empty array.
        String[] strArray = new String[paramList.size()];
        for (int i = 0; i < paramList.size(); i++) {
            strArray[i] = paramList.get(i);
        }
        return strArray;
    }

    /**
     * Returns -1 for empty input, for text without one of the four suffixes, and for a number that
     * fails to parse. The number may be fractional, so 1.5 with the second multiplier gives 1.5 ×
     * 1048576 = 1572864.
     */
    public static long parseSizeBytes(String srcBytes) {
        if (TextUtils.isEmpty(srcBytes)) {
            return -1L;
        }
        // Upper-casing with a fixed locale makes suffix matching case-insensitive on every device.
        String sizeStr = srcBytes.toUpperCase(Locale.ENGLISH);
        // The three multipliers are 1024, 1048576 and 1073741824.
        long[] sizePowers = {1024L, (long) Math.pow(1024.0D, 2.0D), (long) Math.pow(1024.0D, 3.0D)};
        long sizeUnit = -1L;
        int suffixPos = -1;

        // The first matching suffix selects the multiplier
        if (sizeStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            sizeUnit = sizePowers[0];
            // lastIndexOf finds where the suffix starts, so the substring keeps only the number in
            // front of it.
            suffixPos = sizeStr.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (sizeStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            sizeUnit = sizePowers[1];
            suffixPos = sizeStr.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (sizeStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            sizeUnit = sizePowers[2];
            suffixPos = sizeStr.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (sizeStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            sizeUnit = 1L;
            suffixPos = sizeStr.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (suffixPos != -1) {
            sizeStr = sizeStr.substring(0, suffixPos);
            try {
                // The product is computed in float, which holds 24 bits of mantissa, so results
                // above 16777216 can lose low units before the cast to long.
                return (long) (Float.parseFloat(sizeStr) * (float) sizeUnit);
            } catch (NumberFormatException ex) {
                return -1L;
            }
        }
        return -1L;
    }
}

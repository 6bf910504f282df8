/*
 * Converts between JSON text and Java objects with a Jackson 1.x ObjectMapper, and reformats a
 * server time string. Both deserialize methods accept a target class, ignore JSON fields the class
 * lacks, and report empty input or any parse or mapping failure as null rather than throwing.
 * objectToString is the reverse direction, again returning null on failure. GetTime extracts the
 * millisecond number between parentheses and formats it as a padded year-month-day string.
 */
package com.zalrezo.pay.util;

import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectUtil {

    /**
     * 反序列化字符串
     *
     * @param jsonString
     * @param classType
     * @return
     */
    public static Object switchToObject(String jsonString, Class<?> classType) {
        Object ob = null;
        // A null result therefore means empty input, a JSON null, or a failed parse; callers
        // cannot distinguish these.
        if (jsonString == null || jsonString.equals("")) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();

        try {
            // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets server responses carry extra fields that
            // classType does not declare without failing the whole parse.
            mapper.getDeserializationConfig().set(
                    DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            // getBytes with no argument encodes using the platform default charset before Jackson
            // reads the bytes.
            ob = mapper.readValue(jsonString.getBytes(), classType);
        } catch (JsonParseException e) {
            return null;
        } catch (JsonMappingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

        return ob;
    }

    public static String GetTime(String time) {
        // Strings of ten characters or fewer, as well as null and empty strings, are returned
        // unchanged.
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        String timeStr = time;
        if (timeStr.length() > 10) {
            // Expects a form like "/Date(123-0000)/": the text between the parentheses is
            // "123-0000", removing "-0000" leaves "123", which is parsed as epoch milliseconds.
            // Missing parentheses make substring throw StringIndexOutOfBoundsException, and any
            // other suffix makes parseLong throw NumberFormatException.
            String str = timeStr.substring(timeStr.indexOf("(") + 1,
                    timeStr.indexOf(")")).replace("-0000", "");
            Date date = new Date();
            date.setTime(Long.parseLong(str));
            // The pattern has a leading and trailing space, so the result is padded on both sides;
            // formatting uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat(" yyyy-MM-dd ");
            timeStr = format.format(date);
        }
        return timeStr;
    }
    /**
     * 反序列化字符串
     *
     * @param jsonString
     * @param classType
     * @return
     */
    public static Object switchToObjectList(String jsonString, Class<?> classType) {
        // Behaves like switchToObject; a list is produced only when classType is itself an array
        // or collection type.
        ObjectMapper mapper = new ObjectMapper();
        Object ob = null;
        try {
            if (jsonString == null || jsonString.equals("")) {
                return null;
            }

            mapper.getDeserializationConfig().set(
                    DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);

            ob = mapper.readValue(jsonString.getBytes(), classType);
        } catch (JsonParseException e) {
            return null;
        } catch (JsonMappingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

        return ob;
    }

/**
 * 序列化对象
 * @param ob
 * @return
 */
    public static String objectToString(Object ob) {
        // Returns null when Jackson cannot serialize the object, so callers must check before
        // sending the string.
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(ob);
        } catch (JsonGenerationException e) {
            return null;
        } catch (JsonMappingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}

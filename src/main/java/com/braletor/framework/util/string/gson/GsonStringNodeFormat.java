/*
 * Runs a string through GsonStringNodeFormatItem decoders in list order, so each item's output
 * becomes the next item's input.
 */
package com.braletor.framework.util.string.gson;

import com.braletor.framework.util.string.bean.GsonStringNodeFormatItem;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GsonStringNodeFormat {


    public static String formatToNode(String original,GsonStringNodeFormatItem... items){
        return formatToNode(original,Stream.of(items).collect(Collectors.toList()));
    }


    public static String formatToNode(String original,List<GsonStringNodeFormatItem> items){
        // An empty list or empty varargs array returns the input string unchanged.
        for (GsonStringNodeFormatItem item : items) {
            original = item.decode(original);
        }
        return original;
    }

}

/*
 * Compares two string lists as multisets: both must have the same size and each element must occur
 * equally often in both, in any order.
 */
package com.sytadex.go.utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
    /**
     * 比较两个String的List 的内容是否完全一样的元素
     */
    public static boolean sameElements(List<String> first, List<String> second) {
        if (first == null || second == null || (first.size() != second.size())) {
            return false;
        }

        for (String item : first) {
            // ["a","a","b"] vs ["a","b","b"]: "a" counts 2 and 1, so false; ["a","b"] vs ["b","a"]
            // is true.
            if (Collections.frequency(first, item) != Collections.frequency(second, item)) {
                return false;
            }
        }

        return true;
    }
}

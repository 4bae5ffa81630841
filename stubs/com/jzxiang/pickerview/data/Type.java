// Stand-in for the jzxiang pickerview library's Type (not on Maven Central): which fields a time
// picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /**
     * The library's Type declares further field combinations, and this stub has only ALL.
     */
    ALL
}

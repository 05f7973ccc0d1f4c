// Stand-in: a table row, its values by column name.
package com.adventnet.persistence;

import java.util.HashMap;

public class Row extends HashMap<String, Object> {

    public void set(String column, Object value) {
        put(column, value);
    }
}

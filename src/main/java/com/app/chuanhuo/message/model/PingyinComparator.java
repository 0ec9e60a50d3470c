/*
 * Orders contacts by sortKey, putting "@" before every other key and "#" after every other key,
 * and compares all other keys with String.compareTo. Sort keys must be non-null.
 */
package com.app.chuanhuo.message.model;

import java.util.Comparator;

public class PingyinComparator implements Comparator<ContactsModel> {
    @Override
    public int compare(ContactsModel o1, ContactsModel o2) {
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        }
        // "@" sorts first, "#" sorts last
        if (o1.getSortKey().equals("@")
                || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#")
                || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }
}

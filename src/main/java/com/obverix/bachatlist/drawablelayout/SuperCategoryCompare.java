/*
 * Orders SuperCategory objects by name with String.compareTo, which is case-sensitive and
 * lexicographic.
 */
package com.obverix.bachatlist.drawablelayout;

import com.obverix.bachatlist.home.createlist.SuperCategory;

import java.util.Comparator;

class SuperCategoryCompare implements Comparator<SuperCategory> {
    @Override
    public int compare(SuperCategory lhs, SuperCategory rhs) {
        return lhs.getSuperCategoryName().compareTo(rhs.getSuperCategoryName());
    }
}

/*
 * Orders super categories by name using case-sensitive String.compareTo; a null name throws.
 */
package com.obverix.bachatlist.home.createlist;

import java.util.Comparator;

class SuperCategoryNameComparator implements Comparator<SuperCategory> {
    @Override
    public int compare(SuperCategory o1, SuperCategory o2) {
        return o1.getSuperCategoryName().compareTo(o2.getSuperCategoryName());
    }
}

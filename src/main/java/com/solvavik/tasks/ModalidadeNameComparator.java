/*
 * Orders Modalidade items alphabetically by mNome, ignoring case; a null mNome on either side
 * throws a NullPointerException.
 */
package com.solvavik.tasks;

import com.solvavik.models.Modalidade;

import java.util.Comparator;

class ModalidadeNameComparator implements Comparator<Modalidade>{
    
    public int compareByName(Modalidade lhs, Modalidade rhs){
        return lhs.mNome.compareToIgnoreCase(rhs.mNome);
    }

    public int compare(Modalidade lhs, Modalidade rhs) {
        return compareByName(lhs,rhs);
    }
}

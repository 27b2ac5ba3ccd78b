package com.solvavik.helper;

import com.solvavik.models.Dia;

import java.util.Comparator;

 /**
  * Orders Dia objects by mDateLong; equal dates compare as 0.
  */
 class DiaDateComparator implements Comparator {

    public int compareByDate(Dia dia1, Dia dia2) {
        if (dia1.mDateLong < dia2.mDateLong)
            return -1;
        else if (dia1.mDateLong == dia2.mDateLong)
            return 0;
        else
            return 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((Dia) o1, (Dia) o2);
    }
}

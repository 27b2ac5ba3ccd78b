package com.solvavik.helper;

import com.solvavik.models.Dia;

import java.util.Comparator;

 /**
  * Orders Dia objects by mDateLong. It never returns 0, so equal dates compare as greater in both
  * directions.
  */
 class DiaDateComparator implements Comparator {

    public int compareByDate(Dia dia1, Dia dia2) {
        if (dia1.mDateLong < dia2.mDateLong)
            return -1;
        else
            return 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((Dia) o1, (Dia) o2);
    }
}

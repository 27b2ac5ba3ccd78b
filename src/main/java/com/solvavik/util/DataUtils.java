/*
 * Holds static data helpers: comma-joining arrays, wiping stored data for given university ids,
 * and checking whether an event has universities stored.
 */
package com.solvavik.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvavik.general.KnApplication;
import com.solvavik.models.Alojamento;
import com.solvavik.models.Evento;
import com.solvavik.models.Festa;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Modalidade;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;

import java.util.List;

public class DataUtils {
  
  /**
   * Joins elements with String concatenation and no spaces: {1, 2, 3} gives "1,2,3", an empty
   * array gives "" and null elements appear as "null".
   */
  public static String joinWithCommas(Object[] array) {
    String joined = "";
    for (int i = 0; i < array.length; ++i) {
      joined += array[i];
      if (i < array.length - 1)
        joined += ",";
    }
    return joined;
  }
  
  // Removes all current items from the database
  public static void clearAllData(String universityIds) {
    // Without an application context nothing is cleared, including the downloaded flag.
    Context context = KnApplication.getInstance().getApplicationContext();
    if (context != null) {
      // Reset
      AppPreferences.setDataDownloaded(context, false);
      // Clear everything from the DB
      Evento.clearDatabase(universityIds);
      // Each model clears its rows for the same id string, and universities are cleared by their
      // own ids.
      Ginasio.clearDatabase(universityIds);
      Alojamento.clearDatabase(universityIds);
      Festa.clearDatabase(universityIds);
      Modalidade.clearDatabase(universityIds);
      Universidade.clearDatabaseById(universityIds);
      // Marking types are cleared with no id filter, so every row goes, whatever ids are passed.
      TipoMarcacao.clearDatabase();
    }
  }
  
  /**
   * An empty or null event id returns false without a database query. Otherwise it is true only
   * when the list is non-null and holds at least one university.
   */
  public static boolean hasUniversities(String evtId) {
    if (TextUtils.isEmpty(evtId))
      return false;
    
    List<Universidade> universidades = Universidade.getAllFromDatabase(evtId);
    return universidades != null && universidades.size() > 0;
  }
}

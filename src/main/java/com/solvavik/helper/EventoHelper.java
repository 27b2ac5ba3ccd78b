/*
 * Holds an eagerly created singleton list of Evento objects and finds entries in it by event id
 * with linear scans.
 */
package com.solvavik.helper;

import com.solvavik.models.Evento;

import java.util.ArrayList;
import java.util.List;

public class EventoHelper {

    private List<Evento> eventos = new ArrayList<>();
    private static final EventoHelper instance = new EventoHelper();

    private EventoHelper(){
    }

    public static synchronized EventoHelper getInstance()
    {
        return instance;
    }

    public void reset ( )
    {
    }

    /**
     * Returns the database version of the local event whose id equals the given server event's id.
     * Returns 0 when none matches.
     */
    public int getDbVersion (Evento evtServer)
    {
        if (eventos != null)
        {
            for (Evento evt : eventos)
            {
                if (evtServer.getEvtId().equals(evt.getEvtId())) return evt.getDbVersion();
            }
        }

        return 0;
    }

    public Evento getEventoById (String id)
    {
        if (eventos != null)
        {
            for (Evento evt : eventos)
            {
                if (evt.getEvtId().equals(id)) return evt;
            }
        }

        return null;
    }

    public List<Evento> getEventos()
    {
        return eventos;
    }
}

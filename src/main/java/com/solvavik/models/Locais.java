/*
 * Parses a JSON array of map locations into four typed lists: gyms, lodgings, parties and
 * partners. createLocais picks each entry's type from the marker key it contains and hands it to
 * the matching build method. It keeps only entries that build without error, and the getters then
 * return these live lists. After parsing, the gyms are sorted by tab title and numbered, so their
 * positions are valid only once createLocais has run.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Locais {

    /**
     * Filled only by createLocais, which appends, so a second call adds to the existing entries.
     */
    private List<Ginasio> mGinasios = new ArrayList<>();
    private List<Alojamento> mAlojamentos = new ArrayList<>();
    private List<Festa> mFestas = new ArrayList<>();
    private List<Parceiro> mParceiros = new ArrayList<>();

    private static final String FIELD_LATITUDE = "latitude";
    private static final String FIELD_LONGITUDE = "longitude";
    private static final String FIELD_IMAGE_ID = "imagens";
    private static final String FIELD_ENDERECO = "endereco";
    private static final String FIELD_ALOJAMENTO_ALOJAMENTO = "alojamento";
    private static final String FIELD_ALOJAMENTO_TITULO = "titulo";
    private static final String FIELD_UNIVERSIDADES = "universidades";
    private static final String FIELD_FESTAS_FESTA = "festa";
    private static final String FIELD_FESTAS_BEBIDAS = "bebidas";
    private static final String FIELD_FESTAS_ATRACOES = "atracoes";
    private static final String FIELD_FESTAS_INGRESSO = "ingresso";
    private static final String FIELD_FESTAS_DATA = "data";
    private static final String FIELD_FESTAS_TITULO = "titulo";

    private static final String FIELD_GINASIO_TITULO_CALENDARIO = "titulo_calendario";
    private static final String FIELD_GINASIO_TITULO_DISPLAY = "titulo_aba";
    private static final String FIELD_GINASIO_TITULO_ID = "ID";
    private static final String FIELD_GINASIO_TITULO_CONTATO = "contato";
    private static final String FIELD_GINASIO_MODALIDADES = "modalidades";

    /**
     * Used as the marker key in createLocais; the nested partner object read in buildParceiro has
     * the same key.
     */
    private static final String FIELD_PARCEIRO = "parceiro";
    private static final String FIELD_PARCEIROS_PARCEIRO = "parceiro";
    private static final String FIELD_PARCEIROS_BOTAO = "botao";
    private static final String FIELD_PARCEIROS_NOME = "nome";
    private static final String FIELD_PARCEIROS_LOCAL_IDR = "localIDR";
    private static final String FIELD_PARCEIROS_CATEGORIA = "categoria";
    private static final String FIELD_PARCEIROS_HORARIOS = "horarios";
    private static final String FIELD_PARCEIROS_TELEFONE = "telefone";
    private static final String FIELD_PARCEIRO_PEDIDO = "pedido";

    /**
     * Marker key that identifies a gym entry; it also names the nested object holding the gym's
     * titles and modalities.
     */
    private static final String FIELD_GINASIO_TITULO_CALENDARIO_PRACA = "pracaesportiva";

    public Locais() {

    }

    /**
     * Reads latitude, longitude, endereco and the nested alojamento object, all required. Any
     * exception from them or from later steps returns null, so a bad entry is dropped as a whole.
     * Coordinates are kept as strings exactly as sent.
     */
    public static Alojamento buildAlojamento(final JSONObject object) {
        Alojamento alojamento = null;
        try {
            alojamento = new Alojamento();
            alojamento.mLat = object.getString(FIELD_LATITUDE);
            alojamento.mLong = object.getString(FIELD_LONGITUDE);
            alojamento.mAddress = object.getString(FIELD_ENDERECO);

            JSONObject jsonObj = object.getJSONObject(FIELD_ALOJAMENTO_ALOJAMENTO);
            if (jsonObj != null) {
                alojamento.mTitle = jsonObj.getString(FIELD_ALOJAMENTO_TITULO);
            }

            // Only the first image id in imagens is kept; a missing key or empty array leaves
            // mImageId unset.
            if (object.has(FIELD_IMAGE_ID)) {

                final JSONArray imgArray = object.getJSONArray(FIELD_IMAGE_ID);
                if (imgArray != null && imgArray.length() > 0) {
                    alojamento.mImageId = imgArray.getString(0);
                }
            }

            // University ids come from the nested alojamento object, not the outer entry, and are
            // added one by one through addId.
            if (jsonObj.has(FIELD_UNIVERSIDADES)) {
                final JSONArray universidades = jsonObj.getJSONArray(FIELD_UNIVERSIDADES);
                if (universidades != null && universidades.length() > 0) {
                    for (int i = 0; i < universidades.length(); i++) {
                        final String universidadeId = universidades.getString(i);
                        alojamento.addId(universidadeId);
                    }
                }
            }
        } catch (final Exception e) {
            alojamento = null;
        }
        return alojamento;
    }

    /**
     * Same all-or-nothing parsing as buildAlojamento. Every field of the nested festa object is
     * required, and its data value becomes the subtitle rather than a separate date field.
     */
    public static Festa buildFesta(final JSONObject object) {
        Festa festa = null;
        try {
            festa = new Festa();
            festa.mLat = object.getString(FIELD_LATITUDE);
            festa.mLong = object.getString(FIELD_LONGITUDE);
            festa.mAddress = object.getString(FIELD_ENDERECO);

            final JSONObject jsonObj = object.getJSONObject(FIELD_FESTAS_FESTA);
            if (jsonObj != null) {
                festa.mTitle = jsonObj.getString(FIELD_FESTAS_TITULO);
                festa.mBebidas = jsonObj.getString(FIELD_FESTAS_BEBIDAS);
                festa.mAtracoes = jsonObj.getString(FIELD_FESTAS_ATRACOES);
                festa.mIngresso = jsonObj.getString(FIELD_FESTAS_INGRESSO);
                festa.mSubtitle = jsonObj.getString(FIELD_FESTAS_DATA);
            }

            if (object.has(FIELD_IMAGE_ID)) {

                final JSONArray imgArray = object.getJSONArray(FIELD_IMAGE_ID);
                if (imgArray != null && imgArray.length() > 0) {
                    festa.mImageId = imgArray.getString(0);
                }
            }
        } catch (final Exception e) {
            festa = null;
        }
        return festa;
    }

    /**
     * The nested pracaesportiva object supplies both the calendar title, stored as mTitle, and the
     * tab title mPracasDisplay that createLocais later sorts by.
     */
    private Ginasio buildGinasio(final JSONObject object) {
        Ginasio ginasio = null;
        try {
            ginasio = new Ginasio();
            ginasio.mLat = object.getString(FIELD_LATITUDE);
            ginasio.mLong = object.getString(FIELD_LONGITUDE);
            ginasio.mAddress = object.getString(FIELD_ENDERECO);

            final JSONObject jsonObj = object.getJSONObject(FIELD_GINASIO_TITULO_CALENDARIO_PRACA);
            if (jsonObj != null) {
                ginasio.mTitle = jsonObj.getString(FIELD_GINASIO_TITULO_CALENDARIO);
                ginasio.mPracasDisplay = jsonObj.getString(FIELD_GINASIO_TITULO_DISPLAY);
            }

            // Contact and image are optional; a missing key just leaves the field unset.
            if (object.has(FIELD_GINASIO_TITULO_CONTATO)) {
                ginasio.mPhone = object.getString(FIELD_GINASIO_TITULO_CONTATO);
            }

            if (object.has(FIELD_IMAGE_ID)) {
                final JSONArray imgArray = object.getJSONArray(FIELD_IMAGE_ID);
                if (imgArray != null && imgArray.length() > 0) {
                    ginasio.mImageId = imgArray.getString(0);
                }
            }

            // The gym ID is read with getInt, so a value that is not numeric throws and drops the
            // gym. A numeric 12 is stored as the string "12" in mIds.
            if (object.has(FIELD_GINASIO_TITULO_ID)) {
                final String id = String.valueOf(object.getInt(FIELD_GINASIO_TITULO_ID));
                ginasio.mIds.add(id);
            }

            // Modality ids, like the titles, come from the nested pracaesportiva object rather
            // than the outer entry.
            if (jsonObj.has(FIELD_GINASIO_MODALIDADES)) {
                final JSONArray modalidades = jsonObj.getJSONArray(FIELD_GINASIO_MODALIDADES);
                if (modalidades != null && modalidades.length() > 0) {
                    for (int i = 0; i < modalidades.length(); i++) {
                        final String modalidade = modalidades.getString(i);
                        ginasio.addModalidadeId(modalidade);
                    }
                }
            }
        } catch (final Exception e) {
            ginasio = null;
        }
        return ginasio;
    }

    /**
     * Every nested partner field except botao is required; nome becomes the title and telefone the
     * phone. A failure anywhere returns null.
     */
    private Parceiro buildParceiro(final JSONObject object) {
        Parceiro parceiro = null;
        try {
            parceiro = new Parceiro();
            parceiro.mLat = object.getString(FIELD_LATITUDE);
            parceiro.mLong = object.getString(FIELD_LONGITUDE);
            parceiro.mAddress = object.getString(FIELD_ENDERECO);
            if (object.has(FIELD_IMAGE_ID)) {
                final JSONArray imgArray = object.getJSONArray(FIELD_IMAGE_ID);
                if (imgArray != null && imgArray.length() > 0) {
                    parceiro.mImageId = imgArray.getString(0);
                }
            }

            JSONObject jsonObj = object.getJSONObject(FIELD_PARCEIROS_PARCEIRO);
            if (jsonObj != null) {
                parceiro.mTitle = jsonObj.getString(FIELD_PARCEIROS_NOME);
                parceiro.mLocalIDR = jsonObj.getString(FIELD_PARCEIROS_LOCAL_IDR);
                parceiro.mHorarios = jsonObj.getString(FIELD_PARCEIROS_HORARIOS);
                parceiro.mCategoria = jsonObj.getString(FIELD_PARCEIROS_CATEGORIA);
                parceiro.mPhone = jsonObj.getString(FIELD_PARCEIROS_TELEFONE);
                parceiro.mPedido = jsonObj.getString(FIELD_PARCEIRO_PEDIDO);
                if (jsonObj.has(FIELD_PARCEIROS_BOTAO)) {
                    parceiro.mBotao = jsonObj.getString(FIELD_PARCEIROS_BOTAO);
                }
            }

        } catch (final Exception e) {
            parceiro = null;
        }
        return parceiro;
    }

    /**
     * Declared to throw because getJSONObject(i) throws when an element is not an object. That
     * aborts the loop and leaves the entries parsed so far in the lists, unsorted.
     */
    public void createLocais(final JSONArray locais) throws JSONException {
        if (locais != null) {

            for (int i = 0; i < locais.length(); i++) {

                final JSONObject localJson = locais.getJSONObject(i);
                Local local = null;

                // The keys are checked in this order, so an entry carrying several marker keys is
                // classed by the first match, with a gym winning over lodging, party and partner.
                // Entries with none of the keys are ignored.
                if (localJson.has(FIELD_GINASIO_TITULO_CALENDARIO_PRACA)) {
                    local = buildGinasio(localJson);
                    // A null from a builder means the entry failed to parse, and it is skipped
                    // without error.
                    if (local != null) {
                        mGinasios.add((Ginasio) local);
                    }
                } else if (localJson.has(FIELD_ALOJAMENTO_ALOJAMENTO)) {
                    local = buildAlojamento(localJson);
                    if (local != null) {
                        mAlojamentos.add((Alojamento) local);
                    }
                } else if (localJson.has(FIELD_FESTAS_FESTA)) {
                    local = buildFesta(localJson);
                    if (local != null) {
                        mFestas.add((Festa) local);
                    }
                } else if (localJson.has(FIELD_PARCEIRO)) {
                    local = buildParceiro(localJson);
                    if (local != null) {
                        mParceiros.add((Parceiro) local);
                    }
                }
            }

            if (mGinasios != null) {
                // Case-insensitive order by tab title; tab titles "b" and "A" come out as "A",
                // "b".
                Collections.sort(mGinasios, new Comparator<Ginasio>() {

                    @Override
                    public int compare(final Ginasio g0, final Ginasio g1) {
                        return g0.mPracasDisplay.compareToIgnoreCase(g1.mPracasDisplay);
                    }
                });

                // Each gym's mAbsolutePosition becomes its index after sorting, e.g. 0 for "A" and
                // 1 for "b". It must be set after the sort and is recomputed over the whole list
                // on every call.
                int position = 0;
                for (final Ginasio ginasio : mGinasios) {
                    ginasio.mAbsolutePosition = position;
                    position++;
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this instance.
     */
    public List<Ginasio> getGinasios() {
        return mGinasios;
    }

    public List<Alojamento> getAlojamentos() {
        return mAlojamentos;
    }

    public List<Festa> getFestas() {
        return mFestas;
    }

    public List<Parceiro> getParceiros() {
        return mParceiros;
    }

}

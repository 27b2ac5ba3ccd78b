package com.solvavik.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Representação para um dia de competição. Possui uma data no formato de String e uma lista de
 * jogos marcados para acontecer nela.
 */
public class Dia {

    /**
     * Milliseconds of the day, used to sort days.
     */
    public long mDateLong;
    public String mDateString;
    public ArrayList<DisplayJogo> mJogos = new ArrayList<>();

    /**
     * Construtor default.
     */
    public Dia() {
    }

    /**
     * Associa uma Date ao mData. A informação de dia da semana é adicionada para exibição.
     *
     * @param date Data a ser convertida
     */
    public void addDate(Date date) {
        //pega o tempo em milisegundos, usado para ordenação
        this.mDateLong = date.getTime();

        //pega o dia da semana para gerar string
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int diaSemana = calendar.get(Calendar.DAY_OF_WEEK);

        String diaTitulo = "";
        switch (diaSemana) {
            case Calendar.SUNDAY:
                diaTitulo = "DOMINGO";
                break;
            case Calendar.MONDAY:
                diaTitulo = "SEGUNDA-FEIRA";
                break;
            case Calendar.TUESDAY:
                diaTitulo = "TERÇA-FEIRA";
                break;
            case Calendar.WEDNESDAY:
                diaTitulo = "QUARTA-FEIRA";
                break;
            case Calendar.THURSDAY:
                diaTitulo = "QUINTA-FEIRA";
                break;
            case Calendar.FRIDAY:
                diaTitulo = "SEXTA-FEIRA";
                break;
            case Calendar.SATURDAY:
                diaTitulo = "SÁBADO";
                break;
        }

        //Formatando data
        Locale ptBr = new Locale("pt", "BR");
        this.mDateString = diaTitulo + new SimpleDateFormat(" - dd 'de' MMMM ", ptBr).format(date);
    }

    public void addJogo(DisplayJogo jogo) {
        if (this.mJogos != null) {
            this.mJogos.add(jogo);
        }
    }

}

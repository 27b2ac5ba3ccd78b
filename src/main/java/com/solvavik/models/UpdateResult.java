/*
 * Holds update information as raw strings. Each getter parses its field and returns a sentinel
 * (-1, -1.0f or NORMAL) when the value is null or unparseable.
 */
package com.solvavik.models;

public class UpdateResult {
	
	public enum UpdateTypes {
		CRITICA,
		NORMAL,
		RESET
	}
	private String ID;
	private String eventoID;
	private String versao;
	private String tipo;
	private String dbVersion;
	
	public int getDbVersion() {
		try {
			return Integer.parseInt(dbVersion);
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	public int getEventoID() {
		try {
			return Integer.parseInt(eventoID);
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	public int getID() {
		try {
			return Integer.parseInt(ID);
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	public UpdateTypes getTipo() {
		try {
			// The number is used as an index in enum order, so "0" gives CRITICA, "1" NORMAL and
			// "2" RESET. "3" or "x" fall to NORMAL.
			return UpdateTypes.values()[Integer.parseInt(tipo)];
		}
		catch (Exception e) {
			return UpdateTypes.NORMAL;
		}
	}
	
	public float getVersao() {
		try {
			return Float.parseFloat(versao);
		}
		catch (Exception e) {
			return -1.0f;
		}
	}
}

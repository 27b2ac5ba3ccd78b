/*
 * ActiveAndroid model of a Local subtype stored in the "Festa" table, adding ingresso, atracoes
 * and bebidas columns. insertAll replaces an event's rows inside one transaction, and
 * getAllFromDatabase reads them back ordered by subtitle. getTitle and getSubTitle give a label
 * and a value for positions 1 to 4 that correspond by index.
 */
package com.solvavik.models;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.util.DateUtils;

import java.util.List;

@Table(name = "Festa")
public class Festa extends Local {
	
	@Column(name = "ingresso")
	public String mIngresso;

	@Column(name = "atracoes")
	public String mAtracoes;
	
	@Column(name = "bebidas")
	public String mBebidas;
	
	public Festa() {
		super();
	}
	
	/**
	 * There is no ingresso parameter, so mIngresso keeps its default unless assigned directly.
	 */
	public Festa(String eventId, String title, String subtitle, String address, String latitude, String longitude, 
			String image, String externalUrl, String bebida, String atracoes) {
		super(eventId, title, subtitle, address, latitude, longitude, image, externalUrl);
		
		mBebidas = bebida;
		mAtracoes = atracoes;
	}
	
	public static void clearDatabase() {
		new Delete().from(Festa.class).execute();
	}
	
	public static void clearDatabase(String eventId) {
		new Delete().from(Festa.class).where("event_id = ?", eventId).execute();
	}
	
	/**
	 * Sorts on the raw stored subtitle text, not the reformatted date shown by getSubtitle.
	 */
	public static List<Festa> getAllFromDatabase(String eventId) {
		return new Select()
			.from(Festa.class)
			.where("event_id = ?", eventId)
			.orderBy("subtitle ASC")
			.execute();
	}
	
	public static void insertAll(List<Festa> festas, String eventId) {
        ActiveAndroid.beginTransaction();
        try {
        	// If anything escapes the try, endTransaction runs without setTransactionSuccessful,
        	// so the deletion rolls back and the old rows stay.
        	clearDatabase(eventId);
            for (Festa festa : festas) {
            	// Forces each row under the event passed in, whatever eventId the object held
            	// before.
            	festa.eventId = eventId;
            	try {
            		// A failing row is skipped, and the rest are still committed.
            		festa.save();
            	} catch (Exception e) {
            		
            	}
            }
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
    }

	public String getAtracoes() {
		return mAtracoes;
	}

	public String getBebidas() {
		return mBebidas;
	}

	public String getIngressoWebUrl() {
		return mIngresso;
	}

	@Override
	public String getSubTitle(int position) {
		// Positions match getTitle: 1 is the address, 2 is mSubtitle formatted as a date, 3 and 4
		// are atracoes and bebidas. Any other position gives "".
		switch (position) {
		case 1:
			return mAddress;
		case 2:
			return DateUtils.formatDateTimeString(mSubtitle);
		case 3:
			return getAtracoes();
		case 4:
			return getBebidas();

		default:
			return "";
		}
	}

	@Override
	public String getSubtitle() {
		return DateUtils.formatDateTimeString(mSubtitle);
	}

	@Override
	public String getTitle(int position) {

		switch (position) {
		case 1:
			return "Endereço";
		case 2:
			return "Data";
		case 3:
			return  "Atrações";
		case 4:
			return  "Bebidas";
		default:
			return "";
		}
	}

	public void setAtracoes(String mAtracoes) {
		this.mAtracoes = mAtracoes;
	}

	public void setBebidas(String mBebidas) {
		this.mBebidas = mBebidas;
	}
}

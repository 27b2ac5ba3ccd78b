/*
 * ActiveAndroid model of a Local subtype in the "Ginasio" table that also keeps two string lists,
 * mIds and mModalidades. The lists are not columns. insertAll joins each list into a comma string
 * column before saving, and getAllFromDatabase splits the strings back after selecting.
 * getModalidades resolves modality IDs to names through ModalidadeHelper for the position-based
 * getTitle and getSubTitle pairs.
 */
package com.solvavik.models;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.util.AppUtils;
import com.solvavik.util.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table(name = "Ginasio")
public class Ginasio extends Local {
	@Column(name = "ids")
	public String mCsvIds;
	@Column(name = "mod_ids")
	public String mCsvModalidades;
	
	@Column(name = "position")
	public int mAbsolutePosition;
	
	@Column(name = "pracas_display")
	public String mPracasDisplay;

	/**
	 * These start as modifiable lists. A load with non-empty CSV replaces them with fixed-size
	 * Arrays.asList views, so addModalidadeId only works on instances built in code or loaded with
	 * empty mod_ids.
	 */
	public List<String> mIds = new ArrayList<String>();
	public List<String> mModalidades = new ArrayList<String>();

	public Ginasio() {
		super();
	}
	
	public Ginasio(String eventId, String title, String subtitle, String address, String latitude, String longitude, 
			String image, String externalUrl, int mAbsolutePosition, String pracasDisplay) {
		super(eventId, title, subtitle, address, latitude, longitude, image, externalUrl);
		this.mAbsolutePosition = mAbsolutePosition;
		this.mPracasDisplay = pracasDisplay;
	}
	
	public static void clearDatabase() {
		new Delete().from(Ginasio.class).execute();
    }
	
	public static void clearDatabase(String eventId) {
		new Delete().from(Ginasio.class).where("event_id = ?", eventId).execute();
    }
	
	public static List<Ginasio> getAllFromDatabase(String eventId) {
		List<Ginasio> ginasios = new Select()
			.from(Ginasio.class)
			.where("event_id = ?", eventId)
			.orderBy("title ASC")
			.execute();
		for(Ginasio ginasio : ginasios) {
			if (!TextUtils.isEmpty(ginasio.mCsvIds)) {
				// The regex also trims spaces around commas. Example: "1, 2 ,3" gives [1, 2, 3].
				// Empty or null CSV keeps the empty list from construction.
				ginasio.mIds = Arrays.asList(ginasio.mCsvIds.split("\\s*,\\s*"));
			}
			
            if (!TextUtils.isEmpty(ginasio.mCsvModalidades)) {
            	ginasio.mModalidades = Arrays.asList(ginasio.mCsvModalidades.split("\\s*,\\s*"));
            }
		}
		
		return ginasios;
    }
	
	public static void insertAll(List<Ginasio> ginasios, String eventId) {
        ActiveAndroid.beginTransaction();
        try {
            // Clearing happens inside the transaction, so the event's old rows are only gone if
            // the commit succeeds.
            clearDatabase(eventId);
            for (Ginasio ginasio : ginasios) {
            	ginasio.eventId = eventId;
            	// Rebuilt from the lists on every insert, so the CSV columns mirror mIds and
            	// mModalidades as they are at save time.
            	ginasio.mCsvIds = DataUtils.joinWithCommas(ginasio.mIds.toArray());
            	ginasio.mCsvModalidades = DataUtils.joinWithCommas(ginasio.mModalidades.toArray());
            	try {
            		ginasio.save();
            	} catch (Exception e) {
            		
            	}
            }
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
    }
	
	public void addModalidadeId(String id) {
		mModalidades.add(id);
	}
	
    /**
     * Unknown modality IDs are skipped; the known names are joined with ", ".
     */
    public String getModalidades() {
        StringBuilder sb = new StringBuilder();

        if (mModalidades != null) {
            int count = 0;

            for (String id : mModalidades) {
                Modalidade modalidade = ModalidadeHelper.getInstance().getModalidadeById(id);

                if (modalidade != null) {
                    // count tracks names actually appended, so skipped IDs leave no stray
                    // separator. Example: IDs [a, x, b] with x unknown give "nameA, nameB".
                    if (count > 0) {
                        sb.append(", ");
                    }

                    sb.append(modalidade.mNome);

                    count++;
                }
            }
        }

        String modalidades = sb.toString().trim();

        // When no ID resolves or the list is empty, AppUtils' not-defined text replaces the empty
        // string.
        if (TextUtils.isEmpty(modalidades)) {
            modalidades = AppUtils.getNotDefinedText();
        }

        return modalidades;
    }
    
    @Override
	public String getSubTitle(int position) {
		// Positions 1 and 2 pair with getTitle's "Endereço" and "Modalidades"; other positions
		// give "".
		switch (position) {
		case 1:
			return mAddress;
		case 2:
			return getModalidades();

		default:
			return "";
		}
	}

	@Override
	public String getSubtitle() {
		return getModalidades();
	}

	@Override
	public String getTitle(int position) {

		switch (position) {
		case 1:
			return "Endereço";
		case 2:
			return "Modalidades";
		default:
			return "";
		}
	}
}

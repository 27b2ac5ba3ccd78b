/*
 * Defines the shared database-backed base for map places. It stores address, string coordinates,
 * phone, titles, image id and event id as columns of the Local table through ActiveAndroid.
 * Subclasses must supply position-dependent title and subtitle text, and LocalTypes maps each
 * place category to a localized label.
 */
package com.solvavik.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;

@Table(name = "Local")
public abstract class Local extends Model {

    /**
     * Coordinates are strings, so a location counts as invalid only when latitude or longitude is
     * exactly "0"; "0.0" does not match.
     */
    private static final String INVALID_LAT_LONG = "0";

    @Column(name = "address")
    public String mAddress;
    @Column(name = "lat")
    public String mLat;
    @Column(name = "long")
    public String mLong;
    @Column(name = "phone")
    public String mPhone;
    @Column(name = "title")
    public String mTitle;
    @Column(name = "subtitle")
    public String mSubtitle;
    @Column(name = "image_id")
    public String mImageId;
    @Column(name = "event_id")
    public String eventId;

    public Local() {
        super();
    }

    public Local(final String title, final String subtitle, final String address, final String lat,
            final String _long, final String phone, final String imageId, final String eventId) {
        mTitle = title;
        mSubtitle = subtitle;
        mAddress = address;
        mLat = lat;
        mLong = _long;
        mPhone = phone;
        mImageId = imageId;
        this.eventId = eventId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getLat() {
        return mLat;
    }

    public String getLong() {
        return mLong;
    }

    /**
     * Position-aware variants let each subclass vary the text by list position; the no-argument
     * getters return the stored columns directly.
     */
    public abstract String getSubTitle(int position);

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public abstract String getTitle(int position);

    public boolean isInvalidLocation() {
        return INVALID_LAT_LONG.equals(mLat) || INVALID_LAT_LONG.equals(mLong);
    }

    public enum LocalTypes {
        JOGOS(R.string.local_jogos),
        ALOJAS(R.string.local_alojas),
        PARCEIROS(R.string.local_parceiros),
        FESTAS(R.string.local_festas);

        private int mTitleId;

        LocalTypes(final int id) {
            mTitleId = id;
        }

        /**
         * Looks the string up on each call, so the label follows the current resources.
         */
        public String getTitle() {
            return KnApplication.getStringById(mTitleId);
        }
    }
}

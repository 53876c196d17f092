/*
 * Carries one coupon's details as plain strings. Gson fills it from JSON through the
 * SerializedName keys, and it travels between Android components as a Parcelable. Every field
 * stays a String, dates and counts included, so nothing is parsed or validated here and any value
 * may be null. writeToParcel and the private Parcel constructor form a pair: the constructor must
 * read the eighteen strings back in exactly the order they were written. CREATOR is the entry
 * point Android uses to reach that constructor.
 */
package com.briroza.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>CouponData, this class is holding the coupon data info.
 */
public class CouponData implements Parcelable {

    /**
     * <p>name = Name of the coupon.
     */
    @SerializedName("name")
    private String mName;

    /**
     * <p>code = Coupon code
     */
    @SerializedName("code")
    private String mCode;

    /**
     * <p>barCode = Bar code
     */
    private String mBarCode;

    /**
     * <p>description = Offered description
     */
    @SerializedName("offerdesc")
    private String mDescription;

    /**
     * <p>couponImageUrl = Image URL for Coupon
     */
    @SerializedName("offerImageURL")
    private String mCouponImageUrl;

    /**
     * <p>barcodeImageUrl = Image URL for barcode
     */
    @SerializedName("offerBarCodeImageURL")
    private String mBarcodeImageUrl;

    /**
     * <p>creationDate = Coupon creation date
     */
    @SerializedName("createdAt")
    private String mCreationDate;

    /**
     * <p>docType = Document type
     */
    @SerializedName("docType")
    private String mDocType;

    /**
     * <p>type = Type of the coupon
     */
    @SerializedName("type")
    private String mType;

    /**
     * <p>hasCoupon = Whether it has a coupon
     */
    @SerializedName("hasCoupon")
    private String mHasCoupon;

    /**
     * <p>maxRedemptions = Max redemption
     */
    @SerializedName("maxRedemptions")
    private String mMaxRedemptions;

    /**
     * <p>advertiseUrl = Advertise URL
     */
    @SerializedName("advertImageURL")
    private String mAdvertiseUrl;

    /**
     * <p>startDate = Start date
     */
    @SerializedName("startsAt")
    private String mStartDate;

    /**
     * <p>endDate = End date
     */
    @SerializedName("endsAt")
    private String mEndDate;

    /**
     * <p>state = Coupon state
     */
    @SerializedName("state")
    private String mState;

    /**
     * <p>terms = Terms & Conditions
     */

    @SerializedName("terms")
    private String mTerms;

    /**
     * <p>version = Coupon version
     */
    @SerializedName("version")
    private String mVersion;

    /**
     * <p>issuer = Coupon Issuer
     */
    @SerializedName("Issuer")
    private String mIssuer;

    /**
     * An object built here starts with every field null, and so does any field whose key is absent
     * from the JSON Gson reads.
     */
    public CouponData() {
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(String mCreationDate) {
        this.mCreationDate = mCreationDate;
    }

    public String getDocType() {
        return mDocType;
    }

    public void setDocType(String mDocType) {
        this.mDocType = mDocType;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Returns the raw text of the hasCoupon key without converting it to a boolean, so callers
     * compare the string themselves.
     */
    public String getHasCoupon() {
        return mHasCoupon;
    }

    public void setHasCoupon(String mHasCoupon) {
        this.mHasCoupon = mHasCoupon;
    }

    /**
     * The limit stays a String, so a missing key gives null rather than zero, and callers must
     * parse it before doing arithmetic.
     */
    public String getMaxRedemptions() {
        return mMaxRedemptions;
    }

    public void setMaxRedemptions(String mMaxRedemptions) {
        this.mMaxRedemptions = mMaxRedemptions;
    }

    public String getAdvertiseUrl() {
        return mAdvertiseUrl;
    }

    public void setAdvertiseUrl(String mAdvertiseUrl) {
        this.mAdvertiseUrl = mAdvertiseUrl;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    /**
     * Reads mState, which the JSON key state fills, even though these accessors are named
     * CouponState.
     */
    public String getCouponState() {
        return mState;
    }

    public void setCouponState(String mState) {
        this.mState = mState;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setTerms(String mTerms) {
        this.mTerms = mTerms;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    /**
     * The JSON key for this field is Issuer with a capital I. Gson matches keys case-sensitively,
     * so a lowercase issuer key leaves the field null.
     */
    public String getIssuer() {
        return mIssuer;
    }

    public void setIssuer(String mIssuer) {
        this.mIssuer = mIssuer;
    }

    public String getCouponImageUrl() {
        return mCouponImageUrl;
    }

    public void setCouponImageUrl(String mCouponImageUrl) {
        this.mCouponImageUrl = mCouponImageUrl;
    }

    public String getBarcodeImageUrl() {
        return mBarcodeImageUrl;
    }

    public void setBarcodeImageUrl(String mBarcodeImageUrl) {
        this.mBarcodeImageUrl = mBarcodeImageUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    /**
     * mBarCode has no SerializedName, so under Gson's default naming it only matches a JSON key
     * spelled exactly like the field name itself.
     */
    public String getBarCode() {
        return mBarCode;
    }

    public void setBarCode(String mBarCode) {
        this.mBarCode = mBarCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, which are the
     * special content this bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eighteen fields in a fixed order and ignores flags. That order differs from the
     * declaration order; for example mDescription is third and mBarCode fifth. A new field must go
     * into the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mDescription);
        dest.writeString(mCouponImageUrl);
        dest.writeString(mBarCode);
        dest.writeString(mBarcodeImageUrl);
        dest.writeString(mCreationDate);
        dest.writeString(mDocType);
        dest.writeString(mType);
        dest.writeString(mHasCoupon);
        dest.writeString(mMaxRedemptions);
        dest.writeString(mAdvertiseUrl);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeString(mState);
        dest.writeString(mTerms);
        dest.writeString(mVersion);
        dest.writeString(mIssuer);
    }

    /**
     * Reads the strings back in write order. If one read is added, dropped or moved, every later
     * field takes its neighbour's value; swapping the first two reads, for example, would put the
     * coupon code into mName.
     */
    private CouponData(Parcel in) {
        mName = in.readString();
        mCode = in.readString();
        mDescription = in.readString();
        mCouponImageUrl = in.readString();
        mBarCode = in.readString();
        mBarcodeImageUrl = in.readString();
        mCreationDate = in.readString();
        mDocType = in.readString();
        mType = in.readString();
        mHasCoupon = in.readString();
        mMaxRedemptions = in.readString();
        mAdvertiseUrl = in.readString();
        mStartDate = in.readString();
        mEndDate = in.readString();
        mState = in.readString();
        mTerms = in.readString();
        mVersion = in.readString();
        mIssuer = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a CouponData from a Parcel.
     * createFromParcel delegates to the private constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<CouponData> CREATOR = new Creator<CouponData>() {
        @Override
        public CouponData createFromParcel(Parcel in) {
            return new CouponData(in);
        }

        @Override
        public CouponData[] newArray(int size) {
            return new CouponData[size];
        }
    };

}

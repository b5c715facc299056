/*
 * Holds the fields of one scheduled notification and moves them to and from a Bundle, so they can
 * travel in an alarm's extras and be rebuilt when it fires. convertToBundle writes each field
 * under its own prefixed key, and create reads them back with the same keys. The custom view
 * factory travels as its class name and is loaded again with Class.forName. getId derives an int
 * from the key and the date, so the same pair gives the same id each time.
 */
package com.beldavel.LLNotificationManager;

import android.os.Bundle;

import java.util.Date;

/**
 * One scheduled notification: what the alarm carries in its extras and onReceive shows.
 */
public class LLLocalNotification {

    /**
     * Bundle keys: create must read with the same constants that convertToBundle writes, or the
     * field comes back as its default.
     */
    private static final String KEY = "LLLocalNotification.key";
    private static final String EXTERNAL_ID = "LLLocalNotification.externalId";
    private static final String NOTIFICATION_ICON_NAME = "LLLocalNotification.notificationIconName";
    private static final String VIEW_ICON_NAME = "LLLocalNotification.viewIconName";
    private static final String VIEW_BACKGROUND_TEXTURE_NAME = "LLLocalNotification.viewBackgroundTextureName";
    private static final String TITLE = "LLLocalNotification.title";
    private static final String TITLE_HEX_COLOR = "LLLocalNotification.titleHexColor";
    private static final String TEXT = "LLLocalNotification.text";
    private static final String TEXT_HEX_COLOR = "LLLocalNotification.textHexColor";
    private static final String DATE = "LLLocalNotification.date";
    private static final String APP_BUNDLE_ID = "LLLocalNotification.appBundleId";
    private static final String CUSTOM_VIEW_FACTORY_CLASS = "LLLocalNotification.customViewFactoryClass";

    private final String key;
    private final String externalId;
    private final String notificationIconName;
    private final String viewIconName;
    private final String viewBackgroundTextureName;
    private final String title;
    private final int titleHexColor;
    private final String text;
    private final int textHexColor;
    private final Date date;
    private final String appBundleId;
    /**
     * Not final, because it is set after construction; it stays null when no custom factory is
     * used.
     */
    private Class customViewFactoryClass;

    /**
     * Package-private, so code outside this package gets instances through create.
     */
    LLLocalNotification(String key, String externalId, String notificationIconName, String viewIconName,
                        String viewBackgroundTextureName, String title, int titleHexColor, String text,
                        int textHexColor, Date date, String appBundleId) {
        this.key = key;
        this.externalId = externalId;
        this.notificationIconName = notificationIconName;
        this.viewIconName = viewIconName;
        this.viewBackgroundTextureName = viewBackgroundTextureName;
        this.title = title;
        this.titleHexColor = titleHexColor;
        this.text = text;
        this.textHexColor = textHexColor;
        this.date = date;
        this.appBundleId = appBundleId;
    }

    /**
     * The alarm's id: one for each key and date.
     */
    public int getId() {
        // Key "daily" with a date time of 1000 hashes the string "daily@1000", so the same key on
        // another date gives another id. A null date throws here.
        return (key + "@" + date.getTime()).hashCode();
    }

    public String getKey() {
        return key;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getNotificationIconName() {
        return notificationIconName;
    }

    public String getViewIconName() {
        return viewIconName;
    }

    public String getViewBackgroundTextureName() {
        return viewBackgroundTextureName;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleHexColor() {
        return titleHexColor;
    }

    public String getText() {
        return text;
    }

    public int getTextHexColor() {
        return textHexColor;
    }

    public String getAppBundleId() {
        return appBundleId;
    }

    public Class getCustomViewFactoryClass() {
        return customViewFactoryClass;
    }

    public void setCustomViewFactoryClass(Class customViewFactoryClass) {
        this.customViewFactoryClass = customViewFactoryClass;
    }

    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(EXTERNAL_ID, externalId);
        bundle.putString(NOTIFICATION_ICON_NAME, notificationIconName);
        bundle.putString(VIEW_ICON_NAME, viewIconName);
        bundle.putString(VIEW_BACKGROUND_TEXTURE_NAME, viewBackgroundTextureName);
        bundle.putString(TITLE, title);
        bundle.putInt(TITLE_HEX_COLOR, titleHexColor);
        bundle.putString(TEXT, text);
        bundle.putInt(TEXT_HEX_COLOR, textHexColor);
        // The date travels as milliseconds, and create rebuilds it with new Date.
        bundle.putLong(DATE, date.getTime());
        bundle.putString(APP_BUNDLE_ID, appBundleId);
        // Only the class name fits in the Bundle; without a factory the entry is absent, and
        // create leaves the field null.
        if (customViewFactoryClass != null) {
            bundle.putString(CUSTOM_VIEW_FACTORY_CLASS, customViewFactoryClass.getName());
        }
        return bundle;
    }

    /**
     * Reads a notification back from its bundle. A null bundle or one of another notification gives
     * null values where its entries are missing.
     */
    public static LLLocalNotification create(Bundle bundle) {
        // Replacing null with an empty bundle lets every lookup below return its default instead
        // of throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Bundle's defaults make missing ints 0 and a missing date 0 milliseconds, the epoch.
        LLLocalNotification notification = new LLLocalNotification(
                bundle.getString(KEY),
                bundle.getString(EXTERNAL_ID),
                bundle.getString(NOTIFICATION_ICON_NAME),
                bundle.getString(VIEW_ICON_NAME),
                bundle.getString(VIEW_BACKGROUND_TEXTURE_NAME),
                bundle.getString(TITLE),
                bundle.getInt(TITLE_HEX_COLOR),
                bundle.getString(TEXT),
                bundle.getInt(TEXT_HEX_COLOR),
                new Date(bundle.getLong(DATE)),
                bundle.getString(APP_BUNDLE_ID));
        String factoryName = bundle.getString(CUSTOM_VIEW_FACTORY_CLASS);
        if (factoryName != null) {
            try {
                // Class.forName needs the full binary name, which convertToBundle stored with
                // getName.
                notification.setCustomViewFactoryClass(Class.forName(factoryName));
            } catch (ClassNotFoundException e) {
                // An unknown factory leaves the plain layout.
            }
        }
        return notification;
    }
}

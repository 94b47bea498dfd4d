/*
 * One class plays several roles, chosen by the constructor and recorded in type. In the database
 * role (type 0, from getInstance), source holds the open helper and database holds the
 * SQLiteDatabase that openDatabase obtains. The save, query and getter methods then work on tables
 * such as ad_unit, more_info, final_data and sub_category, and the settings tables are keyed on
 * one row whose id is "1". The other roles reuse the two Object fields: forwarding native ad loads
 * and failures to a mediation listener, clearing finished tasks from a queue, dispatching listener
 * events, holding per-flag event times and inserting buffered offline pings. Every method casts
 * the fields for its own role, so it only works on an instance built for that role.
 */
package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.zzbr;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Objects;

/**
 * Access to the app's SQLite tables. The same class also serves as a callback for
 * several ad and listener paths, selected by {@link #type}.
 */
public final class AppDatabase implements MediationAdLoadCallback, ResultConsumer, ErrorConsumer, SuccessConsumer, DatabaseTask {

    /**
     * Fixed by the constructor: 0 is the database, 3 the native ad callback, 5 the task queue
     * callback and 7 the event times. accept treats 6 as a session error and any other value as a
     * state update.
     */
    public final int type;
    /**
     * The shared database-role instance, created on first use by getInstance.
     */
    public static AppDatabase INSTANCE;
    /**
     * Role data: the DbHelper (0), the mediation listener (3), the queued task (5), the EventFlags
     * (7), or whatever the generic constructor passes.
     */
    public final Object source;
    /**
     * The SQLiteDatabase once openDatabase has run (0), the event listener (3), the TaskQueue (5),
     * or the event times by flag (7). It also holds the payload that accept and apply read.
     */
    public Object database;

    /**
     * Generic form for roles without their own constructor, such as the listener dispatch read by
     * accept and the offline ping read by apply.
     */
    public AppDatabase(Object source, int type, Object database) {
        this.type = type;
        this.source = source;
        this.database = database;
    }

    public AppDatabase(MediationListenerWrapper listener, MediationEventListener eventListener) {
        type = 3;
        source = listener;
        database = eventListener;
    }

    public AppDatabase(TaskQueue queue, QueuedTask task) {
        type = 5;
        database = queue;
        source = task;
    }

    // Keeps one event time per flag, in the order of the flags.
    public AppDatabase(EventFlags flags, SparseArray eventTimes) {
        this.type = 7;
        this.source = flags;
        SparseArray eventTimesByFlag = new SparseArray<>(flags.size());
        for (int i = 0; i < flags.size(); i++) {
            int flag = flags.get(i);
            AnalyticsEventTime eventTime = (AnalyticsEventTime) eventTimes.get(flag);
            // A flag with no event time throws NullPointerException here, so every flag must have
            // one.
            Objects.requireNonNull(eventTime);
            eventTimesByFlag.append(flag, eventTime);
        }
        this.database = eventTimesByFlag;
    }

    public AppDatabase(Context context) {
        type = 0;
        // database stays null here, so openDatabase must run before any query, save or getter.
        source = new DbHelper(context);
    }

    public static AppDatabase getInstance(Context context) {
        // The context is used only on the first call. Later calls return the same instance
        // whatever context they pass.
        if (INSTANCE == null) {
            INSTANCE = new AppDatabase(context);
        }
        return INSTANCE;
    }

    /**
     * Updates row 1 of ad_unit in place and inserts nothing, so that row must already exist for
     * any value to be stored.
     */
    public final void saveAdUnit( AdUnitInfo adUnitInfo ) {

        try {

            ContentValues initialValues = new ContentValues();

            initialValues.put("admob_status", adUnitInfo.getAdmobStatus());
            initialValues.put("fb_status", adUnitInfo.getFbStatus());

            initialValues.put("ads_click_count", adUnitInfo.getAdsClickCount());

            initialValues.put("admob_app_id", adUnitInfo.getAdmobAppId());
            initialValues.put("admob_banner", adUnitInfo.getAdmobBanner());
            initialValues.put("admob_interstitial", adUnitInfo.getAdmobInterstitial());
            initialValues.put("admob_native", adUnitInfo.getAdmobNative());
            initialValues.put("admob_reward", adUnitInfo.getAdmobReward());

            initialValues.put("fb_banner", adUnitInfo.getFbBanner());
            initialValues.put("fb_interstitial", adUnitInfo.getFbInterstitial());
            initialValues.put("fb_native", adUnitInfo.getFbNative());
            initialValues.put("fb_reward", adUnitInfo.getFbReward());

            initialValues.put("admob_app_open", adUnitInfo.getAdmobAppOpen());
            initialValues.put("admob_rewarded_interstitial", adUnitInfo.getAdmobRewardedInterstitial());

            initialValues.put("startapp_status", adUnitInfo.getStartappStatus());
            initialValues.put("startapp_ads_id", adUnitInfo.getStartappAdsId());

            initialValues.put("ironsource_status", adUnitInfo.getIronsourceStatus());
            initialValues.put("ironsource_ads_id", adUnitInfo.getIronsourceAdsId());

            initialValues.put("unity_status", adUnitInfo.getUnityStatus());
            initialValues.put("unity_ads_id", adUnitInfo.getUnityAdsId());

            initialValues.put("force_update", adUnitInfo.getForceUpdate());

            initialValues.put("extra_1", adUnitInfo.getExtra1());
            initialValues.put("extra_2", adUnitInfo.getExtra2());
            initialValues.put("extra_3", adUnitInfo.getExtra3());
            initialValues.put("extra_4", adUnitInfo.getExtra4());
            initialValues.put("extra_5", adUnitInfo.getExtra5());
            initialValues.put("extra_6", adUnitInfo.getExtra6());
            initialValues.put("extra_7", adUnitInfo.getExtra7());
            initialValues.put("extra_8", adUnitInfo.getExtra8());
            initialValues.put("extra_9", adUnitInfo.getExtra9());
            initialValues.put("extra_10", adUnitInfo.getExtra10());

            ((SQLiteDatabase) database).update("ad_unit", initialValues, "ad_id=?", new String[]{"1"});

        } catch ( Exception e ) {

            // Fall back to the base ad columns only.
            ContentValues initialValues = new ContentValues();

            // Any exception from the full update leads here, including one thrown by a getter. An
            // exception from this second update goes to the caller.
            initialValues.put("admob_status", adUnitInfo.getAdmobStatus());
            initialValues.put("fb_status", adUnitInfo.getFbStatus());
            initialValues.put("ads_click_count", adUnitInfo.getAdsClickCount());


            initialValues.put("admob_app_id", adUnitInfo.getAdmobAppId());
            initialValues.put("admob_banner", adUnitInfo.getAdmobBanner());
            initialValues.put("admob_interstitial", adUnitInfo.getAdmobInterstitial());

            initialValues.put("admob_native", adUnitInfo.getAdmobNative());
            initialValues.put("admob_reward", adUnitInfo.getAdmobReward());


            initialValues.put("fb_banner", adUnitInfo.getFbBanner());
            initialValues.put("fb_interstitial", adUnitInfo.getFbInterstitial());
            initialValues.put("fb_native", adUnitInfo.getFbNative());
            initialValues.put("fb_reward", adUnitInfo.getFbReward());

            ((SQLiteDatabase) database).update("ad_unit", initialValues, "ad_id=?", new String[]{"1"});

        }

    }

    /**
     * Each call adds one more_apps row, and the row id that insert returns is discarded.
     */
    public final void insertMoreApp( AppInfo appInfo ) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("app_id", appInfo.getAppId());
        initialValues.put("app_id_manual", appInfo.getAppIdManual());
        initialValues.put("app_title", appInfo.getAppTitle());
        initialValues.put("app_description", appInfo.getAppDescription());
        initialValues.put("app_image", appInfo.getAppImage());
        initialValues.put("app_link", appInfo.getAppLink());
        initialValues.put("app_extra", appInfo.getAppExtra());
        initialValues.put("app_demo", appInfo.getAppDemo());

        ((SQLiteDatabase) database).insert("more_apps", null, initialValues);

    }

    /**
     * Updates row 1 of more_info in place, so the row must already exist.
     */
    public final void saveMoreInfo( MoreInfo moreInfo ) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("developer_name", moreInfo.getDeveloperName());
        initialValues.put("developer_status", moreInfo.getDeveloperStatus());
        initialValues.put("welcome_message", moreInfo.getWelcomeMessage());
        initialValues.put("info_extra", moreInfo.getInfoExtra());
        initialValues.put("info_demo", moreInfo.getInfoDemo());
        initialValues.put("ads_app_name", moreInfo.getAdsAppName());
        initialValues.put("ads_app_link", moreInfo.getAdsAppLink());
        initialValues.put("ads_app_description", moreInfo.getAdsAppDescription());
        initialValues.put("ads_app_extra", moreInfo.getAdsAppExtra());
        ((SQLiteDatabase) database).update("more_info", initialValues, "info_id=?", new String[]{"1"});

    }

    /**
     * True only when the stored favorite, trimmed, is "1": " 1 " counts, "true" does not. final_id
     * must match a row with a non-null favorite, because the first row is read without checking
     * that one exists.
     */
    public final boolean isFavorite( String final_id ) {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT favorite FROM final_data where final_id=?", new String[]{final_id});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return boolValue.trim().equals("1");

    }

    /**
     * The single-value getters share one pattern: select one column from row 1, read the first
     * row, close the cursor and return the value, which may be null. Row 1 must exist; with no row
     * the cursor stays before the first row and getString throws.
     */
    public final String getAdmobNative() {

        String admob_native;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT admob_native FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        admob_native = cursor.getString(0);

        cursor.close();

        return  admob_native;
    }

    /**
     * Same pattern, read with getInt.
     */
    public final int getAdsClickCount() {

        int ads_click_count;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT ads_click_count FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        ads_click_count = cursor.getInt(0);

        cursor.close();

        return  ads_click_count;
    }

    public final String getFbNative() {

        String fb_native;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT fb_native FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        fb_native = cursor.getString(0);

        cursor.close();

        return  fb_native;
    }

    /**
     * Same pattern for extra_1 in ad_unit.
     */
    public final String getExtra1() {

        String extra_1;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT extra_1 FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        extra_1 = cursor.getString(0);

        cursor.close();

        return  extra_1;

    }

    /**
     * Same pattern, but from row 1 of more_info.
     */
    public final String getAdsAppExtra() {

        String ads_app_extra;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT ads_app_extra FROM more_info"+" WHERE info_id=?", new String[]{"1"});

        cursor.moveToFirst();

        ads_app_extra = cursor.getString(0);

        cursor.close();

        return  ads_app_extra;
    }

    public final String getFbInterstitial() {

        String fb_interstitial;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT fb_interstitial FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        fb_interstitial = cursor.getString(0);

        cursor.close();

        return  fb_interstitial;
    }

    /**
     * A status counts as on only for the exact string "1". There is no trim as in isFavorite, so "
     * 1" reads as off, and a NULL status throws NullPointerException.
     */
    public final boolean isAdmobEnabled() {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT admob_status FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return  boolValue.equals("1");

    }

    /**
     * Same exact "1" test, on startapp_status.
     */
    public final boolean isStartappEnabled() {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT startapp_status FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return  boolValue.equals("1");

    }

    public final String getStartappAdsId() {

        String startapp_ads_id;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT startapp_ads_id FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        startapp_ads_id = cursor.getString(0);

        cursor.close();

        return  startapp_ads_id;
    }

    /**
     * Same exact "1" test, on ironsource_status.
     */
    public final boolean isIronsourceEnabled() {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT ironsource_status FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return  boolValue.equals("1");

    }

    /**
     * Type 7 role: reads the flag from the EventFlags held in source.
     */
    public final boolean hasEventFlag( int flag ) {

        return ((EventFlags) source).flags.get(flag);

    }

    /**
     * Same exact "1" test, on unity_status.
     */
    public final boolean isUnityEnabled() {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT unity_status FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return  boolValue.equals("1");

    }

    /**
     * Gets the writable database through the helper and keeps it in database; every query, save
     * and getter needs this first.
     */
    public final void openDatabase() {

        SQLiteOpenHelper dbHelper = ( SQLiteOpenHelper )source;

        database = dbHelper.getWritableDatabase();

    }

    /**
     * Returns an open cursor that the caller must close. With an empty query_text every joined row
     * comes back. Otherwise the text, wrapped in % on both sides, is bound to all seven LIKE
     * placeholders, so a row matches when any listed column contains it. % or _ typed by the user
     * act as LIKE wildcards. Items with no matching main_category row are dropped by the inner
     * join.
     */
    public final Cursor queryAllFinalData( String query_text ) {

        String queryAllFinalData = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title, main_category.main_manual_id, main_category.main_image FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id";

        // Sorted by the category's manual id first, then by the item's manual id.
        String orderBy = "main_category.main_manual_id, final_data.final_manual_id ASC";

        Cursor cursor;

        if ( query_text.equals("") ) {
            cursor = ((SQLiteDatabase) database).rawQuery(queryAllFinalData+" ORDER BY "+orderBy, null);
        } else {
            queryAllFinalData += " WHERE final_data.final_title LIKE ? OR "
                    +"final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR "
                    +"final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR "
                    +"final_data.final_status LIKE ?";

            cursor = ((SQLiteDatabase) database).rawQuery(queryAllFinalData+" ORDER BY "+orderBy, new String[]{"%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%"});
        }

        return cursor;
    }

    /**
     * In SQLite, "limit ?, ?" means offset then count, so page is a row offset, not a page number:
     * page 20 with limitCount 10 returns rows 21 to 30. Values bind in placeholder order, so in
     * the search case the seven terms come before offset and count.
     */
    public final Cursor queryFinalData( int page, int limitCount, String query_text ) {

        String queryFinalData = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id";

        String orderBy = "final_data.final_id ASC";

        Cursor cursor;

        if ( query_text.equals("") ) {
            cursor = ((SQLiteDatabase) database).rawQuery(queryFinalData+" ORDER BY "+orderBy+" limit ? , ?", new String[]{String.valueOf(page), String.valueOf(limitCount)});
        } else {
            queryFinalData += " where final_data.final_title LIKE ? OR "
                    +"final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR "
                    +"final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR "
                    +"final_data.final_status LIKE ?";

            cursor = ((SQLiteDatabase) database).rawQuery(queryFinalData+" ORDER BY "+orderBy+" limit ? , ?", new String[]{"%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", String.valueOf(page), String.valueOf(limitCount)});
        }

        return cursor;
    }

    /**
     * The parentheses keep the main_id test on every LIKE branch; without them a title match from
     * another category would also be returned.
     */
    public final Cursor querySubCategories( String main_id, String query_text ) {

        Cursor cursor;

        if ( query_text.equals("") ) {
            cursor = ((SQLiteDatabase) database).rawQuery("SELECT * FROM sub_category where main_id=? ORDER BY sub_manual_id ASC ", new String[]{main_id});
        } else {
            cursor = ((SQLiteDatabase) database).rawQuery("SELECT * FROM sub_category where (main_id=?) AND (sub_title LIKE ? OR sub_description LIKE ? OR sub_header LIKE ?) ORDER BY sub_manual_id ASC", new String[]{main_id, "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%"});
        }

        return cursor;

    }

    /**
     * Same offset-and-count paging as queryFinalData, limited to one main and sub category;
     * current_page is the row offset.
     */
    public final Cursor queryFinalDataByMain( String main_id, String sub_id, int current_page, int limitCount, String query_text ) {

        Cursor cursor;

        if ( query_text.equals("") ) {
            cursor = ((SQLiteDatabase) database).rawQuery("SELECT * FROM final_data where main_id=? AND sub_id=? ORDER BY final_manual_id ASC limit ? , ?", new String[]{main_id, sub_id, String.valueOf(current_page), String.valueOf(limitCount)});
        } else {
            cursor = ((SQLiteDatabase) database).rawQuery("SELECT * FROM final_data where (main_id=?) AND (sub_id=?) AND (final_title LIKE ? OR "
                    +"final_description LIKE ? OR final_header LIKE ? OR "
                    +"final_demo LIKE ? OR final_extra LIKE ? OR final_data LIKE ? OR "
                    +"final_status LIKE ?) ORDER BY final_manual_id ASC limit ? , ?", new String[]{main_id, sub_id, "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", "%"+query_text+"%", String.valueOf(current_page), String.valueOf(limitCount)});
        }

        return cursor;

    }

    /**
     * A cursor over every more_apps row, in no set order, left open for the caller.
     */
    public final Cursor getMoreApps() {
        return ((SQLiteDatabase) database).rawQuery("SELECT * FROM more_apps", null);
    }

    public final String getDeveloperName() {

        String developer_name;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT developer_name FROM more_info"+" WHERE info_id=?", new String[]{"1"});

        cursor.moveToFirst();

        developer_name = cursor.getString(0);

        cursor.close();

        return  developer_name;
    }

    public final String getDeveloperStatus() {

        String developer_status;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT developer_Status FROM more_info"+" WHERE info_id=?", new String[]{"1"});

        cursor.moveToFirst();

        developer_status = cursor.getString(0);

        cursor.close();

        return  developer_status;
    }

    /**
     * Same single-value pattern, from row 1 of update_menu.
     */
    public final String getDbVersionName() {

        String db_version_name;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT db_version_name FROM update_menu WHERE version_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        db_version_name = cursor.getString(0);

        cursor.close();

        return  db_version_name;
    }

    /**
     * Same exact "1" test, on fb_status.
     */
    public final boolean isFbEnabled() {

        String boolValue;

        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT fb_status FROM ad_unit"+" WHERE ad_id = ?", new String[]{"1"});

        cursor.moveToFirst();

        boolValue = cursor.getString(0);

        cursor.close();

        return  boolValue.equals("1");

    }

    /**
     * Stores favorite_value as given; isFavorite later treats only a trimmed "1" as a favorite.
     */
    public final void updateFavorite( String favorite_value, String final_id ) {

        ((SQLiteDatabase) database).execSQL("UPDATE final_data SET favorite=? WHERE final_id=?",
                new String[]{favorite_value, final_id});

    }

    /**
     * Does nothing before openDatabase. After closing, the instance keeps the closed handle until
     * openDatabase is called again.
     */
    public final void closeDatabase() {
        if ( database != null ) {
            ( (SQLiteDatabase) database ).close();
        }
    }

    /**
     * Mediation role: reports the converted error to the listener in source. A RemoteException is
     * logged and not rethrown.
     */
    @Override
    public final void onFailure( AdError adError ) {
        try {
            ( ( MediationListenerWrapper )source ).reportFailure(adError.zza());
        } catch (RemoteException e) {
            AdLogger.logException("", e);
        }
    }

    @Override
    public final void onFailure(String message) {
        // Wraps the message with code 0 and domain "undefined" and reports it through the overload
        // above.
        onFailure(new AdError(0, message, "undefined"));
    }

    /**
     * A null ad is reported as a failure and the method returns null. Otherwise the ad is wrapped
     * and reported as loaded, and a callback on the event listener from database is returned even
     * if that report failed remotely.
     */
    @Override
    public final Object onSuccess(Object obj) {
        UnifiedNativeAdMapper mappedUnifiedNativeAd = (UnifiedNativeAdMapper) obj;
        if (mappedUnifiedNativeAd == null) {
            AdLogger.logWarning(
                "Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load"
                    + " an ad.");
            try {
                ((MediationListenerWrapper)source).reportFailureMessage("Adapter returned null.");
            } catch (RemoteException e) {
                AdLogger.logException("", e);
            }

            return null;
        }

        try {
            ((MediationListenerWrapper)source).reportLoaded(new NativeAdMapperAdapter(mappedUnifiedNativeAd));
        } catch (RemoteException e) {
            AdLogger.logException("", e);
        }

        return new NativeAdCallback((MediationEventListener)database);
    }

    /**
     * Listener dispatch: type 6 passes the dispatcher's period and window index, with the error
     * held in database, to a SessionEventListener. Every other type sends the StateUpdate in
     * database to a StateListener.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 6: {
                SessionEventDispatcher dispatcher = (SessionEventDispatcher) this.source;
                Throwable error = (Throwable) this.database;
                ((SessionEventListener) obj).onSessionError((PeriodId) dispatcher.periodId, dispatcher.windowIndex, error);
                return;
            }
            default: {
                StateUpdate update = (StateUpdate) this.database;
                ( (StateListener)obj ).onStateUpdate(update);
                return;
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        // Task queue path (type 5). current is cleared before next() runs, and the finished task
        // leaves pending. next() runs only while state is 1.
        synchronized ((TaskQueue) this.database) {
            TaskQueue queue = (TaskQueue) this.database;
            queue.current = null;
            // Removes the task held in source, the one this callback was made for.
            queue.pending.remove((QueuedTask) source);
            if (queue.state == 1) {
                queue.next();
            }
        }
    }

    /**
     * Unlike onResult, the failed task stays in pending and no next task is started here.
     */
    @Override
    public final void onError(Throwable th) {
        synchronized (((TaskQueue) this.database)) {
            ((TaskQueue) this.database).current = null;
        }
    }

    // Buffers the ping, then asks for the offline ping sender to be scheduled.
    @Override
    public final Object apply(Object obj) {
        OfflinePingStore store = (OfflinePingStore) this.source;
        OfflinePing ping = (OfflinePing) this.database;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) obj;
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(ping.timestamp));
        contentValues.put("gws_query_id", ping.gwsQueryId);
        contentValues.put("url", ping.url);
        // Stored one below eventState: eventState 2 is written as 1.
        contentValues.put("event_state", Integer.valueOf(ping.eventState - 1));
        sqLiteDatabase.insert("offline_buffered_pings", null, contentValues);
        zzt.zzp();
        Context context = store.context;
        // When no scheduler is returned, nothing is scheduled and the ping just stays in the
        // table.
        zzbr scheduler = zzs.zzv(context);
        if (scheduler != null) {
            try {
                scheduler.zze(new WrappedObject<>(context));
            } catch (RemoteException e) {
                zze.zzb("Failed to schedule offline ping sender.", e);
            }
        }
        // Always null; the id of the inserted row is not passed back.
        return null;
    }

}

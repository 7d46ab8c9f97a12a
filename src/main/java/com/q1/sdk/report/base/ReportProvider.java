/*
 * Starts the SDK when the app starts, through a content provider. onCreate measures the time since
 * the process started and keeps it in providerTotalCost, then runs AppInitializer with
 * BusinessInitializer on the application context. Every data method answers null or 0, so a client
 * querying this provider gets nothing back.
 */
package com.q1.sdk.report.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;

import com.q1.common.init.AppInitializer;
import com.q1.sdk.business.init.BusinessInitializer;

/**
 * The SDK's start: Android creates this provider, declared in the manifest, when the app starts.
 * It serves no data.
 */
public class ReportProvider extends ContentProvider {

    /**
     * Milliseconds from the process's start to this provider's creation.
     */
    public static long providerTotalCost;

    @Override
    public boolean onCreate() {
        // Both clocks count elapsedRealtime milliseconds, so a process started at 1000 with the
        // provider created at 1350 gives 350.
        providerTotalCost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        // The application context, not the provider's, is passed on.
        AppInitializer.initialize(getContext().getApplicationContext(), BusinessInitializer.class);
        // Returning true tells Android that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gives null, and every insert, update or delete changes no row.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

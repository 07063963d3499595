/*
 * Abstract ContentProvider base keeping a per-thread Boolean flag named inTransaction.
 */
package com.ixlerel.dev15211.app138894;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();

}

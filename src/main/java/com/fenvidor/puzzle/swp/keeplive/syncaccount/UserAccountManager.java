package com.fenvidor.puzzle.swp.keeplive.syncaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fenvidor.puzzle.swp.keeplive.R;

/**
 * Adds the app's own account with an automatic, periodic sync, so the system wakes the app for the sync
 * adapter (keep-alive). The authority is the one of the manifest's provider and xml/sync_adapter.
 */
public final class UserAccountManager {
    private static final String TAG = "AppAlive";

    public static final String AUTHORITY = "com.mimenex.peace.word.puzzle.gp.syncaccount";

    /** One hour, in seconds. */
    private static final long SYNC_PERIOD = 60 * 60;

    private UserAccountManager() {
    }

    public static void addAccount(Context context) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account account = new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
            if (accountManager.getAccountsByType(account.type).length == 0) {
                accountManager.addAccountExplicitly(account, null, null);
            }
            ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
            ContentResolver.addPeriodicSync(account, AUTHORITY, new Bundle(), SYNC_PERIOD);
            Log.d(TAG, "add sync account finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

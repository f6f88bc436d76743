/*
 * Builds SyncWorker instances by combining two sources: the Context and WorkerParameters the
 * caller passes in at run time, and an OfflineManager taken from the stored provider. get joins
 * the two, and newInstance calls the constructor.
 */
package com.brilavik.app.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.brilavik.app.utils.OfflineManager;

import javax.inject.Provider;

public final class SyncWorker_Factory {
  private final Provider<OfflineManager> offlineManagerProvider;

  public SyncWorker_Factory(Provider<OfflineManager> offlineManagerProvider) {
    this.offlineManagerProvider = offlineManagerProvider;
  }

  public SyncWorker get(Context context, WorkerParameters params) {
    // The OfflineManager is resolved on each call, only after the context and params have arrived.
    return newInstance(context, params, offlineManagerProvider.get());
  }

  public static SyncWorker_Factory create(Provider<OfflineManager> offlineManagerProvider) {
    return new SyncWorker_Factory(offlineManagerProvider);
  }

  public static SyncWorker newInstance(Context context, WorkerParameters params,
      OfflineManager offlineManager) {
    return new SyncWorker(context, params, offlineManager);
  }
}

/*
 * Puts the SyncWorker assisted factory into a string-keyed map of worker factories. The key is the
 * worker's full class name, so moving or renaming SyncWorker means updating it.
 */
package com.brilavik.app.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.brilavik.app.workers.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}

/*
 * Defines the app's Hilt component tree as Dagger components: one root component, SingletonC, and
 * seven subcomponents below it. Parent-child links come only from the builder modules at the end
 * of the file. A component that installs a module naming a subcomponent can obtain that
 * subcomponent's builder, and each @Binds exposes the builder under Hilt's generic builder type.
 * The chain runs SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and
 * ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Bindings in a
 * parent are visible in all its descendants, and a scoped binding yields one instance per
 * component instance.
 */
package com.brilavik.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.brilavik.app.di.DatabaseModule;
import com.brilavik.app.di.NetworkModule;
import com.brilavik.app.di.RepositoryModule;
import com.brilavik.app.presentation.MainActivity_GeneratedInjector;
import com.brilavik.app.presentation.viewmodel.AdminViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.AnnouncementViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.AuthViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.ChiefViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.CorrectionViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.NotificationViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.RetroViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.ShiftViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.StatsViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.SupportViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.ThemeViewModel_HiltModules;
import com.brilavik.app.presentation.viewmodel.TrustViewModel_HiltModules;
import com.brilavik.app.services.ShiftTrackingService_GeneratedInjector;
import com.brilavik.app.workers.SyncWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class BrilaVikApp_HiltComponents {
  /**
   * The private constructor keeps the class a pure holder for the nested component and module
   * types.
   */
  private BrilaVikApp_HiltComponents() {
  }

  /**
   * Innermost component, reached only from FragmentC; it installs no modules, so it resolves
   * everything from its fragment, activity, retained and singleton ancestors, and although it
   * shares the view scope annotation with ViewC, the two are separate components that do not share
   * scoped instances.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound only through ViewWithFragmentCBuilderModule, which exposes it as
     * ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC its child, and the builder
   * entry point lets Hilt's ViewComponentManager fetch that child's builder from a fragment
   * component instance.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no fragment in between, so it sees activity bindings but none
   * installed in FragmentC.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule per listed view model plus Hilt's view-model factory module; the
   * matching KeyModules for the same twelve view models sit in ActivityRetainedC instead, so the
   * two lists must stay paired when a view model is added or removed.
   */
  @Subcomponent(
      modules = {
      AdminViewModel_HiltModules.BindsModule.class,
      AnnouncementViewModel_HiltModules.BindsModule.class,
      AuthViewModel_HiltModules.BindsModule.class,
      ChiefViewModel_HiltModules.BindsModule.class,
      CorrectionViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      NotificationViewModel_HiltModules.BindsModule.class,
      RetroViewModel_HiltModules.BindsModule.class,
      ShiftViewModel_HiltModules.BindsModule.class,
      StatsViewModel_HiltModules.BindsModule.class,
      SupportViewModel_HiltModules.BindsModule.class,
      ThemeViewModel_HiltModules.BindsModule.class,
      TrustViewModel_HiltModules.BindsModule.class
  })
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // As a child of ActivityRetainedC and a sibling of ActivityC, a view model built here can use
    // retained-scope and singleton bindings but not activity or fragment bindings.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs the builder modules for FragmentC and ViewC, and by implementing
   * MainActivity_GeneratedInjector it carries the method that injects MainActivity.
   */
  @Subcomponent(
      modules = {
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  })
  @ActivityScoped
  public static abstract class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Owns the builders for both ActivityC and ViewModelC, which makes activities and view models
   * siblings, and installs the saved-state and retained-lifecycle modules together with the twelve
   * KeyModules that pair with ViewModelC's BindsModules.
   */
  @Subcomponent(
      modules = {
      AdminViewModel_HiltModules.KeyModule.class,
      AnnouncementViewModel_HiltModules.KeyModule.class,
      AuthViewModel_HiltModules.KeyModule.class,
      ChiefViewModel_HiltModules.KeyModule.class,
      CorrectionViewModel_HiltModules.KeyModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_SavedStateHandleModule.class,
      NotificationViewModel_HiltModules.KeyModule.class,
      RetroViewModel_HiltModules.KeyModule.class,
      ShiftViewModel_HiltModules.KeyModule.class,
      StatsViewModel_HiltModules.KeyModule.class,
      SupportViewModel_HiltModules.KeyModule.class,
      ThemeViewModel_HiltModules.KeyModule.class,
      TrustViewModel_HiltModules.KeyModule.class
  })
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Direct child of SingletonC with no modules of its own, so ShiftTrackingService, injected
   * through the interface it implements, can receive only bindings reachable from the root
   * component.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ShiftTrackingService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
      ApplicationContextModule.class,
      DatabaseModule.class,
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      HiltWrapper_WorkerFactoryModule.class,
      NetworkModule.class,
      RepositoryModule.class,
      SyncWorker_HiltModule.class
  })
  @Singleton
  public static abstract class SingletonC implements BrilaVikApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Each module below names one subcomponent and binds its Builder to Hilt's matching builder
   * type; whichever component installs the module becomes that subcomponent's parent, so moving a
   * module to another component's list reparents the subcomponent.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * The binding aliases the subcomponent's builder without creating a new object, so a request
     * for Hilt's builder type receives this same builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

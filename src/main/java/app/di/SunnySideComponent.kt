/*
 * Wires the app's objects together for dependency injection. The root component builds shared
 * services and hands them to the application, widget providers, services, activities, view models
 * and fragments. Each shared dependency sits behind a SwitchingProvider whose numeric id picks one
 * construction branch, and most are wrapped in DoubleCheck, so the first get() builds the object
 * and later calls reuse it. Child components (retained, activity, view model, fragment, service)
 * are made through small builders that keep a reference back to this root and read its providers
 * directly. Chains such as repository to DAO to database, or API helper to API service to Retrofit
 * to OkHttpClient, resolve lazily on first use.
 */
package app.di

import android.app.Activity
import android.app.AlarmManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Vibrator
import androidx.fragment.app.Fragment
import androidx.room.Room
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.SunnySideApplication
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.drasalor.sunnyside.database.UvResultDatabase
import com.drasalor.sunnyside.protostore.ProtoStore
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.ui.AboutFragment
import com.drasalor.sunnyside.ui.LocationOnboardingFragment
import com.drasalor.sunnyside.ui.MainActivity
import com.drasalor.sunnyside.ui.MainFragment
import com.drasalor.sunnyside.ui.NavigationPickerFragment
import com.drasalor.sunnyside.viewmodel.MainViewModel
import com.drasalor.sunnyside.widget.BackgroundUpdateService
import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity
import com.drasalor.sunnyside.widget.BaseWidgetProvider
import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity
import com.drasalor.sunnyside.widget.CurrentUVWidgetProvider
import com.drasalor.sunnyside.widget.DiagnosticsWidgetProvider
import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity
import com.drasalor.sunnyside.widget.ForecastWidgetProvider
import com.drasalor.sunnyside.widget.IconWidgetConfigureActivity
import com.drasalor.sunnyside.widget.IconWidgetProvider
import com.drasalor.sunnyside.widget.WidgetService
import com.drasalor.sunnyside.work.BackgroundFetchWorker
import com.drasalor.sunnyside.work.WidgetServiceWorker
import app.core.CoreModule
import app.logging.Logger
import app.modules.ApplicationModule
import app.modules.ProvidersHelper
import app.network.HeaderInterceptor
import app.network.LoggingInterceptor
import app.network.MetApiHelper
import app.network.MetApiHelperImpl
import app.network.MetApiService
import app.network.NetworkHelper
import app.prefsstore.PrefsStoreImpl
import app.location.LocationResultRepository
import app.location.LocationResultRepositoryImpl
import app.location.UvDataSource
import app.location.UvResultRepositoryImpl
import app.navigation.OnboardingFragmentFactory
import app.uv.UvResultDao
import app.work.WorkModule
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import worker.AppWorkerFactory
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Root component holding the application-wide providers. contextModule supplies the application
 * context, applicationModule the log tag and base URL, and dispatcherModule the IO and main
 * dispatchers that the construction branches read.
 */
class SunnySideComponent(
    val applicationModule: ApplicationModule,
    val contextModule: ApplicationContextModule,
    val dispatcherModule: CoreModule,
    val systemServiceModule: CoreModule,
    val workModule: WorkModule
) : AppComponentBase() {
    /**
     * Self-reference handed to the child builders, so each child component can read this root's
     * provider fields.
     */
    val sunnySideComponent: SunnySideComponent = this

    /**
     * Id 3, cached, so one Room database instance backs every DAO lookup for the life of the
     * component.
     */
    var uvResultDatabase: Provider<UvResultDatabase>

    /**
     * Id 2. The DAO branch calls uvResultDatabase.get(), so the first DAO request also opens the
     * database.
     */
    var uvResultDao: Provider<UvResultDao>

    /**
     * Id 7: one shared HTTP client with a 10-second call timeout, read only by the Retrofit
     * branch.
     */
    var okHttpClient: Provider<OkHttpClient>

    var retrofit: Provider<Retrofit>

    /**
     * Id 5, the Retrofit-created API service, read only by the helper branch (id 4).
     */
    var metApi: Provider<MetApiService>

    var metApiHelper: Provider<MetApiHelper>

    /**
     * Id 1, typed as UvDataSource although its branch builds UvResultRepositoryImpl. Its first
     * get() pulls both the DAO chain and the API helper chain.
     */
    var uvResultRepository: Provider<UvDataSource>

    /**
     * Id 9. The field is typed as the implementation, and id 8 and the view model read it through
     * the ProtoStore interface.
     */
    var protoStore: Provider<ProtoStoreImpl>

    /**
     * Id 8: shared by the current-UV and forecast widgets, BackgroundUpdateService, MainViewModel
     * and the onboarding fragment factory.
     */
    var locationResultRepository: Provider<LocationResultRepository>

    /**
     * Id 10, cached, so one CancellationTokenSource is handed to every BackgroundUpdateService
     * injection.
     */
    var cancelTokenSource: Provider<CancellationTokenSource>

    /**
     * Id 0, uncached, and registered in the worker factory map by inject(application).
     */
    var backgroundFetchWorkerFactory: Provider<Any>

    var widgetServiceWorkerFactory: Provider<Any>

    var appWidgetManager: Provider<AppWidgetManager>

    var workManager: Provider<WorkManager>

    /**
     * Id 14: preferences opened under the platform's default preferences file name.
     */
    var sharedPreferences: Provider<SharedPreferences>

    /**
     * Id 15: the periodic background fetch request. It is built once and the same request object
     * goes to every widget provider.
     */
    var backgroundFetchWorkRequest: Provider<PeriodicWorkRequest>

    /**
     * Id 16: the periodic widget update request, likewise built once and shared.
     */
    var widgetUpdateWorkRequest: Provider<PeriodicWorkRequest>

    var vibrator: Provider<Vibrator>

    /**
     * Id 18, cached, so every widget configure activity receives the same Intent object.
     */
    var appSetupRequiredActivityIntent: Provider<Intent>

    /**
     * Id 19: one Main-dispatcher context with a single SupervisorJob, shared by every
     * MainViewModel.
     */
    var applicationScope: Provider<CoroutineContext>

    var networkHelper: Provider<NetworkHelper>

    var alarmManager: Provider<AlarmManager>

    /**
     * Only assigns provider fields. No get() runs here, and each branch reads other fields only
     * when its own get() is called, so the order of these assignments does not affect dependencies
     * between ids.
     */
    init {
        val databaseProvider: Provider<UvResultDatabase> = SwitchingProvider(this, 3)
        // Each provider is wrapped in DoubleCheck unless it already is one. The field then keeps that
        // single wrapper for the life of the component.
        uvResultDatabase = DoubleCheck.provider(databaseProvider)
        // Resolving id 2 first resolves id 3 through the uvResultDatabase field, so the DAO and
        // the database are each built once.
        val daoProvider: Provider<UvResultDao> = SwitchingProvider(this, 2)
        uvResultDao = DoubleCheck.provider(daoProvider)
        val okHttpClientProvider: Provider<OkHttpClient> = SwitchingProvider(this, 7)
        okHttpClient = DoubleCheck.provider(okHttpClientProvider)
        val retrofitProvider: Provider<Retrofit> = SwitchingProvider(this, 6)
        retrofit = DoubleCheck.provider(retrofitProvider)
        val metApiProvider: Provider<MetApiService> = SwitchingProvider(this, 5)
        metApi = DoubleCheck.provider(metApiProvider)
        // Network chain, traced on the first helper request: id 4 asks for metApi (5), which asks
        // for retrofit (6), which asks for okHttpClient (7). Each branch logs after its dependency
        // returns, except id 7, which logs first. The log therefore reads OkHttpClient, Retrofit,
        // MetAPI, MetAPI helper.
        val metApiHelperProvider: Provider<MetApiHelper> = SwitchingProvider(this, 4)
        metApiHelper = DoubleCheck.provider(metApiHelperProvider)
        // Id 1 depends on ids 2 and 4, so its first get() triggers both chains above.
        val uvResultRepositoryProvider: Provider<UvDataSource> = SwitchingProvider(this, 1)
        uvResultRepository = DoubleCheck.provider(uvResultRepositoryProvider)
        val protoStoreProvider: Provider<ProtoStoreImpl> = SwitchingProvider(this, 9)
        protoStore = DoubleCheck.provider(protoStoreProvider)
        // Id 8 reads protoStore (9), so the location repository and MainViewModel hold the same
        // ProtoStoreImpl.
        val locationResultRepositoryProvider: Provider<LocationResultRepository> = SwitchingProvider(this, 8)
        locationResultRepository = DoubleCheck.provider(locationResultRepositoryProvider)
        val cancelTokenSourceProvider: Provider<CancellationTokenSource> = SwitchingProvider(this, 10)
        cancelTokenSource = DoubleCheck.provider(cancelTokenSourceProvider)
        // Ids 0 and 11 are stored without the DoubleCheck wrapper, and their branches build a new
        // factory object on every get().
        backgroundFetchWorkerFactory = SwitchingProvider(this, 0)
        widgetServiceWorkerFactory = SwitchingProvider(this, 11)
        val appWidgetManagerProvider: Provider<AppWidgetManager> = SwitchingProvider(this, 12)
        appWidgetManager = DoubleCheck.provider(appWidgetManagerProvider)
        val workManagerProvider: Provider<WorkManager> = SwitchingProvider(this, 13)
        workManager = DoubleCheck.provider(workManagerProvider)
        val sharedPreferencesProvider: Provider<SharedPreferences> = SwitchingProvider(this, 14)
        sharedPreferences = DoubleCheck.provider(sharedPreferencesProvider)
        // Both work requests are built on first get(), not here, so the string resources for their
        // tags are only read then.
        val backgroundFetchWorkRequestProvider: Provider<PeriodicWorkRequest> = SwitchingProvider(this, 15)
        backgroundFetchWorkRequest = DoubleCheck.provider(backgroundFetchWorkRequestProvider)
        val widgetUpdateWorkRequestProvider: Provider<PeriodicWorkRequest> = SwitchingProvider(this, 16)
        widgetUpdateWorkRequest = DoubleCheck.provider(widgetUpdateWorkRequestProvider)
        val vibratorProvider: Provider<Vibrator> = SwitchingProvider(this, 17)
        vibrator = DoubleCheck.provider(vibratorProvider)
        // The Intent targets MainActivity through the application context and is reused for every
        // configure activity.
        val intentProvider: Provider<Intent> = SwitchingProvider(this, 18)
        appSetupRequiredActivityIntent = DoubleCheck.provider(intentProvider)
        // Cached, so the SupervisorJob in this context is created once per component and shared by
        // all receivers.
        val applicationScopeProvider: Provider<CoroutineContext> = SwitchingProvider(this, 19)
        applicationScope = DoubleCheck.provider(applicationScopeProvider)
        val networkHelperProvider: Provider<NetworkHelper> = SwitchingProvider(this, 20)
        networkHelper = DoubleCheck.provider(networkHelperProvider)
        val alarmManagerProvider: Provider<AlarmManager> = SwitchingProvider(this, 21)
        alarmManager = DoubleCheck.provider(alarmManagerProvider)
    }

    /**
     * Registers the two worker factory providers under the fully qualified class names of their
     * workers, then sets a new AppWorkerFactory on the application. The map holds the uncached
     * providers, not factory objects, so a factory comes into being whenever an entry's get() is
     * called. A key that differs from a worker's class name leaves that worker without a map
     * entry.
     */
    @Suppress("UNCHECKED_CAST")
    override fun inject(application: SunnySideApplication) {
        // Sized for exactly the two entries put below.
        val mapBuilder = MapBuilder.newMapBuilder<String, Provider<Any>>(2)
        val backgroundFetchFactory = backgroundFetchWorkerFactory
        mapBuilder.put("com.drasalor.sunnyside.work.BackgroundFetchWorker", backgroundFetchFactory)
        val widgetServiceFactory = widgetServiceWorkerFactory
        mapBuilder.put("com.drasalor.sunnyside.work.WidgetServiceWorker", widgetServiceFactory)
        val map: Map<String, Provider<Any>> = mapBuilder.build()
        application.workerFactory = AppWorkerFactory(map)
    }

    /**
     * Fills nine fields on the icon widget provider. Seven come from cached root providers or
     * ProvidersHelper, and prefsStore is a new PrefsStoreImpl on each call because
     * createPrefsStore is not cached. The base and diagnostics providers receive the same nine
     * fields.
     */
    override fun injectIconWidgetProvider(provider: IconWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        // Dispatchers are fetched from ProvidersHelper with dispatcherModule on each injection,
        // not through a provider field.
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = ProvidersHelper.mainDispatcher(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    /**
     * Same nine assignments as the icon variant, for the base widget provider type.
     */
    override fun injectBaseWidgetProvider(provider: BaseWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = ProvidersHelper.mainDispatcher(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    /**
     * Returns a new builder per call. The caller must pass the service to it before build().
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ServiceCBuilder(sunnySideComponent)
    }

    /**
     * Same nine assignments as the icon and base variants.
     */
    override fun injectDiagnosticsWidgetProvider(provider: DiagnosticsWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = ProvidersHelper.mainDispatcher(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    /**
     * Same nine fields as the other widget providers, plus the cached location repository (id 8).
     */
    override fun injectCurrentUVWidgetProvider(provider: CurrentUVWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = ProvidersHelper.mainDispatcher(dispatcherModule)
        provider.prefsStore = createPrefsStore()
        provider.locationResultRepository = locationResultRepository.get()
    }

    /**
     * Identical to the current-UV variant, including the location repository.
     */
    override fun injectForecastWidgetProvider(provider: ForecastWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = ProvidersHelper.mainDispatcher(dispatcherModule)
        provider.prefsStore = createPrefsStore()
        provider.locationResultRepository = locationResultRepository.get()
    }

    /**
     * Each call starts a new retained component, which caches its own lifecycle object.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedCBuilder(sunnySideComponent)
    }

    /**
     * Builds a new PrefsStoreImpl over the application context on every call. Each injection gets
     * its own instance, and the cached repository from id 1 keeps the one it was built with.
     */
    fun createPrefsStore(): PrefsStoreImpl {
        return PrefsStoreImpl(ProvidersHelper.applicationContext(contextModule))
    }

    /**
     * One Provider class serves all root bindings: the id fixed at construction selects a branch
     * in get(). The result is cast to T unchecked, so a field's declared type must match what its
     * id builds, or a ClassCastException surfaces where the value is used.
     */
    class SwitchingProvider<T>(
        val sunnySideComponent: SunnySideComponent,
        val id: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Branches reach their dependencies through the root's fields, which are mostly
            // DoubleCheck wrappers, so shared dependencies are still built only once.
            when (id) {
                // Uncached binding: each call returns a new factory that holds the root.
                0 -> {
                    return BackgroundFetchWorkerFactory(sunnySideComponent) as T
                }
                // Resolves, in order, the DAO (opening the database if needed), the API helper
                // (building the whole HTTP chain if needed), a new PrefsStoreImpl and the IO
                // dispatcher.
                1 -> {
                    val uvResultDao = sunnySideComponent.uvResultDao.get()
                    val metApiHelper = sunnySideComponent.metApiHelper.get()
                    val prefsStore = sunnySideComponent.createPrefsStore()
                    val ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
                    return UvResultRepositoryImpl(uvResultDao, metApiHelper, prefsStore, ioDispatcher) as T
                }
                // If uvResultDao() returns null, requireNonNull throws NullPointerException with
                // this message instead of handing null on.
                2 -> {
                    val database = sunnySideComponent.uvResultDatabase.get()
                    val dao = database.uvResultDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    return dao as T
                }
                // Opens "sunnyside.db" under the application context. With
                // fallbackToDestructiveMigration, a schema version change that has no migration
                // makes Room drop and recreate the tables, so stored results are lost instead of
                // the open failing.
                3 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    val builder = Room.databaseBuilder(context, UvResultDatabase::class.java, "sunnyside.db")
                    builder.fallbackToDestructiveMigration()
                    return builder.build() as T
                }
                // The helper is built before the log call, so the API service and its chain are
                // created, and their messages logged, first.
                4 -> {
                    val applicationModule = sunnySideComponent.applicationModule
                    val helper = MetApiHelperImpl(sunnySideComponent.metApi.get())
                    Logger.tag(applicationModule.logTag()).log("MetAPI helper provided.")
                    return helper as T
                }
                // Retrofit creates a dynamic proxy implementing MetApiService from its annotated
                // methods. The log line is written after the Retrofit instance is obtained but
                // before the proxy is created.
                5 -> {
                    val applicationModule = sunnySideComponent.applicationModule
                    val retrofit = sunnySideComponent.retrofit.get()
                    Logger.tag(applicationModule.logTag()).log("MetAPI provided.")
                    val api = retrofit.create(MetApiService::class.java)
                    return api as T
                }
                // The base URL comes from applicationModule.metApiBaseUrl(). Retrofit's builder
                // throws IllegalArgumentException if that URL's path does not end in "/". Response
                // bodies are converted with a default-configured Gson.
                6 -> {
                    val applicationModule = sunnySideComponent.applicationModule
                    val okHttpClient = sunnySideComponent.okHttpClient.get()
                    Logger.tag(applicationModule.logTag()).log("Retrofit provided.")
                    val gson = Gson()
                    return Retrofit.Builder()
                        .baseUrl(applicationModule.metApiBaseUrl())
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build() as T
                }
                // Logs before building, so this is the first message of the network chain.
                // Application interceptors run in the order added, so the logging interceptor sees
                // the request after the header interceptor has passed it on. callTimeout caps the
                // whole call, including connecting, writing, reading and redirects, at 10 seconds.
                7 -> {
                    Logger.tag(sunnySideComponent.applicationModule.logTag()).log("OkHttpClient provided.")
                    val loggingInterceptor = LoggingInterceptor()
                    val headerInterceptor = HeaderInterceptor()
                    val builder = OkHttpClient.Builder()
                    builder.addInterceptor(headerInterceptor)
                    builder.addInterceptor(loggingInterceptor)
                    val unit = TimeUnit.SECONDS
                    builder.callTimeout(10L, unit)
                    return builder.build() as T
                }
                // Takes the cached store as the ProtoStore interface, so the repository shares the
                // instance that MainViewModel also receives.
                8 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    val store: ProtoStore = sunnySideComponent.protoStore.get()
                    return LocationResultRepositoryImpl(context, store) as T
                }
                // Built over the application context; the cached wrapper keeps this single
                // instance.
                9 -> {
                    return ProtoStoreImpl(ProvidersHelper.applicationContext(sunnySideComponent.contextModule)) as T
                }
                // The cached wrapper makes this one source shared by every BackgroundUpdateService
                // injection.
                10 -> {
                    return CancellationTokenSource() as T
                }
                11 -> {
                    // Uncached like id 0: each get() returns a new factory holding the root.
                    return WidgetServiceWorkerFactory(sunnySideComponent) as T
                }
                12 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // getInstance returns the platform's widget manager for this context.
                    val instance = AppWidgetManager.getInstance(context)
                    return instance as T
                }
                13 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // WorkManager.getInstance returns the process-wide instance, so caching it
                    // here only saves repeated lookups.
                    val workManager = WorkManager.getInstance(context)
                    return workManager as T
                }
                14 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // The "<package>_preferences" name is the file used by the platform's default
                    // shared preferences, so both read and write the same values.
                    val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                    return sharedPreferences as T
                }
                // Runs BackgroundFetchWorker every 6 hours (21600000 ms), with the first run
                // delayed 30 minutes (1800000 ms), and only while a network is connected.
                15 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    val constraintsBuilder = Constraints.Builder()
                    constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
                    val constraints = constraintsBuilder.build()
                    val workerClass = BackgroundFetchWorker::class.java
                    val unit = TimeUnit.MILLISECONDS
                    val builder = PeriodicWorkRequest.Builder(workerClass, 21600000L, unit).setInitialDelay(1800000L, unit)
                    // CONNECTED from NetworkType is the only value set on these constraints.
                    builder.setConstraints(constraints)
                    // With LINEAR backoff, the retry delay is 30 minutes times the attempt count:
                    // 30, 60, 90 minutes and so on. The tag from resources lets WorkManager
                    // queries or cancellations find this work by name.
                    val request = builder.setBackoffCriteria(BackoffPolicy.LINEAR, 1800000L, unit)
                        .addTag(context.resources.getString(R.string.background_fetch_worker_tag))
                        .build()
                    return request as T
                }
                // Runs WidgetServiceWorker every 30 minutes (1800000 ms) with a 15-minute flex
                // (900000 ms), so each run may happen within the last 15 minutes of its period.
                // The first run waits 15 minutes, and no constraints are set.
                16 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    val workerClass = WidgetServiceWorker::class.java
                    val unit = TimeUnit.MILLISECONDS
                    val request = PeriodicWorkRequest.Builder(workerClass, 1800000L, unit, 900000L, unit)
                        .setInitialDelay(900000L, unit)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 300000L, unit)
                        .addTag(context.resources.getString(R.string.widget_service_worker_tag))
                        .build()
                    return request as T
                }
                17 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // The cast is to a non-null type, so a null from getSystemService would throw
                    // rather than return null.
                    val systemService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    return systemService as T
                }
                18 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // NEW_TASK allows starting the activity from a non-activity context, and
                    // together with CLEAR_TASK any existing task for MainActivity is cleared
                    // before it starts.
                    val intent = Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    return intent as T
                }
                19 -> {
                    val dispatchers = Dispatchers
                    // A SupervisorJob keeps one failing child coroutine from cancelling its
                    // siblings or the job itself.
                    val coroutineContext: CoroutineContext = dispatchers.Main.plus(SupervisorJob())
                    Objects.requireNonNull(coroutineContext, "Cannot return null from a non-@Nullable @Provides method")
                    return coroutineContext as T
                }
                20 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // A new NetworkHelper over the application context, kept once by the cached
                    // wrapper.
                    return NetworkHelper(context) as T
                }
                21 -> {
                    val context = ProvidersHelper.applicationContext(sunnySideComponent.contextModule)
                    // Same non-null cast as the vibrator branch: a null service would throw here.
                    val systemService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    return systemService as T
                }
                else -> throw AssertionError(id)
            }
        }
    }

    /**
     * Service-level child component. It reads straight from the root's fields, so services receive
     * the root's cached objects.
     */
    class ServiceCImpl(
        val sunnySideComponent: SunnySideComponent,
        service: Service
    ) : ServiceComponentBase() {

        /**
         * Gives BackgroundUpdateService both repositories, the shared cancellation source, a new
         * prefs store and the two dispatchers.
         */
        override fun injectBackgroundUpdateService(service: BackgroundUpdateService) {
            service.uvResultRepository = sunnySideComponent.uvResultRepository.get()
            service.locationResultRepository = sunnySideComponent.locationResultRepository.get()
            service.prefsStore = sunnySideComponent.createPrefsStore()
            service.cancelTokenSource = sunnySideComponent.cancelTokenSource.get()
            service.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            service.mainDispatcher = ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule)
        }

        /**
         * WidgetService receives only the cached AlarmManager.
         */
        override fun injectWidgetService(service: WidgetService) {
            service.alarmManager = sunnySideComponent.alarmManager.get()
        }
    }

    /**
     * Retained child component that owns one ActivityRetainedLifecycle. Activity components built
     * from it share that lifecycle and its view model wiring.
     */
    class ActivityRetainedCImpl(
        val sunnySideComponent: SunnySideComponent
    ) : ActivityRetainedComponentBase() {
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        /**
         * Wrapped in DoubleCheck, so getActivityRetainedLifecycle returns the same object for the
         * whole life of this retained component.
         */
        var lifecycleProvider: Provider<*>

        init {
            val provider: Provider<Any> = LifecycleProvider(sunnySideComponent, this, 0)
            lifecycleProvider = DoubleCheck.provider(provider)
        }

        /**
         * A new activity builder per call, bound to this retained component.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder {
            return ActivityCBuilder(sunnySideComponent, activityRetainedCImpl)
        }

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
            // The provider is stored with a star type, so the lifecycle is cast back on each read.
            return lifecycleProvider.get() as ActivityRetainedLifecycle
        }

        /**
         * get() takes the lifecycle from
         * ActivityRetainedComponentManager_Lifecycle_Factory.create(). The DoubleCheck wrapper in
         * init keeps the first one returned.
         */
        class LifecycleProvider<T>(
            sunnySideComponent: SunnySideComponent,
            activityRetainedCImpl: ActivityRetainedCImpl,
            id: Int
        ) : Provider<T> {

            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                return (ActivityRetainedComponentManager_Lifecycle_Factory.create() as Provider<*>).get() as T
            }
        }
    }

    /**
     * View-model-level child component made by ViewModelCBuilder. It exposes providers keyed by
     * view model class name.
     */
    class ViewModelCImpl(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        savedStateHandle: SavedStateHandle
    ) : ViewModelComponentBase() {
        val viewModelCImpl: ViewModelCImpl = this

        /**
         * This provider is not wrapped in DoubleCheck, so each get() constructs a new MainViewModel.
         */
        var mainViewModelProvider: Provider<MainViewModel> =
            MainViewModelProvider(sunnySideComponent, activityRetainedCImpl, this, 0)

        @Suppress("UNCHECKED_CAST")
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
            // The key must match the string in ActivityCImpl.getHiltInternalFactoryFactory and the
            // fully qualified name of MainViewModel.
            return Collections.singletonMap(
                "com.drasalor.sunnyside.viewmodel.MainViewModel",
                mainViewModelProvider as Provider<ViewModel>
            )
        }

        /**
         * Resolves nine constructor arguments and passes them to MainViewModel positionally,
         * building a new view model on each call.
         */
        class MainViewModelProvider<T>(
            sunnySideComponent: SunnySideComponent,
            activityRetainedCImpl: ActivityRetainedCImpl,
            val viewModelCImpl: ViewModelCImpl,
            id: Int
        ) : Provider<T> {

            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                val owner = viewModelCImpl
                // Contexts.getApplication finds the Application behind the application context.
                // requireNonNull turns a null result into a NullPointerException carrying this
                // message.
                val application = Contexts.getApplication(ProvidersHelper.applicationContext(owner.sunnySideComponent.contextModule))
                Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method")
                val uvResultRepository = owner.sunnySideComponent.uvResultRepository.get()
                val locationResultRepository = owner.sunnySideComponent.locationResultRepository.get()
                // prefsStore is new per view model, while store is the cached ProtoStoreImpl
                // shared with the location repository.
                val prefsStore = owner.sunnySideComponent.createPrefsStore()
                val store: ProtoStore = owner.sunnySideComponent.protoStore.get()
                val mainDispatcher = ProvidersHelper.mainDispatcher(owner.sunnySideComponent.dispatcherModule)
                val ioDispatcher = ProvidersHelper.ioDispatcher(owner.sunnySideComponent.dispatcherModule)
                // The same cached Main-plus-SupervisorJob context is given to every MainViewModel,
                // so they share one job.
                val applicationScope = owner.sunnySideComponent.applicationScope.get()
                val networkHelper = owner.sunnySideComponent.networkHelper.get()
                return MainViewModel(
                    application, uvResultRepository, locationResultRepository, prefsStore, store,
                    mainDispatcher, ioDispatcher, applicationScope, networkHelper
                ) as T
            }
        }
    }

    /**
     * Activity-level child component. It injects the widget configure activities from root
     * providers and creates the view model and fragment wiring bound to its retained component.
     */
    class ActivityCImpl(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        activity: Activity
    ) : ActivityComponentBase() {
        val activityCImpl: ActivityCImpl = this

        /**
         * Builds a new factory on each call from the Application, a key set holding the one view
         * model name, and a new ViewModelCBuilder tied to this activity's retained component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            val application = Contexts.getApplication(ProvidersHelper.applicationContext(sunnySideComponent.contextModule))
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method")
            // This single key is the same string returned by ViewModelCImpl.getHiltViewModelMap.
            val keys = Collections.singleton("com.drasalor.sunnyside.viewmodel.MainViewModel")
            val viewModelCBuilder = ViewModelCBuilder(sunnySideComponent, activityRetainedCImpl)
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keys, viewModelCBuilder)
        }

        /**
         * Six fields from the root: cached preferences, widget manager and launch intent, a new
         * prefs store, and both dispatchers. The forecast, base and icon configure activities
         * receive the same six.
         */
        override fun injectCurrentUVWidgetConfigureActivity(activity: CurrentUVWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        /**
         * Same six assignments as the current-UV configure activity.
         */
        override fun injectForecastWidgetConfigureActivity(activity: ForecastWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        /**
         * Returns a new OnboardingFragmentFactory on every call, so each caller gets its own
         * factory object.
         */
        override fun fragmentFactory(): OnboardingFragmentFactory {
            // Arguments follow the parameter order of the OnboardingFragmentFactory constructor. Only
            // prefsStore is a fresh instance.
            return OnboardingFragmentFactory(
                sunnySideComponent.createPrefsStore(),
                sunnySideComponent.protoStore.get(),
                ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule),
                ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule),
                sunnySideComponent.vibrator.get(),
                sunnySideComponent.locationResultRepository.get()
            )
        }

        /**
         * Same six assignments as the other configure activities.
         */
        override fun injectBaseWidgetConfigureActivity(activity: BaseWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        /**
         * Same six assignments as the other configure activities.
         */
        override fun injectIconWidgetConfigureActivity(activity: IconWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = ProvidersHelper.mainDispatcher(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        /**
         * Each fragment component keeps this activity component, so it can reuse the activity's
         * view model factory.
         */
        override fun fragmentComponentBuilder(): FragmentComponentBuilder {
            return FragmentCBuilder(sunnySideComponent, activityRetainedCImpl, activityCImpl)
        }

        /**
         * No fields are assigned on MainActivity here.
         */
        override fun injectMainActivity(activity: MainActivity) {
        }
    }

    /**
     * Fragment-level child component. It sets no fields on any of its four fragment types and
     * takes its view model factory from its activity.
     */
    class FragmentCImpl(
        sunnySideComponent: SunnySideComponent,
        activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl,
        fragment: Fragment
    ) : FragmentComponentBase() {

        /**
         * Delegating means a fragment gets a factory built exactly like its activity's, keyed to
         * the same retained component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            return activityCImpl.getHiltInternalFactoryFactory()
        }

        /**
         * This and the next three injection methods are empty, so the fragments get nothing from
         * this component here.
         */
        override fun injectAboutFragment(fragment: AboutFragment) {
        }

        override fun injectMainFragment(fragment: MainFragment) {
        }

        override fun injectNavigationPickerFragment(fragment: NavigationPickerFragment) {
        }

        override fun injectLocationOnboardingFragment(fragment: LocationOnboardingFragment) {
        }
    }

    /**
     * Used as service(s).build(). Each build() creates a new ServiceCImpl bound to the root.
     */
    class ServiceCBuilder(
        val sunnySideComponent: SunnySideComponent
    ) : ServiceComponentBuilder {
        var service: Service? = null

        override fun service(service: Service): ServiceComponentBuilder {
            this.service = service
            return this
        }

        override fun build(): ServiceComponent {
            // !! throws NullPointerException if service() was not called before build().
            return ServiceCImpl(sunnySideComponent, service!!)
        }
    }

    /**
     * Each build() yields a new ViewModelCImpl tied to the given retained component.
     */
    class ViewModelCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ViewModelComponentBuilder {
        var savedStateHandle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            this.savedStateHandle = handle
            return this
        }

        override fun build(): ViewModelComponent {
            // savedStateHandle() must be called first, or !! throws NullPointerException.
            return ViewModelCImpl(sunnySideComponent, activityRetainedCImpl, savedStateHandle!!)
        }
    }

    /**
     * Carries the activity component into each fragment component, so the fragment can delegate
     * its view model factory.
     */
    class FragmentCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl
    ) : FragmentComponentBuilder {
        var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
            this.fragment = fragment
            return this
        }

        override fun build(): FragmentComponent {
            // fragment() must be called first, or !! throws NullPointerException.
            return FragmentCImpl(sunnySideComponent, activityRetainedCImpl, activityCImpl, fragment!!)
        }
    }

    /**
     * Each build() creates a new ActivityCImpl that shares the given retained component.
     */
    class ActivityCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ActivityComponentBuilder {
        var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = activity
            return this
        }

        override fun build(): ActivityComponent {
            // activity() must be called first, or !! throws NullPointerException.
            return ActivityCImpl(sunnySideComponent, activityRetainedCImpl, activity!!)
        }
    }

    /**
     * Needs no input. Each build() creates a new retained component with its own cached lifecycle.
     */
    class ActivityRetainedCBuilder(
        val sunnySideComponent: SunnySideComponent
    ) : ActivityRetainedComponentBuilder {

        override fun build(): ActivityRetainedComponent {
            return ActivityRetainedCImpl(sunnySideComponent)
        }
    }
}

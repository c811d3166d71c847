package app.di

import android.app.Activity
import android.app.AlarmManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Vibrator
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.drasalor.sunnyside.SunnySideApplication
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
import app.log.Logger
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
import app.ui.ActivityDependencies
import app.uv.UvResultDao
import app.work.WorkModule
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class SunnySideComponent(
    val applicationModule: ApplicationModule,
    val contextModule: r6.a_2,
    val dispatcherModule: CoreModule,
    val systemServiceModule: CoreModule,
    val workModule: WorkModule
) : AppComponentBase() {
    val sunnySideComponent: SunnySideComponent = this

    var uvResultDatabase: u6.a_2<UvResultDatabase>

    var uvResultDao: u6.a_2<UvResultDao>

    var okHttpClient: u6.a_2<da.a0_2>

    var retrofit: u6.a_2<wa.a0_2>

    var metApi: u6.a_2<MetApiService>

    var metApiHelper: u6.a_2<MetApiHelper>

    var uvResultRepository: u6.a_2<UvDataSource>

    var protoStore: u6.a_2<ProtoStoreImpl>

    var locationResultRepository: u6.a_2<LocationResultRepository>

    var cancelTokenSource: u6.a_2<g3.b_2>

    var backgroundFetchWorkerFactory: u6.a_2<Any>

    var widgetServiceWorkerFactory: u6.a_2<Any>

    var appWidgetManager: u6.a_2<AppWidgetManager>

    var workManager: u6.a_2<i1.n_2>

    var sharedPreferences: u6.a_2<SharedPreferences>

    var backgroundFetchWorkRequest: u6.a_2<androidx.work.i_2>

    var widgetUpdateWorkRequest: u6.a_2<androidx.work.i_2>

    var vibrator: u6.a_2<Vibrator>

    var appSetupRequiredActivityIntent: u6.a_2<Intent>

    var applicationScope: u6.a_2<z6.f_2>

    var networkHelper: u6.a_2<NetworkHelper>

    var alarmManager: u6.a_2<AlarmManager>

    init {
        // Building a SwitchingProvider only stores the component and the id, so nothing is created
        // here. Objects are built on the first get(), which reads other fields of this component
        // (id 1 reads uvResultDao and metApiHelper). Every field must therefore be assigned before
        // any get() is called.
        val databaseProvider: u6.a_2<UvResultDatabase> = SwitchingProvider(this, 3)
        val uninitialized = t6.a_2.c
        // Each provider is wrapped in t6.a_2 unless it already is one. The field then keeps that
        // single wrapper for the life of the component.
        uvResultDatabase = if (databaseProvider !is t6.a_2<*>) t6.a_2(databaseProvider) else databaseProvider
        val daoProvider: u6.a_2<UvResultDao> = SwitchingProvider(this, 2)
        uvResultDao = if (daoProvider !is t6.a_2<*>) t6.a_2(daoProvider) else daoProvider
        val okHttpClientProvider: u6.a_2<da.a0_2> = SwitchingProvider(this, 7)
        okHttpClient = if (okHttpClientProvider !is t6.a_2<*>) t6.a_2(okHttpClientProvider) else okHttpClientProvider
        val retrofitProvider: u6.a_2<wa.a0_2> = SwitchingProvider(this, 6)
        retrofit = if (retrofitProvider !is t6.a_2<*>) t6.a_2(retrofitProvider) else retrofitProvider
        val metApiProvider: u6.a_2<MetApiService> = SwitchingProvider(this, 5)
        metApi = if (metApiProvider !is t6.a_2<*>) t6.a_2(metApiProvider) else metApiProvider
        val metApiHelperProvider: u6.a_2<MetApiHelper> = SwitchingProvider(this, 4)
        metApiHelper = if (metApiHelperProvider !is t6.a_2<*>) t6.a_2(metApiHelperProvider) else metApiHelperProvider
        val uvResultRepositoryProvider: u6.a_2<UvDataSource> = SwitchingProvider(this, 1)
        uvResultRepository = if (uvResultRepositoryProvider !is t6.a_2<*>) t6.a_2(uvResultRepositoryProvider) else uvResultRepositoryProvider
        val protoStoreProvider: u6.a_2<ProtoStoreImpl> = SwitchingProvider(this, 9)
        protoStore = if (protoStoreProvider !is t6.a_2<*>) t6.a_2(protoStoreProvider) else protoStoreProvider
        val locationResultRepositoryProvider: u6.a_2<LocationResultRepository> = SwitchingProvider(this, 8)
        locationResultRepository = if (locationResultRepositoryProvider !is t6.a_2<*>) t6.a_2(locationResultRepositoryProvider) else locationResultRepositoryProvider
        val cancelTokenSourceProvider: u6.a_2<g3.b_2> = SwitchingProvider(this, 10)
        cancelTokenSource = if (cancelTokenSourceProvider !is t6.a_2<*>) t6.a_2(cancelTokenSourceProvider) else cancelTokenSourceProvider
        // Ids 0 and 11 are stored without the t6.a_2 wrapper, and their branches build a new
        // factory object on every get().
        backgroundFetchWorkerFactory = SwitchingProvider(this, 0)
        widgetServiceWorkerFactory = SwitchingProvider(this, 11)
        val appWidgetManagerProvider: u6.a_2<AppWidgetManager> = SwitchingProvider(this, 12)
        appWidgetManager = if (appWidgetManagerProvider !is t6.a_2<*>) t6.a_2(appWidgetManagerProvider) else appWidgetManagerProvider
        val workManagerProvider: u6.a_2<i1.n_2> = SwitchingProvider(this, 13)
        workManager = if (workManagerProvider !is t6.a_2<*>) t6.a_2(workManagerProvider) else workManagerProvider
        val sharedPreferencesProvider: u6.a_2<SharedPreferences> = SwitchingProvider(this, 14)
        sharedPreferences = if (sharedPreferencesProvider !is t6.a_2<*>) t6.a_2(sharedPreferencesProvider) else sharedPreferencesProvider
        val backgroundFetchWorkRequestProvider: u6.a_2<androidx.work.i_2> = SwitchingProvider(this, 15)
        backgroundFetchWorkRequest = if (backgroundFetchWorkRequestProvider !is t6.a_2<*>) t6.a_2(backgroundFetchWorkRequestProvider) else backgroundFetchWorkRequestProvider
        val widgetUpdateWorkRequestProvider: u6.a_2<androidx.work.i_2> = SwitchingProvider(this, 16)
        widgetUpdateWorkRequest = if (widgetUpdateWorkRequestProvider !is t6.a_2<*>) t6.a_2(widgetUpdateWorkRequestProvider) else widgetUpdateWorkRequestProvider
        val vibratorProvider: u6.a_2<Vibrator> = SwitchingProvider(this, 17)
        vibrator = if (vibratorProvider !is t6.a_2<*>) t6.a_2(vibratorProvider) else vibratorProvider
        val intentProvider: u6.a_2<Intent> = SwitchingProvider(this, 18)
        appSetupRequiredActivityIntent = if (intentProvider !is t6.a_2<*>) t6.a_2(intentProvider) else intentProvider
        val applicationScopeProvider: u6.a_2<z6.f_2> = SwitchingProvider(this, 19)
        applicationScope = if (applicationScopeProvider !is t6.a_2<*>) t6.a_2(applicationScopeProvider) else applicationScopeProvider
        val networkHelperProvider: u6.a_2<NetworkHelper> = SwitchingProvider(this, 20)
        networkHelper = if (networkHelperProvider !is t6.a_2<*>) t6.a_2(networkHelperProvider) else networkHelperProvider
        val alarmManagerProvider: u6.a_2<AlarmManager> = SwitchingProvider(this, 21)
        alarmManager = if (alarmManagerProvider !is t6.a_2<*>) t6.a_2(alarmManagerProvider) else alarmManagerProvider
    }

    @Suppress("UNCHECKED_CAST")
    override fun inject(application: SunnySideApplication) {
        val mapBuilder = androidx.lifecycle.h0_2(2)
        val backgroundFetchFactory = backgroundFetchWorkerFactory
        (mapBuilder.g as MutableMap<String, u6.a_2<Any>>).put("com.drasalor.sunnyside.work.BackgroundFetchWorker", backgroundFetchFactory)
        val widgetServiceFactory = widgetServiceWorkerFactory
        (mapBuilder.g as MutableMap<String, u6.a_2<Any>>).put("com.drasalor.sunnyside.work.WidgetServiceWorker", widgetServiceFactory)
        // The two puts above always leave the map non-empty, so the unmodifiable view is taken.
        // Collections.emptyMap() is returned only if no entry was added.
        val map: Map<String, u6.a_2<Any>> = if (mapBuilder.g.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(mapBuilder.g as Map<String, u6.a_2<Any>>)
        application.workerFactory = v0.a_2(map)
    }

    /**
     * All widget providers draw from the same component fields. Dispatchers are read from
     * dispatcherModule on each call, and prefsStore is always a new instance.
     */
    override fun injectIconWidgetProvider(provider: IconWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = v0.c_2.a(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    override fun injectBaseWidgetProvider(provider: BaseWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = v0.c_2.a(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    override fun serviceComponentBuilder(): p6.d_2 {
        return ServiceCBuilder(sunnySideComponent)
    }

    override fun injectDiagnosticsWidgetProvider(provider: DiagnosticsWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = v0.c_2.a(dispatcherModule)
        provider.prefsStore = createPrefsStore()
    }

    /**
     * This matches the other widget providers, plus locationResultRepository.
     */
    override fun injectCurrentUVWidgetProvider(provider: CurrentUVWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = v0.c_2.a(dispatcherModule)
        provider.prefsStore = createPrefsStore()
        provider.locationResultRepository = locationResultRepository.get()
    }

    /**
     * This matches the other widget providers, plus locationResultRepository.
     */
    override fun injectForecastWidgetProvider(provider: ForecastWidgetProvider) {
        provider.appWidgetManager = appWidgetManager.get()
        provider.workManager = workManager.get()
        provider.uvResultRepository = uvResultRepository.get()
        provider.sharedPreferences = sharedPreferences.get()
        provider.backgroundFetchWorkRequest = backgroundFetchWorkRequest.get()
        provider.widgetUpdateWorkRequest = widgetUpdateWorkRequest.get()
        provider.ioDispatcher = ProvidersHelper.ioDispatcher(dispatcherModule)
        provider.mainDispatcher = v0.c_2.a(dispatcherModule)
        provider.prefsStore = createPrefsStore()
        provider.locationResultRepository = locationResultRepository.get()
    }

    override fun activityRetainedComponentBuilder(): p6.b_2 {
        return ActivityRetainedCBuilder(sunnySideComponent)
    }

    /**
     * This builds a new PrefsStoreImpl on every call, unlike protoStore, which is read from a
     * provider field. Each injected target receives its own instance.
     */
    fun createPrefsStore(): PrefsStoreImpl {
        return PrefsStoreImpl(ProvidersHelper.applicationContext(contextModule))
    }

    /**
     * This provider builds one binding chosen by id. Ids 0 through 21 are handled, and any other
     * id throws AssertionError carrying the id.
     */
    class SwitchingProvider<T>(
        val sunnySideComponent: SunnySideComponent,
        val id: Int
    ) : u6.a_2<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                0 -> {
                    val component = sunnySideComponent
                    return BackgroundFetchWorkerFactory(component) as T
                }
                1 -> {
                    val component = sunnySideComponent
                    // Dependencies chain through component fields. uvResultDao (id 2) needs
                    // uvResultDatabase (id 3), and metApiHelper (id 4) needs metApi (id 5),
                    // retrofit (id 6) and okHttpClient (id 7).
                    val uvResultDao = component.uvResultDao.get()
                    val metApiHelper = component.metApiHelper.get()
                    val prefsStore = component.createPrefsStore()
                    val ioDispatcher = ProvidersHelper.ioDispatcher(component.dispatcherModule)
                    return UvResultRepositoryImpl(uvResultDao, metApiHelper, prefsStore, ioDispatcher) as T
                }
                2 -> {
                    val component = sunnySideComponent
                    val database = component.uvResultDatabase.get()
                    val dao = database.uvResultDao()
                    // A null DAO from the database throws NullPointerException with this message
                    // instead of being returned.
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    return dao as T
                }
                3 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val builder = z0.s_2.a(context, UvResultDatabase::class.java, "sunnyside.db")
                    builder.i = false
                    builder.j_3 = true
                    return builder.b() as T
                }
                4 -> {
                    val component = sunnySideComponent
                    val applicationModule = component.applicationModule
                    val helper = MetApiHelperImpl(component.metApi.get())
                    // The log line is written each time this branch runs.
                    Logger.tag(applicationModule.logTag()).log("MetAPI helper provided.")
                    return helper as T
                }
                5 -> {
                    val component = sunnySideComponent
                    val applicationModule = component.applicationModule
                    val retrofit = component.retrofit.get()
                    // The log line is written before the interface checks below, so it appears
                    // even when they throw.
                    Logger.tag(applicationModule.logTag()).log("MetAPI provided.")
                    // Validates the service interface and creates its proxy, as Retrofit.create does.
                    if (!MetApiService::class.java.isInterface) {
                        throw IllegalArgumentException("API declarations must be interfaces.")
                    }
                    // This walks MetApiService and every interface it extends, breadth first. A
                    // type parameter on any of them is rejected, and the message names both that
                    // interface and MetApiService.
                    val deque = ArrayDeque<Class<*>>(1)
                    deque.add(MetApiService::class.java)
                    while (!deque.isEmpty()) {
                        val candidate = deque.removeFirst()
                        if (candidate.typeParameters.size != 0) {
                            val builder = StringBuilder("Type parameters are unsupported on ")
                            builder.append(candidate.name)
                            if (candidate != MetApiService::class.java) {
                                builder.append(" which is an interface of ")
                                builder.append(MetApiService::class.java.name)
                            }
                            throw IllegalArgumentException(builder.toString())
                        }
                        Collections.addAll(deque, *candidate.interfaces)
                    }
                    // This runs only when retrofit.f is set. Each qualifying method then goes
                    // through retrofit.b before the proxy is created.
                    if (retrofit.f) {
                        val platform = wa.u_2.c
                        for (method in MetApiService::class.java.declaredMethods) {
                            // Static methods are never passed to retrofit.b. Default methods are
                            // skipped only when platform.a is true.
                            if (!(platform.a && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                                retrofit.b(method)
                            }
                        }
                    }
                    val api = Proxy.newProxyInstance(
                        MetApiService::class.java.classLoader,
                        arrayOf<Class<*>>(MetApiService::class.java),
                        wa.z_2(retrofit, MetApiService::class.java)
                    )
                    return api as T
                }
                6 -> {
                    val component = sunnySideComponent
                    val applicationModule = component.applicationModule
                    val okHttpClient = component.okHttpClient.get()
                    Logger.tag(applicationModule.logTag()).log("Retrofit provided.")
                    val platform = wa.u_2.c
                    val converterFactories = ArrayList<Any>()
                    val callAdapterFactories = ArrayList<wa.c_2.a_2>()
                    val gson = s4.i_2(
                        u4.o_2.i, s4.b_2.IDENTITY, Collections.emptyMap(), false, false, false,
                        true, false, false, false, s4.w_2.DEFAULT, null, 2, 2, Collections.emptyList(),
                        Collections.emptyList(), Collections.emptyList()
                    )
                    converterFactories.add(xa.a_2(gson))
                    val urlBuilder = da.w_2.a_2()
                    urlBuilder.d(null, "https://api.met.no/")
                    val baseUrl = urlBuilder.a()
                    val pathSegments: List<String> = baseUrl.g
                    if ("" != pathSegments[pathSegments.size - 1]) {
                        throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
                    }
                    val executor: Executor = platform.a()
                    val adapterFactories = ArrayList<wa.c_2.a_2>(callAdapterFactories)
                    val defaultAdapterFactory = wa.g_2(executor)
                    // wa.e_2.a comes ahead of the default factory only when platform.a holds.
                    // Entries in callAdapterFactories, which is empty here, would come before
                    // both.
                    adapterFactories.addAll(
                        if (platform.a) Arrays.asList<wa.c_2.a_2>(wa.e_2.a, defaultAdapterFactory)
                        else Collections.singletonList(defaultAdapterFactory)
                    )
                    // The capacity counts the wa.a_2 instance, the added converter factories, and
                    // wa.q_2.a when platform.a holds. With the one Gson factory this is 1 + 1 + 1
                    // = 3, or 2 when platform.a is false.
                    val converters = ArrayList<Any>(converterFactories.size + 1 + (if (platform.a) 1 else 0))
                    // The order is fixed: wa.a_2 first, then the Gson converter, then wa.q_2.a
                    // last when present.
                    converters.add(wa.a_2())
                    converters.addAll(converterFactories)
                    converters.addAll(if (platform.a) Collections.singletonList(wa.q_2.a) else Collections.emptyList())
                    return wa.a0_2(
                        okHttpClient, baseUrl, Collections.unmodifiableList(converters) as List<Nothing>,
                        Collections.unmodifiableList(adapterFactories), executor, false
                    ) as T
                }
                7 -> {
                    Logger.tag(sunnySideComponent.applicationModule.logTag()).log("OkHttpClient provided.")
                    val loggingInterceptor = LoggingInterceptor()
                    val headerInterceptor = HeaderInterceptor()
                    // Copies a default client's settings, then adds the interceptors and a 10 second timeout.
                    val defaultClient = da.a0_2(da.a0_2.a_2())
                    val builder = da.a0_2.a_2()
                    builder.a = defaultClient.g
                    builder.b = defaultClient.h
                    w6.m_2.X(builder.c, defaultClient.i)
                    w6.m_2.X(builder.d, defaultClient.j)
                    builder.e = defaultClient.k
                    builder.f = defaultClient.l
                    builder.g = defaultClient.m
                    builder.h = defaultClient.n
                    builder.i = defaultClient.o
                    builder.j = defaultClient.p
                    builder.k = defaultClient.q
                    builder.l = defaultClient.r
                    builder.m = defaultClient.s
                    builder.n = defaultClient.t
                    builder.o = defaultClient.u
                    builder.p = defaultClient.v
                    builder.q = defaultClient.w
                    builder.r = defaultClient.x
                    builder.s = defaultClient.y
                    builder.t = defaultClient.z
                    builder.u = defaultClient.A
                    builder.v = defaultClient.B
                    builder.w = defaultClient.C
                    builder.x = defaultClient.D
                    builder.y = defaultClient.E
                    builder.z = defaultClient.F
                    builder.A = defaultClient.G
                    builder.B = defaultClient.H
                    builder.C = defaultClient.I
                    builder.c.add(headerInterceptor)
                    builder.c.add(loggingInterceptor)
                    val unit = TimeUnit.SECONDS
                    val emptyBytes = ea.c_2.a
                    // 10 seconds is 10000 ms, which is within Int range and not zero, so neither
                    // check below throws. A value above Int.MAX_VALUE ms (about 24.8 days) would
                    // throw "timeout too large."
                    val toMillis = unit.toMillis(10L)
                    if (!(toMillis <= Int.MAX_VALUE)) {
                        throw IllegalArgumentException("timeout too large.")
                    }
                    if (toMillis == 0L) {
                        throw IllegalArgumentException("timeout too small.")
                    }
                    // This is set after the field-by-field copy from defaultClient, so 10000
                    // replaces the builder.x value copied from defaultClient.D.
                    builder.x = toMillis.toInt()
                    return da.a0_2(builder) as T
                }
                8 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val store: ProtoStore = component.protoStore.get()
                    return LocationResultRepositoryImpl(context, store) as T
                }
                9 -> {
                    val component = sunnySideComponent
                    return ProtoStoreImpl(ProvidersHelper.applicationContext(component.contextModule)) as T
                }
                10 -> {
                    return g3.b_2() as T
                }
                11 -> {
                    val component = sunnySideComponent
                    return WidgetServiceWorkerFactory(component) as T
                }
                12 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val instance = AppWidgetManager.getInstance(context)
                    return instance as T
                }
                13 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val workManager = j1.j_2.e(context)
                    return workManager as T
                }
                14 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    // Mode 0 is Context.MODE_PRIVATE. The "<package>_preferences" name is the file
                    // used by the platform's default shared preferences, so both read and write
                    // the same values.
                    val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    return sharedPreferences as T
                }
                15 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val constraintsBuilder = i1.b_2.a_2()
                    constraintsBuilder.a = androidx.work.f_2.CONNECTED
                    val constraints = i1.b_2(constraintsBuilder)
                    val workerClass = BackgroundFetchWorker::class.java
                    val unit = TimeUnit.MILLISECONDS
                    // 21600000 ms is 6 hours and 1800000 ms is 30 minutes. The same 30 minutes is
                    // passed again with LINEAR below.
                    val builder = androidx.work.i_2.a_2(workerClass, 21600000L, unit).f(1800000L, unit)
                    // CONNECTED from androidx.work.f_2 is the only value set on these constraints.
                    builder.c.j = constraints
                    val request = builder.e(androidx.work.a_2.LINEAR, 1800000L, unit)
                        .a(context.resources.getString(2131951670))
                        .b()
                    return request as T
                }
                16 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    val workerClass = WidgetServiceWorker::class.java
                    val unit = TimeUnit.MILLISECONDS
                    // 1800000 ms is 30 minutes, 900000 ms is 15 minutes, and 300000 ms is 5
                    // minutes, which is paired with EXPONENTIAL below. Unlike the background fetch
                    // request, this request sets no constraints.
                    val request = androidx.work.i_2.a_2(workerClass, 1800000L, unit, 900000L, unit)
                        .f(900000L, unit)
                        .e(androidx.work.a_2.EXPONENTIAL, 300000L, unit)
                        .a(context.resources.getString(2131951653))
                        .b()
                    return request as T
                }
                17 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    // If getSystemService returns null, this cast throws, because the target type
                    // Vibrator is non-null.
                    val systemService = context.getSystemService("vibrator") as Vibrator
                    return systemService as T
                }
                18 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    // The intent is built against the application context, not an Activity.
                    val intent = Intent(context, MainActivity::class.java).setFlags(268468224)
                    return intent as T
                }
                19 -> {
                    val dispatchers = v9.n0_2.a
                    val coroutineContext: z6.f_2 = aa.l_2.a.plus(v9.v_2.b(null, 1, null))
                    // A null context throws NullPointerException with this message instead of
                    // being returned.
                    Objects.requireNonNull(coroutineContext, "Cannot return null from a non-@Nullable @Provides method")
                    return coroutineContext as T
                }
                20 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    return NetworkHelper(context) as T
                }
                21 -> {
                    val component = sunnySideComponent
                    val context = ProvidersHelper.applicationContext(component.contextModule)
                    // If getSystemService returns null, this cast throws, because the target type
                    // AlarmManager is non-null.
                    val systemService = context.getSystemService("alarm") as AlarmManager
                    return systemService as T
                }
                else -> throw AssertionError(id)
            }
        }
    }

    class ServiceCImpl(
        val sunnySideComponent: SunnySideComponent,
        service: Service
    ) : ServiceComponentBase() {

        /**
         * Everything except prefsStore and the dispatchers comes from component-level provider
         * fields, so each service injection reads the same providers.
         */
        override fun injectBackgroundUpdateService(service: BackgroundUpdateService) {
            service.uvResultRepository = sunnySideComponent.uvResultRepository.get()
            service.locationResultRepository = sunnySideComponent.locationResultRepository.get()
            service.prefsStore = sunnySideComponent.createPrefsStore()
            service.cancelTokenSource = sunnySideComponent.cancelTokenSource.get()
            service.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            service.mainDispatcher = v0.c_2.a(sunnySideComponent.dispatcherModule)
        }

        override fun injectWidgetService(service: WidgetService) {
            service.alarmManager = sunnySideComponent.alarmManager.get()
        }
    }

    class ActivityRetainedCImpl(
        val sunnySideComponent: SunnySideComponent
    ) : ActivityRetainedComponentBase() {
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        var lifecycleProvider: u6.a_2<*>

        init {
            // lifecycleProvider is created once per ActivityRetainedCImpl and wrapped the same way
            // as the component fields.
            val provider: u6.a_2<Any> = LifecycleProvider(sunnySideComponent, this, 0)
            val uninitialized = t6.a_2.c
            lifecycleProvider = if (provider !is t6.a_2<*>) t6.a_2(provider) else provider
        }

        override fun activityComponentBuilder(): p6.a_2 {
            return ActivityCBuilder(sunnySideComponent, activityRetainedCImpl)
        }

        override fun activityRetainedLifecycle(): n6.a_2 {
            return lifecycleProvider.get() as n6.a_2
        }

        class LifecycleProvider<T>(
            sunnySideComponent: SunnySideComponent,
            activityRetainedCImpl: ActivityRetainedCImpl,
            id: Int
        ) : u6.a_2<T> {

            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                // The id is ignored, and a new instance is built on every call of this get().
                return dagger.hilt.android.internal.managers.c_2.d_2() as T
            }
        }
    }

    class ViewModelCImpl(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        savedStateHandle: SavedStateHandle
    ) : ViewModelComponentBase() {
        val viewModelCImpl: ViewModelCImpl = this

        /**
         * This provider is not wrapped in t6.a_2, so each get() constructs a new MainViewModel.
         */
        var mainViewModelProvider: u6.a_2<MainViewModel> =
            MainViewModelProvider(sunnySideComponent, activityRetainedCImpl, this, 0)

        @Suppress("UNCHECKED_CAST")
        override fun hiltViewModelMap(): Map<String, u6.a_2<ViewModel>> {
            // The key must match the string in ActivityCImpl.hiltInternalFactoryFactory and the
            // fully qualified name of MainViewModel.
            return Collections.singletonMap(
                "com.drasalor.sunnyside.viewmodel.MainViewModel",
                mainViewModelProvider as u6.a_2<ViewModel>
            )
        }

        class MainViewModelProvider<T>(
            sunnySideComponent: SunnySideComponent,
            activityRetainedCImpl: ActivityRetainedCImpl,
            val viewModelCImpl: ViewModelCImpl,
            id: Int
        ) : u6.a_2<T> {

            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                val owner = viewModelCImpl
                val application = h4.a_2.k(owner.sunnySideComponent.contextModule.a)
                // A null application throws with this message before any repository is fetched.
                Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method")
                val uvResultRepository = owner.sunnySideComponent.uvResultRepository.get()
                val locationResultRepository = owner.sunnySideComponent.locationResultRepository.get()
                val prefsStore = owner.sunnySideComponent.createPrefsStore()
                val store: ProtoStore = owner.sunnySideComponent.protoStore.get()
                val mainDispatcher = v0.c_2.a(owner.sunnySideComponent.dispatcherModule)
                val ioDispatcher = ProvidersHelper.ioDispatcher(owner.sunnySideComponent.dispatcherModule)
                val applicationScope = owner.sunnySideComponent.applicationScope.get()
                val networkHelper = owner.sunnySideComponent.networkHelper.get()
                // Arguments follow the parameter order of the MainViewModel constructor.
                // prefsStore is a new instance, while the rest come from shared fields or
                // dispatcherModule.
                return MainViewModel(
                    application, uvResultRepository, locationResultRepository, prefsStore, store,
                    mainDispatcher, ioDispatcher, applicationScope, networkHelper
                ) as T
            }
        }
    }

    class ActivityCImpl(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        activity: Activity
    ) : ActivityComponentBase() {
        val activityCImpl: ActivityCImpl = this

        override fun hiltInternalFactoryFactory(): q6.a_2.c_2 {
            // This performs the same null check as MainViewModelProvider. A new ViewModelCBuilder
            // is made on every call.
            val application = h4.a_2.k(sunnySideComponent.contextModule.a)
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method")
            // This single key is the same string returned by ViewModelCImpl.hiltViewModelMap.
            val keys = Collections.singleton("com.drasalor.sunnyside.viewmodel.MainViewModel")
            val viewModelCBuilder = ViewModelCBuilder(sunnySideComponent, activityRetainedCImpl)
            return q6.a_2.c_2(application, keys, viewModelCBuilder)
        }

        override fun injectCurrentUVWidgetConfigureActivity(activity: CurrentUVWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = v0.c_2.a(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        override fun injectForecastWidgetConfigureActivity(activity: ForecastWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = v0.c_2.a(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        override fun activityDependencies(): ActivityDependencies {
            // Arguments follow the parameter order of the ActivityDependencies constructor. Only
            // prefsStore is a fresh instance.
            return ActivityDependencies(
                sunnySideComponent.createPrefsStore(),
                sunnySideComponent.protoStore.get(),
                ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule),
                v0.c_2.a(sunnySideComponent.dispatcherModule),
                sunnySideComponent.vibrator.get(),
                sunnySideComponent.locationResultRepository.get()
            )
        }

        override fun injectBaseWidgetConfigureActivity(activity: BaseWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = v0.c_2.a(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        override fun injectIconWidgetConfigureActivity(activity: IconWidgetConfigureActivity) {
            activity.sharedPreferences = sunnySideComponent.sharedPreferences.get()
            activity.appWidgetManager = sunnySideComponent.appWidgetManager.get()
            activity.prefsStore = sunnySideComponent.createPrefsStore()
            activity.mainDispatcher = v0.c_2.a(sunnySideComponent.dispatcherModule)
            activity.ioDispatcher = ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule)
            activity.appSetupRequiredActivityIntent = sunnySideComponent.appSetupRequiredActivityIntent.get()
        }

        override fun fragmentComponentBuilder(): p6.c_2 {
            return FragmentCBuilder(sunnySideComponent, activityRetainedCImpl, activityCImpl)
        }

        override fun injectMainActivity(activity: MainActivity) {
        }
    }

    class FragmentCImpl(
        sunnySideComponent: SunnySideComponent,
        activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl,
        fragment: Fragment
    ) : FragmentComponentBase() {

        /**
         * Fragments reuse the activity's factory, so they see the same key set and the same null
         * check.
         */
        override fun hiltInternalFactoryFactory(): q6.a_2.c_2 {
            return activityCImpl.hiltInternalFactoryFactory()
        }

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
     * Builders start with null fields.
     */
    class ServiceCBuilder(
        val sunnySideComponent: SunnySideComponent
    ) : p6.d_2 {
        var service: Service? = null
    }

    class ViewModelCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : p6.e_2 {
        var savedStateHandle: SavedStateHandle? = null
    }

    class FragmentCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl
    ) : p6.c_2 {
        var fragment: Fragment? = null
    }

    class ActivityCBuilder(
        val sunnySideComponent: SunnySideComponent,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : p6.a_2 {
        var activity: Activity? = null
    }

    class ActivityRetainedCBuilder(
        val sunnySideComponent: SunnySideComponent
    ) : p6.b_2
}

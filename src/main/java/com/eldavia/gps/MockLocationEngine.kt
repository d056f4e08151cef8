/*
 * Pushes a chosen coordinate into Android's location system through test providers, so that apps
 * reading the gps, network, fused or passive provider get the same point. Callers first check
 * readiness with the AppOps mock mode, the location permission and the developer-options setting.
 * Then start registers the provider specs and records each one that succeeds in activeProviders.
 * inject, called repeatedly, writes one Location to each recorded provider, and stop removes them.
 * start, stop and inject synchronize on the engine and share activeProviders, isStarted, lastError
 * and lastInjectedAt; inject writes nothing until start has returned true.
 */
package com.eldavia.gps

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 模拟 GPS 引擎 —— 通过 Android Test Provider API 向系统"注入"位置。
 *
 * 前提：本应用被「系统设置 → 开发者选项 → 选择模拟位置应用」指定为模拟位置应用。
 *
 * 同时注册 gps / network / fused / passive 四个 test provider，
 * 这样即便目标应用只订阅了其中某个 provider，也能读到目标坐标。
 */
class MockLocationEngine(private val context: Context) {

    /**
     * Single system handle used by registration, injection, cleanup and diagnostics.
     */
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Written only inside the synchronized start and stop. Volatile lets unsynchronized readers
     * such as diagnostics see the latest value from any thread.
     */
    @Volatile
    var isStarted: Boolean = false
        private set

    /** 最近一次错误或诊断信息（供界面展示）。 */
    @Volatile
    var lastError: String? = null
        private set

    /** 要注册的 test provider 定义。 */
    private val providerSpecs = listOf(
        ProviderSpec(
            name = LocationManager.GPS_PROVIDER,
            requiresNetwork = false,
            requiresSatellite = true,
            requiresCell = false,
            hasMonetaryCost = false,
            supportsAltitude = true,
            supportsSpeed = true,
            supportsBearing = true,
            powerRequirement = Criteria.POWER_LOW,
            accuracy = Criteria.ACCURACY_FINE
        ),
        ProviderSpec(
            name = LocationManager.NETWORK_PROVIDER,
            requiresNetwork = true,
            requiresSatellite = false,
            requiresCell = true,
            hasMonetaryCost = false,
            supportsAltitude = false,
            supportsSpeed = true,
            supportsBearing = false,
            powerRequirement = Criteria.POWER_LOW,
            accuracy = Criteria.ACCURACY_COARSE
        ),
        ProviderSpec(
            name = LocationManager.FUSED_PROVIDER,
            requiresNetwork = true,
            requiresSatellite = false,
            requiresCell = true,
            hasMonetaryCost = false,
            supportsAltitude = true,
            supportsSpeed = true,
            supportsBearing = true,
            powerRequirement = Criteria.POWER_LOW,
            accuracy = Criteria.ACCURACY_FINE
        ),
        ProviderSpec(
            name = LocationManager.PASSIVE_PROVIDER,
            requiresNetwork = false,
            requiresSatellite = false,
            requiresCell = false,
            hasMonetaryCost = false,
            supportsAltitude = false,
            supportsSpeed = false,
            supportsBearing = false,
            powerRequirement = Criteria.POWER_LOW,
            accuracy = Criteria.ACCURACY_FINE
        )
    )

    /** 实际成功注册的 provider 名字集合。 */
    val activeProviders: MutableSet<String> = CopyOnWriteArraySet<String>()

    /** 检查是否被指定为模拟位置应用（AppOps）。 */
    fun hasMockAppPermission(): Boolean {
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED, MODE_ERRORED and the -1
        // read failure all return false.
        return mockAppOpMode() == AppOpsManager.MODE_ALLOWED
    }

    /** 读取当前 mock 模式原始值，便于诊断。拿不到返回 -1。 */
    fun mockAppOpMode(): Int {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            // On Q and above the check goes through unsafeCheckOpNoThrow, and below Q through
            // checkOpNoThrow. Both check the op for this app's own uid and package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                ops.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MOCK_LOCATION,
                    android.os.Process.myUid(),
                    context.packageName
                )
            } else {
                @Suppress("DEPRECATION")
                ops.checkOpNoThrow(
                    AppOpsManager.OPSTR_MOCK_LOCATION,
                    android.os.Process.myUid(),
                    context.packageName
                )
            }
        } catch (e: Exception) {
            // -1 is the sentinel that appOpModeName turns into the read-failure text.
            Log.w(TAG, "读取 mock AppOps 失败", e)
            -1
        }
    }

    /** 把 AppOps 数值转成可读文本（含 MODE_DEFAULT）。 */
    fun appOpModeName(mode: Int): String = when (mode) {
        AppOpsManager.MODE_ALLOWED -> "MODE_ALLOWED（已授予）"
        AppOpsManager.MODE_DEFAULT -> "MODE_DEFAULT（未选择）"
        AppOpsManager.MODE_IGNORED -> "MODE_IGNORED（被忽略）"
        AppOpsManager.MODE_ERRORED -> "MODE_ERRORED（被拒绝）"
        -1 -> "读取失败"
        else -> "未知（$mode）"
    }

    /** 应用是否拿到了定位权限（精确或粗略任一即可）。 */
    fun hasLocationPermission(): Boolean {
        // Either grant is enough, so a coarse-only grant still passes. diagnostics relies on this
        // before it calls getLastKnownLocation.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
    }

    /** 判断开发者模式是否开启。 */
    fun isDeveloperOptionsEnabled(): Boolean {
        return try {
            // A missing setting reads as the default 0, and only the value 1 counts as enabled.
            // Any exception reports the setting as off.
            Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) == 1
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 注册 test providers 并标记启用。
     * 成功后可调用 [inject] 注入坐标。
     *
     * @throws SecurityException 注册 provider 时权限不足。
     */
    @Synchronized
    fun start(): Boolean {
        // A second call while running registers nothing again and only reports whether any
        // provider is still active.
        if (isStarted) return activeProviders.isNotEmpty()
        lastError = null
        // Clears entries left by a failed earlier attempt, so activeProviders lists only providers
        // from this run.
        activeProviders.clear()

        for (spec in providerSpecs) {
            try {
                registerProvider(spec)
            } catch (e: SecurityException) {
                lastError = "模拟位置权限不足：${e.message ?: "SecurityException"}"
                // A SecurityException aborts the whole start. Providers already added in this loop
                // are removed first, isStarted stays false, and the exception reaches the caller
                // with lastError set.
                unregisterAll()
                throw e
            } catch (e: Throwable) {
                Log.w(TAG, "注册 provider ${spec.name} 失败", e)
                // 单个 provider 失败不中断整个流程
            }
        }
        // Partial success still counts as started. For example, if only gps and passive register,
        // isStarted is true and inject writes to just those two.
        isStarted = activeProviders.isNotEmpty()
        if (!isStarted) {
            lastError = "所有 provider 注册失败。请确认已在开发者选项中选择本应用为模拟位置应用。"
        }
        return isStarted
    }

    /**
     * A provider name is added to activeProviders only after both addTestProvider and
     * setTestProviderEnabled return without throwing.
     */
    private fun registerProvider(spec: ProviderSpec) {
        // 先确保没有残留的同名 test provider
        runCatching { locationManager.removeTestProvider(spec.name) }

        @Suppress("DEPRECATION")
        locationManager.addTestProvider(
            spec.name,
            spec.requiresNetwork,
            spec.requiresSatellite,
            spec.requiresCell,
            spec.hasMonetaryCost,
            spec.supportsAltitude,
            spec.supportsSpeed,
            spec.supportsBearing,
            spec.powerRequirement,
            spec.accuracy
        )

        // 启用 test provider
        locationManager.setTestProviderEnabled(spec.name, true)
        // inject, reassertEnabled and unregisterAll act only on names recorded here.
        activeProviders.add(spec.name)
    }

    @Synchronized
    fun stop() {
        // Also safe to call when not started, because unregisterAll then walks an empty set.
        unregisterAll()
        isStarted = false
    }

    private fun unregisterAll() {
        // The copy-on-write set is iterated over a snapshot, so the clear below cannot disturb
        // this loop.
        for (name in activeProviders) {
            runCatching { locationManager.setTestProviderEnabled(name, false) }
            runCatching { locationManager.removeTestProvider(name) }
        }
        activeProviders.clear()
    }

    /**
     * 把目标坐标转换成 Location 并写入所有激活 provider。
     * providers 之间共享相同的时间戳。
     */
    @Synchronized
    fun inject(
        latitude: Double,
        longitude: Double,
        accuracyMeters: Float,
        altitudeMeters: Double,
        speedMps: Float,
        bearingDeg: Float
    ) {
        // Before a successful start, or after stop, the call returns quietly without touching
        // lastError.
        if (!isStarted || activeProviders.isEmpty()) return
        // When GeoUtils.isValid rejects the pair, no provider gets a location.
        if (!GeoUtils.isValid(latitude, longitude)) return

        // wall clock 写入 Location.time；
        // elapsedRealtimeNanos 取系统开机以来的纳秒数，两者不可混用。
        val nowWallMillis = System.currentTimeMillis()
        // Taken once before the loop, so every provider's Location carries the same pair of
        // clocks.
        val nowElapsedNanos = SystemClock.elapsedRealtimeNanos()
        // Zero or negative accuracy is raised to 0.1 m. The same value also fills
        // verticalAccuracyMeters.
        val safeAccuracy = accuracyMeters.coerceAtLeast(0.1f)

        for (name in activeProviders) {
            val location = Location(name).apply {
                setLatitude(latitude)
                setLongitude(longitude)
                setAccuracy(safeAccuracy)
                setAltitude(altitudeMeters)
                time = nowWallMillis
                elapsedRealtimeNanos = nowElapsedNanos
                setSpeed(speedMps.coerceAtLeast(0f))
                // The bearing is wrapped into 0..360 by normalizeBearing, and negative speed is
                // clamped to 0 on the line above.
                setBearing(normalizeBearing(bearingDeg))
                verticalAccuracyMeters = safeAccuracy
                // Derived as 20% of speed, kept within 0.1 to 5. For example, 10 m/s gives 2, 40
                // m/s gives 8 which is capped at 5, and 0 or negative speed gives 0.1.
                speedAccuracyMetersPerSecond = (speedMps * 0.2f).coerceIn(0.1f, 5f)
                bearingAccuracyDegrees = 5f
            }
            try {
                locationManager.setTestProviderLocation(name, location)
                // Updated on each success, so a single working provider is enough to refresh it.
                // If every provider fails, the older value stays.
                lastInjectedAt = nowWallMillis
            } catch (e: SecurityException) {
                // 记录错误，不中断其余 provider
                lastError = "注入被拒绝（权限/策略）：${e.message}"
                Log.w(TAG, "setTestProviderLocation($name) 被拒绝", e)
            } catch (e: IllegalArgumentException) {
                lastError = "注入参数被系统拒绝（$name）：${e.message}"
                Log.w(TAG, "setTestProviderLocation($name) 参数非法", e)
            } catch (e: Throwable) {
                lastError = "注入异常（$name）：${e.message}"
                Log.w(TAG, "setTestProviderLocation($name) 异常", e)
            }
        }

        // 每 3 秒确保 provider 仍被 enabled
        if (nowWallMillis - lastReassertAt > 3000) {
            // Measured on the wall clock, so at most one re-enable pass runs per three seconds of
            // injection calls.
            lastReassertAt = nowWallMillis
            reassertEnabled()
        }
    }

    /**
     * Starts at 0, so the first inject after construction always runs reassertEnabled. It is read
     * and written only inside the synchronized inject.
     */
    private var lastReassertAt: Long = 0L

    /**
     * Failures are swallowed per provider, and the set of active providers is not changed.
     */
    private fun reassertEnabled() {
        for (name in activeProviders) {
            runCatching { locationManager.setTestProviderEnabled(name, true) }
        }
    }

    /** 最近一次成功注入的毫秒时间戳；0 表示从未注入。 */
    @Volatile
    var lastInjectedAt: Long = 0L
        /**
         * Written only by inject. diagnostics turns it into whole seconds ago, so 4500 ms ago
         * shows as 4.
         */
        private set

    /**
     * 读取引擎状态及系统各 provider 最后已知位置，用于诊断。
     * 返回多行可读文本，供设置页展示。
     */
    fun diagnostics(): String {
        val sb = StringBuilder()
        sb.append("设备：").append(Build.MANUFACTURER)
            .append(' ').append(Build.MODEL).append('\n')
        sb.append("系统：Android ").append(Build.VERSION.RELEASE)
            .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
        sb.append("ROM：").append(Build.DISPLAY).append('\n')
        sb.append("模拟位置 AppOps：").append(appOpModeName(mockAppOpMode())).append('\n')
        sb.append("开发者选项：").append(if (isDeveloperOptionsEnabled()) "已开启" else "未开启").append('\n')
        sb.append("定位权限：").append(if (hasLocationPermission()) "已授予" else "未授予").append('\n')
        sb.append("引擎状态：").append(if (isStarted) "运行中" else "未启动").append('\n')
        sb.append("已注入 provider：")
            .append(if (activeProviders.isEmpty()) "无" else activeProviders.joinToString(", "))
            .append('\n')
        sb.append("最后注入时间：")
            .append(if (lastInjectedAt == 0L) "从未" else "${(System.currentTimeMillis() - lastInjectedAt) / 1000} 秒前")
            .append('\n')
        sb.append("最近错误：").append(lastError ?: "无").append('\n')
        sb.append('\n').append("各 provider 最后位置：").append('\n')
        // A failed provider query becomes an empty list and prints the hint line below instead of
        // throwing.
        val providers = runCatching { locationManager.allProviders }.getOrDefault(emptyList())
        if (providers.isEmpty()) {
            sb.append("  （无法读取 provider 列表，可能缺少定位权限）\n")
        } else {
            for (name in providers) {
                var loc: Location? = null
                try {
                    // Without either location permission the lookup is skipped, loc stays null,
                    // and GeoUtils.safeLocationText receives null.
                    if (hasLocationPermission()) {
                        @Suppress("MissingPermission")
                        loc = locationManager.getLastKnownLocation(name)
                    }
                } catch (_: Throwable) {
                }
                sb.append("  ").append(name).append(" → ")
                    .append(GeoUtils.safeLocationText(loc))
                    .append('\n')
            }
        }
        sb.append('\n').append("提示：浏览器 H5 定位走系统定位服务，本引擎注入后应能看到 gps/network/fused 都是目标坐标；")
            .append("若 provider 全部为 null，通常是定位服务被系统关闭或应用缺少定位权限。")
        return sb.toString()
    }

    /**
     * Maps any angle into 0 up to but not including 360. For example, -30 gives -30 % 360 = -30,
     * then 330, and 725 gives 5.
     */
    private fun normalizeBearing(deg: Float): Float {
        var b = deg % 360f
        if (b < 0f) b += 360f
        return b
    }

    /**
     * The fields are passed positionally to addTestProvider in this order. powerRequirement and
     * accuracy hold Criteria constants.
     */
    private data class ProviderSpec(
        val name: String,
        val requiresNetwork: Boolean,
        val requiresSatellite: Boolean,
        val requiresCell: Boolean,
        val hasMonetaryCost: Boolean,
        val supportsAltitude: Boolean,
        val supportsSpeed: Boolean,
        val supportsBearing: Boolean,
        val powerRequirement: Int,
        val accuracy: Int
    )

    /**
     * TAG labels every Log.w call in the engine.
     */
    companion object {
        private const val TAG = "MockLocationEngine"
    }
}

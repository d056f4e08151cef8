package com.eldavia.gps

import android.Manifest
import android.content.Intent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.location.Geocoder
import android.location.LocationManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar
import com.google.android.material.chip.Chip
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldavia.gps.databinding.ActivityMainBinding
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
        private set
    private val prefs by lazy { Prefs(this) }
    private val engine by lazy { MockLocationEngine(this) }
    private val favorites by lazy { FavoriteStore(this) }
    private val favoriteAdapter = FavoriteAdapter(::applyFavorite, ::manageFavorite)
    private val clipboard by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }
    private val modeButtons = mapOf(MockMode.STATIC to R.id.btnModeStatic, MockMode.ROUTE to R.id.btnModeRoute, MockMode.JOYSTICK to R.id.btnModeJoystick)
    val mapBridge = MapBridge()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTabs()
        binding.btnToggle.setOnClickListener { toggleMock() }
        setupFavorites()
        setupMap()
        setupSettings()
        if (!prefs.guideShownOnce) {
            prefs.guideShownOnce = true
            showGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        MockLocationService.onStateChanged = { refreshStatus() }
        refreshStatus()
        // Also after the floating pad moved the target while the app was away.
        showConfig()
    }

    override fun onPause() {
        MockLocationService.onStateChanged = null
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refreshStatus()
    }

    private fun setupTabs() {
        val pages = listOf(binding.mapPage.root, binding.favoritesPage.root, binding.settingsPage.root)
        for (title in listOf(R.string.tab_map, R.string.tab_favorites, R.string.tab_settings)) {
            binding.pageTabs.addTab(binding.pageTabs.newTab().setText(title))
        }
        binding.pageTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pages.forEachIndexed { i, page -> page.visibility = if (i == tab.position) View.VISIBLE else View.GONE }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun showPage(index: Int) = binding.pageTabs.getTabAt(index)?.select()

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    private fun toggleMock() {
        if (MockLocationService.isRunning) {
            startService(MockLocationService.stopIntent(this))
            return
        }
        when {
            !engine.hasMockAppPermission() -> {
                toast(R.string.toast_need_mock_permission)
                showGuide()
            }
            !engine.hasLocationPermission() -> requestLocationPermission()
            prefs.config.let { it.mode == MockMode.ROUTE && it.route.size < 2 } -> toast(R.string.toast_route_need_points)
            // The service itself tells whether the start worked.
            else -> ContextCompat.startForegroundService(this, Intent(this, MockLocationService::class.java))
        }
    }

    private fun requestLocationPermission() {
        toast(R.string.toast_need_location_permission)
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
    }

    private fun refreshStatus() {
        binding.tvMockStatus.text = getString(if (engine.hasMockAppPermission()) R.string.status_mock_ok else R.string.status_mock_missing) +
            " · " + getString(if (engine.hasLocationPermission()) R.string.status_loc_ok else R.string.status_loc_missing)
        val running = MockLocationService.isRunning
        val error = MockLocationService.lastError
        binding.tvServiceStatus.text = when {
            running -> getString(R.string.status_service_running)
            error != null -> getString(R.string.status_service_error, error)
            else -> getString(R.string.status_service_stopped)
        }
        binding.tvServiceStatus.setTextColor(ContextCompat.getColor(this,
            if (running) R.color.status_ok else if (error != null) R.color.status_bad else R.color.text_secondary))
        binding.btnToggle.setText(if (running) R.string.btn_stop else R.string.btn_start)
        binding.btnToggle.setIconResource(if (running) R.drawable.ic_stop else R.drawable.ic_play)
    }

    private fun setupMap() {
        val m = binding.mapPage
        m.etLat.setOnEditorActionListener { _, _, _ -> setTarget(m.etLat.text.toString(), m.etLng.text.toString()); true }
        m.etLng.setOnEditorActionListener { _, _, _ -> setTarget(m.etLat.text.toString(), m.etLng.text.toString()); true }
        for (place in MockConfig.PRESETS) {
            m.chipPresets.addView(Chip(this).apply { text = place.name; setOnClickListener { setTarget(place.latitude, place.longitude) } })
        }
        m.btnSearch.setOnClickListener { search(m.etSearch.text.toString().trim()) }
        m.btnCopy.setOnClickListener {
            val c = prefs.config
            clipboard.setPrimaryClip(ClipData.newPlainText("coordinates", GeoUtils.format(c.latitude, c.longitude)))
            toast(R.string.toast_copied)
        }
        m.btnPaste.setOnClickListener {
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString()
            if (text.isNullOrBlank()) toast(R.string.toast_clipboard_empty) else setTarget(text)
        }
        m.btnRealLocation.setOnClickListener { useRealLocation() }
        m.btnFavorite.setOnClickListener { addFavorite() }
        m.toggleMode.check(modeButtons.getValue(prefs.config.mode))
        m.toggleMode.addOnButtonCheckedListener { _, id, checked ->
            if (checked) updateConfig { mode = modeButtons.entries.first { it.value == id }.key }
        }
        for ((button, north, east) in listOf(Triple(m.btnNorth, 1, 0), Triple(m.btnSouth, -1, 0), Triple(m.btnEast, 0, 1), Triple(m.btnWest, 0, -1))) {
            button.setOnClickListener {
                val (lat, lng) = GeoUtils.joystickStep(prefs.config, north, east)
                setTarget(lat, lng)
            }
        }
        m.seekStep.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) updateConfig { joystickStepMeters = progress.toFloat() }
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        m.btnClearRoute.setOnClickListener { updateConfig { route.clear() } }
        m.btnCenter.setOnClickListener { m.mapWebView.evaluateJavascript("center()", null) }
        m.mapWebView.settings.javaScriptEnabled = true
        m.mapWebView.addJavascriptInterface(mapBridge, "app")
        m.mapWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                m.mapLoading.visibility = View.GONE
                showConfig()
            }
        }
        m.mapWebView.loadUrl("file:///android_asset/map.html")
    }

    /** The page's tap arrives here: a route point in route mode, else the new target. */
    inner class MapBridge {
        @JavascriptInterface
        fun onMapTap(latitude: Double, longitude: Double) = runOnUiThread {
            if (prefs.config.mode == MockMode.ROUTE) updateConfig { route.add(GeoPoint(latitude, longitude)) }
            else setTarget(latitude, longitude)
        }
    }

    private fun updateConfig(change: MockConfig.() -> Unit) {
        prefs.config = prefs.config.apply(change)
        showConfig()
    }

    private fun setTarget(latitude: Double, longitude: Double) {
        if (GeoUtils.isValid(latitude, longitude)) updateConfig { this.latitude = latitude; this.longitude = longitude }
        else toast(R.string.toast_invalid_coord)
    }

    private fun setTarget(latitude: String, longitude: String) =
        setTarget(latitude.trim().toDoubleOrNull() ?: Double.NaN, longitude.trim().toDoubleOrNull() ?: Double.NaN)

    /** Takes a "latitude, longitude" pair. */
    private fun setTarget(pair: String) = pair.split(",").let { setTarget(it[0], it.getOrElse(1) { "" }) }

    private fun showConfig() {
        val c = prefs.config
        val m = binding.mapPage
        m.etLat.setText(String.format(Locale.US, "%.6f", c.latitude))
        m.etLng.setText(String.format(Locale.US, "%.6f", c.longitude))
        m.tvMapHint.setText(when (c.mode) {
            MockMode.STATIC -> R.string.map_hint_static
            MockMode.ROUTE -> R.string.map_hint_route
            MockMode.JOYSTICK -> R.string.map_hint_joystick
        })
        m.joystickPanel.visibility = if (c.mode == MockMode.JOYSTICK) View.VISIBLE else View.GONE
        val routeVisibility = if (c.mode == MockMode.ROUTE) View.VISIBLE else View.GONE
        m.tvRouteInfo.visibility = routeVisibility
        m.btnClearRoute.visibility = routeVisibility
        m.tvRouteInfo.text = if (c.route.isEmpty()) getString(R.string.route_hint) else getString(R.string.route_points, c.route.size)
        m.seekStep.progress = c.joystickStepMeters.toInt()
        m.tvStepValue.text = getString(R.string.label_step, c.joystickStepMeters.toInt())
        val state = JSONObject().put("lat", c.latitude).put("lng", c.longitude).put("mode", c.mode.name)
            .put("route", JSONArray(c.route.map { JSONArray().put(it.latitude).put(it.longitude) }))
            .put("label", getString(R.string.target_coordinates, GeoUtils.format(c.latitude, c.longitude)))
        m.mapWebView.evaluateJavascript("show($state)", null)
    }

    private fun search(text: String) {
        if (text.isEmpty()) return toast(R.string.toast_search_empty)
        Thread {
            @Suppress("DEPRECATION")
            val found = runCatching { Geocoder(this).getFromLocationName(text, 1)?.firstOrNull() }.getOrNull()
            runOnUiThread {
                if (found == null) toast(R.string.toast_search_failed) else setTarget(found.latitude, found.longitude)
            }
        }.start()
    }

    private fun useRealLocation() {
        if (!engine.hasLocationPermission()) return requestLocationPermission()
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        val found = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)
            .firstNotNullOfOrNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull()?.takeUnless { @Suppress("DEPRECATION") it.isFromMockProvider } }
        when {
            found != null -> {
                prefs.lastRealLocation = GeoUtils.format(found.latitude, found.longitude)
                setTarget(found.latitude, found.longitude)
            }
            prefs.lastRealLocation != null -> setTarget(prefs.lastRealLocation!!)
            else -> toast(R.string.toast_real_location_unavailable)
        }
    }

    private fun setupSettings() {
        val p = binding.settingsPage
        val c = prefs.config
        p.etAccuracy.setText(c.accuracyMeters.toString())
        p.etAltitude.setText(c.altitudeMeters.toString())
        p.etInterval.setText(c.injectIntervalMs.toString())
        p.etRouteSpeed.setText(c.routeSpeedMps.toString())
        p.switchNoise.isChecked = c.noiseEnabled
        p.switchLoop.isChecked = c.routeLoop
        p.etAccuracy.afterEdit { t -> t.toFloatOrNull()?.let { updateConfig { accuracyMeters = it } } }
        p.etAltitude.afterEdit { t -> t.toDoubleOrNull()?.let { updateConfig { altitudeMeters = it } } }
        p.etInterval.afterEdit { t -> t.toLongOrNull()?.let { updateConfig { injectIntervalMs = it } } }
        p.etRouteSpeed.afterEdit { t -> t.toFloatOrNull()?.let { updateConfig { routeSpeedMps = it } } }
        p.switchNoise.setOnCheckedChangeListener { _, on -> updateConfig { noiseEnabled = on } }
        p.switchLoop.setOnCheckedChangeListener { _, on -> updateConfig { routeLoop = on } }
        p.switchFloatingPad.isChecked = prefs.floatingPadEnabled
        p.switchFloatingPad.setOnCheckedChangeListener { switch, on ->
            when {
                on && !MockLocationService.isRunning -> {
                    toast(R.string.toast_floating_pad_need_running)
                    switch.isChecked = false
                }
                on && !Settings.canDrawOverlays(this) -> {
                    toast(R.string.toast_overlay_permission)
                    switch.isChecked = false
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
                }
                else -> prefs.floatingPadEnabled = on
            }
        }
        p.btnDiagnostics.setOnClickListener { showDiagnostics() }
        p.btnGuide.setOnClickListener { showGuide() }
        p.btnBattery.setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
            } catch (_: ActivityNotFoundException) {
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
        }
        p.btnBrowserCheck.setOnClickListener { startActivity(Intent(this, BrowserCheckActivity::class.java)) }
    }

    private fun EditText.afterEdit(take: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(text: Editable) = take(text.toString())
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
    })

    private fun showDiagnostics() {
        val diagnostics = { (MockLocationService.engine ?: engine).diagnostics() }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.diag_title)
            .setMessage(diagnostics())
            .setPositiveButton(R.string.diag_refresh, null)
            .setNegativeButton(R.string.diag_close, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { dialog.setMessage(diagnostics()) }
    }

    private fun setupFavorites() {
        binding.favoritesPage.favoriteList.layoutManager = LinearLayoutManager(this)
        binding.favoritesPage.favoriteList.adapter = favoriteAdapter
        binding.favoritesPage.btnAddFavorite.setOnClickListener { addFavorite() }
        refreshFavorites()
    }

    private fun refreshFavorites() {
        val list = favorites.list()
        favoriteAdapter.submitList(list)
        binding.favoritesPage.tvFavoritesTitle.text = getString(R.string.favorites_count, list.size)
        binding.favoritesPage.tvFavoritesEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun nameDialog(title: Int, name: String, onOk: (String) -> Unit) {
        val field = EditText(this).apply { setHint(R.string.hint_favorite_name); setText(name) }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun addFavorite() = nameDialog(R.string.dialog_favorite_title, "") { name ->
        val config = prefs.config
        toast(when (favorites.add(name, config.latitude, config.longitude)) {
            FavoriteStore.AddResult.Added -> R.string.toast_favorite_added
            FavoriteStore.AddResult.Duplicated -> R.string.toast_favorite_exists
            FavoriteStore.AddResult.LimitReached -> R.string.toast_favorite_limit
            FavoriteStore.AddResult.InvalidCoordinate -> R.string.toast_invalid_coord
        })
        refreshFavorites()
    }

    private fun applyFavorite(place: FavoritePlace) {
        setTarget(place.latitude, place.longitude)
        showPage(0)
    }

    private fun manageFavorite(place: FavoritePlace) {
        AlertDialog.Builder(this)
            .setTitle(R.string.favorite_action_title)
            .setMessage(R.string.dialog_favorite_actions)
            .setPositiveButton(R.string.action_rename) { _, _ ->
                nameDialog(R.string.dialog_rename_title, place.name) { name ->
                    if (favorites.rename(place.id, name)) toast(R.string.toast_favorite_saved)
                    refreshFavorites()
                }
            }
            .setNegativeButton(R.string.action_delete) { _, _ ->
                if (favorites.remove(place.id)) toast(R.string.toast_favorite_removed)
                refreshFavorites()
            }
            .show()
    }

    private fun showGuide() {
        AlertDialog.Builder(this)
            .setTitle(R.string.guide_title)
            .setMessage(R.string.toast_need_mock_permission)
            .setPositiveButton(R.string.btn_guide) { _, _ ->
                runCatching { startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)) }
            }
            .setNegativeButton(R.string.diag_close, null)
            .show()
    }
}

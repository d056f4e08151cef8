package com.eldavia.gps

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTabs()
        binding.btnToggle.setOnClickListener { toggleMock() }
        setupFavorites()
    }

    override fun onResume() {
        super.onResume()
        MockLocationService.onStateChanged = { refreshStatus() }
        refreshStatus()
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
            else -> {
                ContextCompat.startForegroundService(this, Intent(this, MockLocationService::class.java))
                toast(R.string.toast_started)
            }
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

    private fun setupFavorites() {
        binding.favoritesPage.favoriteList.layoutManager = LinearLayoutManager(this)
        binding.favoritesPage.favoriteList.adapter = favoriteAdapter
        binding.favoritesPage.btnAddFavorite.setOnClickListener { addFavorite() }
        binding.mapPage.btnFavorite.setOnClickListener { addFavorite() }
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
        prefs.config = prefs.config.apply { latitude = place.latitude; longitude = place.longitude }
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

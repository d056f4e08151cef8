package com.eldavia.gps

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.eldavia.gps.databinding.ActivityMainBinding
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTabs()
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
}

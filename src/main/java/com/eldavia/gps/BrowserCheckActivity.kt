package com.eldavia.gps

import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import com.eldavia.gps.databinding.ActivityBrowserCheckBinding

/** Shows what a web page gets from navigator.geolocation while the mock runs. */
class BrowserCheckActivity : AppCompatActivity() {
    lateinit var binding: ActivityBrowserCheckBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val c = Prefs(this).config
        binding.tvBanner.text = getString(R.string.target_coordinates, GeoUtils.format(c.latitude, c.longitude)) + " · " +
            getString(if (MockLocationService.isRunning) R.string.status_service_running else R.string.status_service_stopped)
        binding.checkWebView.settings.javaScriptEnabled = true
        binding.checkWebView.settings.setGeolocationEnabled(true)
        binding.checkWebView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) =
                callback.invoke(origin, true, false)
        }
        binding.checkWebView.loadUrl(PAGE)
        binding.btnReload.setOnClickListener { binding.checkWebView.reload() }
        binding.btnBack.setOnClickListener { finish() }
    }

    companion object {
        const val PAGE = "file:///android_asset/browser_check.html"
    }
}
